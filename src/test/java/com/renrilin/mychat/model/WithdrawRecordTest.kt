/*
 * Checks that WithdrawRecord's statusLabel uses the server's text when present and otherwise a
 * local name.
 */
package com.renrilin.mychat.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawRecordTest {

    @Test
    fun statusLabelPrefersTheServerTextElseNamesEachStatus() {
        assertEquals("已驳回", WithdrawRecord(status = 2, statusText = "已驳回").statusLabel)
        // A blank statusText such as " " counts as absent, so statuses 0 to 3 get the local
        // labels.
        val local = listOf(0, 1, 2, 3).map { WithdrawRecord(status = it, statusText = " ").statusLabel }
        assertEquals(listOf("审核中", "打款中", "已到账", "已退回"), local)
    }
}
