package com.renrilin.mychat.testing

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.util.MiaoPrefs
import java.time.Clock
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Logs in as [wechatCode] and opens the main screen as Splash does (no extras), past the privacy consent. */
fun startMain(wechatCode: String): MainActivity {
    loginAs(wechatCode)
    MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Closes the daily sign-in reminder MainActivity shows to a user who has not signed today. */
fun MainActivity.closeSignReminder() {
    waitFor("sign reminder") { supportFragmentManager.findFragmentByTag("sign_reminder_dialog") != null }
    (supportFragmentManager.findFragmentByTag("sign_reminder_dialog") as DialogFragment)
        .dialog!!.findViewById<View>(R.id.btn_sign_later).performClick()
}

/** Moves the main looper's clock on by [seconds], running what falls due. */
fun idleSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/**
 * Moves the backend stand-in's server clock (localbackend State.clock) on by [ahead] for the rest of the run, so the
 * chat gains newer messages; it only ever moves forward, as tests share the stand-in.
 */
fun advanceServerClock(ahead: Duration) {
    val field = Class.forName("localbackend.State").getDeclaredField("clock").apply { isAccessible = true }
    field.set(null, Clock.offset(field.get(null) as Clock, ahead))
}

/**
 * Runs [block] while the backend stand-in drops every request that reads its clock without an answer, as an
 * unreachable backend does to the app (the stand-in answers only RuntimeExceptions, so an Error closes the
 * connection); the clock comes back after.
 */
fun <T> backendDown(block: () -> T): T {
    val field = Class.forName("localbackend.State").getDeclaredField("clock").apply { isAccessible = true }
    val clock = field.get(null) as Clock
    field.set(null, object : Clock() {
        override fun getZone() = clock.zone
        override fun withZone(zone: java.time.ZoneId) = this
        override fun instant(): java.time.Instant = throw AssertionError("backend down")
    })
    try {
        return block()
    } finally {
        field.set(null, clock)
    }
}
