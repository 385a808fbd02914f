/*
 * Checks that LocalAdRestriction.isEnabled reports a restriction when either developer options or
 * USB debugging is on in the global settings, and none when both are off.
 */
package com.renrilin.mychat.util

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalAdRestrictionTest {

    @Test
    fun developerOptionsOrUsbDebuggingEachRestrict() {
        val app = RuntimeEnvironment.getApplication()
        // Both settings are written on every call, so each case starts from the values it names
        // rather than from whatever the previous case left.
        fun restrictedWith(developer: Int, adb: Int): Boolean {
            Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, developer)
            Settings.Global.putInt(app.contentResolver, Settings.Global.ADB_ENABLED, adb)
            return LocalAdRestriction.isEnabled(app)
        }
        assertEquals(listOf(false, true, true), listOf(restrictedWith(0, 0), restrictedWith(1, 0), restrictedWith(0, 1)))
    }
}
