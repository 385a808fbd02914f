/*
 * Opens ProfileEditActivity with the extras the Mine tab passes, then checks what reaches the
 * server by reading the profile back through the API after each action. The nickname test saves a
 * padded name and expects it stored trimmed. The avatar test chooses the gallery in the source
 * dialog, feeds a generated PNG through the content resolver and expects a non-blank avatar. The
 * last test checks that an empty or unchanged nickname is refused on the client and leaves the
 * stored profile as it was.
 */
package com.renrilin.mychat.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.renrilin.mychat.R
import com.renrilin.mychat.model.User
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class ProfileEditActivityTest {

    /**
     * Blocks on the profile request and throws if the response carries no data.
     */
    private fun me(): User = runBlocking { RetrofitClient.apiService.getUserProfile() }.data!!

    /** The edit screen as the Mine tab opens it: the shown nickname and the stored avatar as extras. */
    private fun edit(nickname: String, avatar: String = ""): ProfileEditActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity::class.java)
            .putExtra(ProfileEditActivity.EXTRA_NICKNAME, nickname).putExtra(ProfileEditActivity.EXTRA_AVATAR, avatar)
        return Robolectric.buildActivity(ProfileEditActivity::class.java, intent).setup().get()
    }

    @Test
    fun aNewNicknameIsSavedOnTheServer() {
        loginAs("profile-nickname")
        val edit = edit(me().nickname)
        // The leading and trailing spaces are expected to be trimmed, since the stored name is
        // compared without them.
        edit.findViewById<EditText>(R.id.et_nickname).setText(" 喵喵新名字 ")
        edit.findViewById<View>(R.id.btn_save).performClick()
        // The screen finishes only once saving is done, so waiting for it also waits for the
        // request before the toast and profile are read.
        waitFor("screen closes") { edit.isFinishing }
        assertEquals(edit.getString(R.string.profile_submit_review_success), ShadowToast.getTextOfLatestToast())
        assertEquals("喵喵新名字", me().nickname)
    }

    @Test
    fun aPickedImageIsUploadedAndBecomesTheAvatar() {
        loginAs("profile-avatar")
        val edit = edit(me().nickname)
        edit.findViewById<View>(R.id.layout_avatar_picker).performClick()
        // Runs the click's posted work so the source dialog is shown and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        // The source dialog's cancel button is the gallery.
        val source = edit.supportFragmentManager.findFragmentByTag("avatar_source") as DialogFragment
        source.dialog!!.findViewById<View>(R.id.btn_dialog_cancel).performClick()
        val picker = shadowOf(edit).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The gallery answers with a content URI whose bytes are a picture.
        val picked = Uri.parse("content://gallery.app.example/picked/7")
        // Robolectric's content resolver returns this supplier's stream for the URI, so the
        // activity reads a real 64 by 64 PNG.
        shadowOf(edit.contentResolver).registerInputStreamSupplier(picked) {
            val png = ByteArrayOutputStream()
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
            png.toByteArray().inputStream()
        }
        // The result is delivered on the picker's own intent so the activity's result handler
        // receives it.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitFor("screen closes") { edit.isFinishing }
        // Only non-blank is checked, because the stored avatar value is chosen by the server.
        assertTrue(me().avatar.isNotBlank())
    }

    @Test
    fun anEmptyOrUnchangedProfileIsNotSent() {
        loginAs("profile-checks")
        val before = me()
        // An empty nickname extra with no typing leaves the field empty at save.
        val edit = edit("")
        edit.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(edit.getString(R.string.profile_nickname_required), ShadowToast.getTextOfLatestToast())
        val unchanged = edit(before.nickname)
        unchanged.findViewById<View>(R.id.btn_save).performClick()
        // Both refusals stay on the client: neither screen finishes, and the fetched profile
        // equals the one read before.
        assertEquals(edit.getString(R.string.error_profile_no_fields), ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing || unchanged.isFinishing)
        assertEquals(before, me())
    }
}
