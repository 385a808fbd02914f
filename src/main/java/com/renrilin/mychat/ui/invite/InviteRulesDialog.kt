package com.renrilin.mychat.ui.invite

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.renrilin.mychat.R
import com.renrilin.mychat.model.InviteStats
import com.renrilin.mychat.util.CoinUtil
import java.util.Locale

/**
 * 邀请规则弹窗，内容全部来自 InviteStats：直邀/间邀分成比例、奖励档位和服务端规则说明。
 */
object InviteRulesDialog {

    fun show(context: Context, stats: InviteStats) {
        val lines = mutableListOf("好友每次提现，你可获得其提现金额${formatPercent(stats.directRatio)}的奖励")
        // The indirect line only shows when the server grants a share for friends of friends.
        if (stats.indirectRatio > 0.0) {
            lines += "好友邀请的好友提现，你可获得${formatPercent(stats.indirectRatio)}的奖励"
        }
        // Same source order as the invite page: milestone tiers (in fen) when enabled, otherwise
        // the server's reward examples.
        if (stats.inviteMilestoneEnabled && stats.inviteMilestoneTiers.isNotEmpty()) {
            stats.inviteMilestoneTiers.forEach { tier ->
                lines += "好友累计提现${CoinUtil.formatYuanPlain(tier.thresholdFen / 100.0)}，奖励${CoinUtil.formatYuanPlain(tier.rewardFen / 100.0)}"
            }
        } else {
            stats.rewardExamples.forEach { example ->
                lines += "好友提现${CoinUtil.formatYuanPlain(example.withdrawYuan)}，奖励${CoinUtil.formatCoins(example.rewardCoins)}"
            }
        }
        lines += stats.commissionRuleHint.ifBlank { context.getString(R.string.invite_reward_rule_hint) }
        AlertDialog.Builder(context)
            .setTitle("邀请规则")
            .setMessage(lines.mapIndexed { index, line -> "${index + 1}. $line" }.joinToString("\n"))
            .setPositiveButton(R.string.confirm, null)
            .show()
    }

    /**
     * Whole percentages print without decimals (0.1 → "10%"), others with one (0.125 → "12.5%").
     */
    private fun formatPercent(ratio: Double): String {
        val percent = ratio * 100
        return if (percent % 1.0 == 0.0) {
            String.format(Locale.US, "%.0f%%", percent)
        } else {
            String.format(Locale.US, "%.1f%%", percent)
        }
    }
}
