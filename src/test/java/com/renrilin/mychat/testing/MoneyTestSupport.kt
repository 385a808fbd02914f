package com.renrilin.mychat.testing

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Loads the start config as the splash does, then opens MainActivity on [tab] (MainActivity.TAB_*). */
fun openMainTab(tab: Int): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    MiaoPrefs.setPrivacyAgreed(app)
    AppConfigHolder.update(runBlocking { ConfigRepository().getStartConfig(true) }.getOrThrow())
    val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_TAB_INDEX, tab)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** Builds and shows the screen this activity started last, with the intent it used. */
fun <T : AppCompatActivity> Activity.openStarted(cls: Class<T>): T =
    Robolectric.buildActivity(cls, shadowOf(this).nextStartedActivity).setup().get()
