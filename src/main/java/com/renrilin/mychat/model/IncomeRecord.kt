/*
 * Describes one account record with its amount and the balance after it, parsed by Gson, and
 * derives display text for it. isIncome decides the sign that amountText puts in front of the
 * formatted absolute amount. sourceDisplayName turns a source code into a localized label through
 * ResText.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.ResText

data class IncomeRecord(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("source") val source: String = "",
    @SerializedName("amount") val amount: Long = 0,
    @SerializedName("balance_after") val balanceAfter: Long = 0,
    @SerializedName("remark") val remark: String = "",
    @SerializedName("created_at") val createdAt: String = ""
) {
    /**
     * Any type other than exactly income counts as outgoing, including an empty or differently
     * cased value.
     */
    val isIncome: Boolean get() = type == "income"

    /**
     * Several source codes share one label; for example, task and chest both map to the history
     * label. An unknown code, including an empty one, is shown as it is.
     */
    val sourceDisplayName: String get() {
        return when (source) {
            "register" -> ResText.get(R.string.income_source_register)
            "signin" -> ResText.get(R.string.income_source_signin)
            "admin", "admin_grant" -> ResText.get(R.string.income_source_admin_grant)
            "admin_deduct" -> ResText.get(R.string.income_source_admin_deduct)
            "task", "chest" -> ResText.get(R.string.income_source_history)
            "drama_unlock" -> ResText.get(R.string.income_source_drama_unlock)
            "invite_reward", "grand_invite", "team_reward", "invite",
            "team_commission", "agent_commission" -> ResText.get(R.string.income_source_invite)
            "activity", "online_activity" -> ResText.get(R.string.income_source_activity)
            "spin" -> ResText.get(R.string.income_source_spin)
            "video_reward" -> ResText.get(R.string.income_source_video_reward)
            "ad_reward", "ad_reward_adjust", "ad_mock", "feed_ad_reward" ->
                ResText.get(R.string.income_source_ad_reward)
            "redpacket" -> ResText.get(R.string.income_source_redpacket)
            "withdraw" -> ResText.get(R.string.withdraw_feature_label)
            "withdraw_refund" -> ResText.get(R.string.withdraw_status_rejected)
            else -> source
        }
    }

    val amountText: String get() {
        // abs drops the stored sign, so the prefix comes from type alone: amount -500 with type
        // income yields + followed by the formatted 500.
        val analog = CoinUtil.formatCoins(Math.abs(amount))
        return if (isIncome) "+$analog" else "-$analog"
    }
}
