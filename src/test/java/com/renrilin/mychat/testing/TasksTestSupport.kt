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

/** Loads the start config as the splash does, then opens MainActivity on [tabIndex] (MainActivity.EXTRA_TAB_INDEX). */
fun openMainTab(tabIndex: Int): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    MiaoPrefs.setPrivacyAgreed(app)
    AppConfigHolder.update(runBlocking { ConfigRepository().getStartConfig(true) }.getOrThrow())
    val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_TAB_INDEX, tabIndex)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { openedMains += it }.get()
}

private val openedMains = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

/** Destroys the main screens the test opened, so their calls still under way end with them instead of reaching the next test. */
fun closeMainScreens() {
    openedMains.forEach { runCatching { it.pause().stop().destroy() } }
    openedMains.clear()
}

/** Takes this main screen to the back and brings it to the front again, as a screen it opened does when it closes. */
fun MainActivity.backFromAnotherScreen() {
    openedMains.single { it.get() === this }.pause().stop().restart().resume()
}

/** Recreates this main screen, as a rotation does, and gives the new one. */
fun MainActivity.recreateScreen(): MainActivity = openedMains.single { it.get() === this }.recreate().get()

/** Opens MainActivity on the welfare tab and waits for the tab's first load. */
fun openWelfareTab(): Pair<MainActivity, TaskTabFragment> {
    val main = openMainTab(MainActivity.TAB_TASK)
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

/** Waits out the feed wrapper's five-second close countdown, then taps its × button. */
fun closeFeedWrappedDialog(dialog: android.app.Dialog) {
    org.robolectric.shadows.ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)
    fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == "×") v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    find(dialog.window!!.decorView)!!.performClick()
}
