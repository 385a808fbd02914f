package com.renrilin.mychat.ui.spin

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openWelfareTab
import com.renrilin.mychat.testing.swipeCaptcha
import com.renrilin.mychat.testing.waitFor
import localbackend.TasksBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SpinCaptchaDialogTest {

    @After
    fun realClock() = TasksBackend.resetClock()

    @Test
    fun failedSwipeStopsTheSpinAdAndCountsNothing() {
        TasksBackend.setBeijingTime("2031-04-02T10:00")
        loginAs("tasks-captcha")
        val (main, tab) = openWelfareTab()
        val row = tab.requireView().findViewById<View>(R.id.item_task_spin)
        fun captcha() = (main.supportFragmentManager.findFragmentByTag("spin_captcha") as? DialogFragment)?.dialog?.takeIf { it.isShowing }
        // The gate draws (80 %) once per round of three spin ads, after the first or second; each try moves the
        // round on by one finished ad and keeps the server's count below a draw, until the captcha comes up.
        for (attempt in 1..30) {
            SpinCaptchaGate.onSpinAdFinished(true)
            TasksBackend.resetSpinProgress(TokenManager.getToken()!!)
            row.performClick()
            waitFor("captcha or ad result") { captcha() != null || !tab.spinAdShowing }
            if (captcha() != null) break
        }
        val dialog = captcha()!!
        val seek = dialog.findViewById<SwipeCaptchaView>(R.id.seek_captcha)
        TasksBackend.resetSpinProgress(TokenManager.getToken()!!)
        tab.taskViewModel.loadAll()
        waitFor("row at 0") { tab.requireView().findViewById<TextView>(R.id.tv_task_spin_progress).text.toString() == "看视频 0/3" }

        // Too quick, then slow but short of the end: both fail and the captcha stays.
        swipeCaptcha(seek, seek.width.toFloat(), 0)
        swipeCaptcha(seek, seek.width / 2f, 250)
        assertEquals("请拖动按钮到最右侧", dialog.findViewById<TextView>(R.id.tv_captcha_status).text.toString())
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.btn_captcha_cancel).performClick()
        waitFor("flow ended") { !tab.spinAdShowing }
        assertEquals("验证未完成", ShadowToast.getTextOfLatestToast())
        tab.taskViewModel.loadAll()
        waitFor("reloaded") { tab.taskViewModel.loading.value == false }
        assertEquals("看视频 0/3", tab.requireView().findViewById<TextView>(R.id.tv_task_spin_progress).text.toString())
    }
}
