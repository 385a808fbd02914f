/*
 * Action that, when invoked, re-applies the activity's current inviteFilter through switchTab.
 */
package com.renrilin.mychat.ui.invite

/**
 * 按当前邀请筛选条件重新切换标签
 */
internal class InviteRecordSwitchTabAction(
    private val activity: InviteRecordActivity
) : () -> Unit {
    override fun invoke() {
        activity.switchTab(activity.inviteFilter)
    }
}
