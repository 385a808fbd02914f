package com.renrilin.mychat.testing

import android.content.Intent
import android.os.Looper
import android.view.View
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.splash.SplashActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import localbackend.withStartConfigFields
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs [block] with these start-config fields changed on the server; afterwards the app holds the seeded config again. */
fun <T> withServerStartConfig(vararg changes: Pair<String, Any>, block: () -> T): T = try {
    withStartConfigFields(changes.toMap(), block)
} finally {
    runBlocking { AppConfigHolder.update(ConfigRepository().getStartConfig(true).getOrThrow()) }
}

/** Starts the app at its launcher activity (privacy already agreed, a token stored) and follows it to the main screen. */
fun mainFromSplash(): ActivityController<MainActivity> {
    MiaoPrefs.setPrivacyAgreed(RuntimeEnvironment.getApplication())
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    waitFor("main screen") { splash.startedNext() == MainActivity::class.java.name }
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
}

/** From the main screen, taps the Mine tab, then the view [id] on it; returns the intent that view started. */
fun MainActivity.openFromMine(id: Int): Intent {
    findViewById<View>(R.id.tab_mine).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    findViewById<View>(id).performClick()
    return shadowOf(this).nextStartedActivity
}
