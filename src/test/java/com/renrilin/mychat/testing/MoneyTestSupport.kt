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

/** Builds and shows the screen this activity started last, with the intent it used. */
fun <T : AppCompatActivity> Activity.openStarted(cls: Class<T>): T =
    Robolectric.buildActivity(cls, shadowOf(this).nextStartedActivity).setup().get()
