package com.renrilin.mychat.testing

import android.content.Intent
import android.view.View
import com.renrilin.mychat.R
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.main.TaskTabFragment
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MiaoPrefs
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Loads the start config as the splash does, then opens MainActivity on the welfare tab and waits for its first load. */
fun openWelfareTab(): Pair<MainActivity, TaskTabFragment> {
    val app = RuntimeEnvironment.getApplication()
    MiaoPrefs.setPrivacyAgreed(app)
    AppConfigHolder.update(runBlocking { ConfigRepository().getStartConfig(true) }.getOrThrow())
    val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_TAB_INDEX, MainActivity.TAB_TASK)
    val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    val tab = main.supportFragmentManager.fragments.filterIsInstance<TaskTabFragment>().single()
    waitFor("welfare tab loaded") { tab.requireView().findViewById<View>(R.id.miao_loading).visibility == View.GONE }
    return main to tab
}

/** The state each day chip of a check-in week row describes (已打卡 / 可打卡 / 未打卡 / 大奖). */
fun weekStates(row: android.view.ViewGroup): List<String> =
    (0 until row.childCount).map { (row.getChildAt(it) as android.view.ViewGroup).getChildAt(1).contentDescription.toString() }

/** The DialogFragment shown under [tag], once it has its dialog. */
fun androidx.fragment.app.FragmentActivity.dialogTagged(tag: String): android.app.Dialog {
    waitFor("dialog $tag") { (supportFragmentManager.findFragmentByTag(tag) as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
    return (supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).dialog!!
}

/** Drags the captcha thumb from its start to [toX] of the track, taking [ms] milliseconds (the view times swipes by the wall clock). */
fun swipeCaptcha(view: com.renrilin.mychat.ui.spin.SwipeCaptchaView, toX: Float, ms: Long) {
    val y = view.height / 2f
    val startX = view.paddingLeft + 22 * view.resources.displayMetrics.density
    fun send(action: Int, x: Float) =
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0))
    send(android.view.MotionEvent.ACTION_DOWN, startX)
    val downAt = System.currentTimeMillis()
    waitFor("swipe of $ms ms") { System.currentTimeMillis() - downAt >= ms }
    send(android.view.MotionEvent.ACTION_MOVE, toX)
    send(android.view.MotionEvent.ACTION_UP, toX)
}

/** Passes the spin captcha with a full, slow swipe if the ad flow is showing it now. */
fun androidx.fragment.app.FragmentActivity.passSpinCaptchaIfShown() {
    val captcha = supportFragmentManager.findFragmentByTag("spin_captcha") as? androidx.fragment.app.DialogFragment ?: return
    val view = captcha.dialog?.takeIf { it.isShowing }?.findViewById<com.renrilin.mychat.ui.spin.SwipeCaptchaView>(R.id.seek_captcha) ?: return
    if (view.width > 0) swipeCaptcha(view, view.width.toFloat(), 400)
}
