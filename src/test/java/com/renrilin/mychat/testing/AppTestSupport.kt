package com.renrilin.mychat.testing

import android.app.Activity
import android.os.Looper
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.AuthRepository
import kotlinx.coroutines.runBlocking
import localbackend.LocalBackend
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Points the app at the backend stand-in on loopback; call before the app's network classes are used. */
fun startBackend() {
    System.setProperty("mychat.api.base", LocalBackend.start())
    // The app's singletons outlive a test, and its looper is emptied between tests: an ad flow an earlier test left
    // open would hold its lock for good.
    synchronized(AdManager.showingTypes) { AdManager.showingTypes.clear() }
    AdManager.lastRewardFinishedAt = 0L
}

/** Logs in against the backend stand-in through the app's own login call, which stores the tokens. */
fun loginAs(wechatCode: String) {
    startBackend()
    TokenManager.clearToken()
    runBlocking { AuthRepository().wechatLogin(wechatCode) }.getOrThrow()
}

/** Runs the main looper until [condition] holds, giving the app's network calls time to answer. */
fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $what")
}

/** The activity this one started last. */
fun Activity.startedNext(): String? = shadowOf(this).peekNextStartedActivity()?.component?.className
