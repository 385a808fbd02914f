/*
 * When invoked, starts sign-in from the reminder if the status says today is eligible, and
 * otherwise opens WithdrawActivity. The status used is the one passed in at construction.
 */
package com.renrilin.mychat.ui.main

import android.content.Intent
import com.renrilin.mychat.model.SignInStatus
import com.renrilin.mychat.ui.wallet.WithdrawActivity

internal class SignReminderAction(
    private val status: SignInStatus,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        if (status.todayEligible) activity.startSignInFromReminder()
        else activity.startActivity(Intent(activity, WithdrawActivity::class.java))
    }
}
