/*
 * Lists income records, each showing a source label, an amount text and a creation time. Rows are
 * diffed by id through ListAdapter. For referral and commission sources, the label gets a user ID
 * taken from the record's remark. The adapter also holds a coins-per-yuan rate, which can be
 * replaced at runtime.
 */
package com.renrilin.mychat.ui.income

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemEarningsBinding
import com.renrilin.mychat.model.IncomeRecord
import com.renrilin.mychat.util.DateUtil

class EarningsAdapter :
    ListAdapter<IncomeRecord, EarningsAdapter.ViewHolder>(DiffCallback) {

    companion object DiffCallback : DiffUtil.ItemCallback<IncomeRecord>() {
        override fun areItemsTheSame(oldItem: IncomeRecord, newItem: IncomeRecord): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: IncomeRecord, newItem: IncomeRecord): Boolean =
            oldItem == newItem
    }

    private var coinsPerYuan: Double = 10000.0

    fun updateCoinsPerYuan(rate: Double) {
        // A rate of zero or less, such as 0 or -5, falls back to 10000.0. Every row is then
        // rebound.
        coinsPerYuan = if (rate > 0) rate else 10000.0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEarningsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemEarningsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(record: IncomeRecord) {
            // Only these six source codes get the user-ID suffix. Every other source shows
            // sourceDisplayName unchanged.
            val displaySource = if (record.source == "invite" || record.source == "invite_reward" ||
                                    record.source == "team_reward" || record.source == "team_commission" ||
                                    record.source == "grand_invite" || record.source == "agent_commission") {
                // 邀请提成类型：从备注中解析用户ID
                val match = Regex("用户ID[:：](\\d+)").find(record.remark)
                // The regex matches "用户ID" followed by a half- or full-width colon and digits, and
                // only the first match is used. For example, a remark ending in "用户ID：12345" adds
                // "（用户ID：12345）" to the label.
                val userId = match?.groupValues?.getOrNull(1)
                // With no match, or with empty digits, the label stays as the plain display name.
                val suffix = if (!userId.isNullOrBlank()) "（用户ID：$userId）" else ""
                "${record.sourceDisplayName}$suffix"
            } else {
                record.sourceDisplayName
            }
            binding.tvSource.text = displaySource
            // Every amount is coloured orange, whatever its source or sign.
            val color = ContextCompat.getColor(binding.root.context, R.color.miao_orange)
            binding.tvAmount.text = record.amountText
            // If DateUtil returns blank, the raw createdAt string is shown instead.
            binding.tvTime.text = DateUtil.formatDateTime(record.createdAt).ifBlank { record.createdAt }
            binding.tvAmount.setTextColor(color)
        }
    }
}
