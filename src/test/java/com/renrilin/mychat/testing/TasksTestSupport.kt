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
