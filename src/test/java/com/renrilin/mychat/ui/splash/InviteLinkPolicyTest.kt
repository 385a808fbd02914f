package com.renrilin.mychat.ui.splash

import org.robolectric.RuntimeEnvironment
import com.renrilin.mychat.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InviteLinkPolicyTest {

    @Test
    fun appTenThousandTwoHasItsOwnSchemeOthersFallBack() {
        assertEquals("miaomiaokan", InviteLinkPolicy.schemeForApp(10002L))
        assertEquals("miao", InviteLinkPolicy.schemeForApp(10001L))
    }

    @Test
    fun appNameResolvesFromTheLinkedResources() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("喵喵看", app.getString(R.string.app_name))
    }
}
