/*
 * Checks that schemeForApp maps app id 10002 to its own scheme and gives the other id, 10001, the
 * fallback scheme.
 */
package com.renrilin.mychat.ui.splash

import org.junit.Assert.assertEquals
import org.junit.Test

class InviteLinkPolicyTest {

    @Test
    fun appTenThousandTwoHasItsOwnSchemeOthersFallBack() {
        assertEquals("miaomiaokan", InviteLinkPolicy.schemeForApp(10002L))
        assertEquals("miao", InviteLinkPolicy.schemeForApp(10001L))
    }
}
