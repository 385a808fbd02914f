/*
 * Follows one user through both uses of the exit_confirm dialog. Back on the main screen asks
 * before leaving, and cancelling keeps the screen. Settings' logout asks too, and confirming it
 * clears the token and restarts at the login screen. The one helper finds the dialog in either
 * activity by its shared tag.
 */
package com.renrilin.mychat.ui.dialog

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.openMainTab
import com.renrilin.mychat.testing.openStarted
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExitConfirmDialogTest {

    /**
     * Polls until the fragment tagged exit_confirm has a showing dialog, then returns that dialog;
     * it works for any FragmentActivity.
     */
    private fun FragmentActivity.exitDialog(): android.app.Dialog {
        waitFor("exit dialog") { (supportFragmentManager.findFragmentByTag("exit_confirm") as? DialogFragment)?.dialog?.isShowing == true }
        return (supportFragmentManager.findFragmentByTag("exit_confirm") as DialogFragment).dialog!!
    }

    @Test
    fun backAsksBeforeLeavingAndSettingsLogoutSignsOut() {
        loginAs("money-exit")
        val main = openMainTab(MainActivity.TAB_MINE)
        main.onBackPressedDispatcher.onBackPressed()
        // Cancel must leave the main screen running.
        main.exitDialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(main.isFinishing)

        main.findViewById<View>(R.id.ll_menu_settings).performClick()
        val settings = main.openStarted(SettingsActivity::class.java)
        settings.findViewById<View>(R.id.btn_logout).performClick()
        settings.exitDialog().findViewById<View>(R.id.btn_exit).performClick()
        // Confirming logout clears the stored token and starts LoginActivity.
        assertNull(TokenManager.getToken())
        val login = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // NEW_TASK together with CLEAR_TASK, so the login screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertTrue(settings.isFinishing)

        // The main screen is still alive here, so back shows the dialog again, and exiting this
        // time finishes the screen.
        main.onBackPressedDispatcher.onBackPressed()
        main.exitDialog().findViewById<View>(R.id.btn_exit).performClick()
        assertTrue(main.isFinishing)
    }
}
