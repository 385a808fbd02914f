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

/** Runs [block] with the backend stand-in's server clock (localbackend State.clock) moved on by [ahead]. */
fun <T> withServerClockAhead(ahead: Duration, block: () -> T): T {
    val field = Class.forName("localbackend.State").getDeclaredField("clock").apply { isAccessible = true }
    val clock = field.get(null) as Clock
    field.set(null, Clock.offset(clock, ahead))
    try {
        return block()
    } finally {
        field.set(null, clock)
    }
}
