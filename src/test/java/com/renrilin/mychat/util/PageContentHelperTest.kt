/*
 * Checks that the main screen's join-group button opens the service QR code dialog with its title
 * and hint, and that the dialog's save button reports the image as saved to the gallery. The main
 * screen is reached through the splash after login, as at app start.
 */
package com.renrilin.mychat.util

import android.view.View
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.mainFromSplash
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PageContentHelperTest {

    @Test
    fun theJoinGroupButtonShowsTheServiceQrCodeWhichCanBeSaved() {
        loginAs("qr-dialog")
        val main = mainFromSplash().get()
        main.findViewById<View>(R.id.btn_join_group).performClick()
        // The dialog opens synchronously on click, so the latest dialog is read without waiting.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.invite_qrcode_service_title), dialog.findViewById<TextView>(R.id.tv_dialog_title).text)
        assertEquals(main.getString(R.string.qrcode_scan_hint), dialog.findViewById<TextView>(R.id.tv_qrcode_hint).text)
        dialog.findViewById<View>(R.id.btn_save_qrcode).performClick()
        assertEquals(main.getString(R.string.qrcode_saved_to_gallery), ShadowToast.getTextOfLatestToast())
    }
}
