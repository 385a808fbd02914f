/*
 * Walks RealNameActivity's submit button through each refusal in order, filling one more field
 * each time and waiting for the toast that names what is missing or wrong. The local backend then
 * answers as the verification provider. A refusal leaves the form editable under its submit label.
 * A success switches the screen to its completed title and disables both the fields and the
 * button.
 */
package com.renrilin.mychat.ui.realname

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.renrilin.mychat.R
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RealNameActivityTest {

    @Test
    fun theFormIsCheckedThenSubmittedToTheProviderAndShownComplete() {
        loginAs("realname-user")
        val screen = Robolectric.buildActivity(RealNameActivity::class.java).setup().get()
        val name = screen.findViewById<EditText>(R.id.et_name)
        val id = screen.findViewById<EditText>(R.id.et_id_card)
        val phone = screen.findViewById<EditText>(R.id.et_phone)
        val submit = screen.findViewById<TextView>(R.id.btn_submit)
        // Each step clicks and then polls the latest toast, since the provider's answers arrive
        // asynchronously.
        fun submitShows(text: String) {
            submit.performClick()
            waitFor(text) { ShadowToast.getTextOfLatestToast() == text }
        }

        submitShows(screen.getString(R.string.real_name_name_required))
        name.setText("张三")
        id.setText("1101051949")
        // A ten-digit id is refused with the id-card message before the phone field is checked.
        submitShows(screen.getString(R.string.real_name_id_card_invalid))
        id.setText("110105194912310021")
        submitShows("请输入手机号")
        // A well-formed number whose check digit is wrong: the provider refuses it and the form stays open.
        phone.setText("13800001234")
        submitShows("身份证信息校验未通过，请确认填写的姓名和身份证号一致")
        assertEquals(screen.getString(R.string.real_name_submit), submit.text)

        // Only the id changes, with name and phone kept as entered, and the provider accepts this
        // id.
        id.setText("11010519491231002X")
        submitShows("实名认证成功")
        assertEquals(screen.getString(R.string.real_name_completed_title), screen.findViewById<TextView>(R.id.tv_real_name_trust_title).text)
        assertFalse(submit.isEnabled || name.isEnabled)
    }
}
