/*
 * Reaches the feedback form from settings, using the intent that settings started, then walks
 * through its validation. An empty text, a text too short after trimming, and a text over 500
 * characters each get their own toast. Only a tagged description within range is stored on the
 * local backend for the logged-in user.
 */
package com.renrilin.mychat.ui.feedback

import android.view.View
import android.widget.EditText
import com.renrilin.mychat.R
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import localbackend.storedFeedback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun aTaggedDescriptionOfTenToFiveHundredCharactersIsStored() {
        loginAs("feedback-user")
        val me = runBlocking { RetrofitClient.apiService.getUserProfile() }.data!!.id
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_feedback).performClick()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val text = feedback.findViewById<EditText>(R.id.et_description)
        val submit = feedback.findViewById<View>(R.id.btn_submit)

        submit.performClick()
        assertEquals(feedback.getString(R.string.feedback_description_required), ShadowToast.getTextOfLatestToast())
        // The padding spaces around a three-character text must not count toward the ten-character
        // minimum.
        text.setText("  太短了  ")
        submit.performClick()
        assertEquals(feedback.getString(R.string.feedback_description_too_short), ShadowToast.getTextOfLatestToast())
        // 501 characters, one over the limit.
        text.setText("长".repeat(501))
        submit.performClick()
        assertEquals(feedback.getString(R.string.feedback_description_too_long), ShadowToast.getTextOfLatestToast())

        feedback.findViewById<View>(R.id.tv_tag_suggest).performClick()
        // 16 characters, inside the allowed range. The suggest tag was chosen just before.
        text.setText("红包群的消息有时要很久才刷新出来")
        submit.performClick()
        waitFor("success toast") { ShadowToast.getTextOfLatestToast() == feedback.getString(R.string.feedback_submit_success) }
        // A successful submit clears the field. single() also fails if more than one entry was
        // stored.
        assertTrue(text.text.isEmpty())
        val stored = storedFeedback(me).single()
        assertEquals("suggest", stored["tag"])
        assertEquals("红包群的消息有时要很久才刷新出来", stored["content"])
    }
}
