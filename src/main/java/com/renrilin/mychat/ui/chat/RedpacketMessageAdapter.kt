/*
 * Shows each RedpacketRecord as a red-packet card bubble in a RecyclerView, with ListAdapter
 * diffing submitted lists through the companion DiffCallback. onCreateViewHolder inflates a fresh
 * binding for each holder, onBindViewHolder passes the record at that position to ViewHolder.bind,
 * and bind derives every visual state from the record's canClaim, isClaimed and isExpired flags.
 * Only claimable records reach the click callback given to the constructor.
 */
package com.renrilin.mychat.ui.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemRedpacketMessageBinding
import com.renrilin.mychat.model.RedpacketRecord
import com.renrilin.mychat.util.DateUtil

/**
 * 消息列表中的红包卡片气泡 Adapter。
 */
class RedpacketMessageAdapter(
    private val onRedpacketClick: (RedpacketRecord) -> Unit
) : ListAdapter<RedpacketRecord, RedpacketMessageAdapter.ViewHolder>(DiffCallback) {

    /**
     * The companion object itself is the DiffUtil callback: rows match by id, and the content
     * check decides whether a matched row is rebound.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<RedpacketRecord>() {
        override fun areItemsTheSame(oldItem: RedpacketRecord, newItem: RedpacketRecord): Boolean =
            oldItem.id == newItem.id

        /**
         * Uses RedpacketRecord's equals, so any difference it reports triggers a rebind of that
         * row.
         */
        override fun areContentsTheSame(oldItem: RedpacketRecord, newItem: RedpacketRecord): Boolean =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRedpacketMessageBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Holders are recycled across records, so bind must set every view state again rather than
     * rely on defaults.
     */
    inner class ViewHolder(private val binding: ItemRedpacketMessageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(record: RedpacketRecord) {
            val context = binding.root.context
            // Resets card and ad visibility on every bind so a recycled holder never keeps the
            // other layout.
            binding.cardRedpacket.visibility = View.VISIBLE
            binding.cardAd.visibility = View.GONE

            binding.tvRedpacketSender.text = context.getString(
                R.string.redpacket_sender_with_icon_format,
                record.senderName.ifBlank { context.getString(R.string.system_sender_short) }
            )

            // 消息列表气泡：按红包状态展示提示文案
            binding.tvClickHint.text = when {
                // Branch order matters: canClaim wins over isClaimed and isExpired, and
                // statusLabel is used only when none of the three flags is set.
                record.canClaim -> context.getString(R.string.chat_redpacket_hint)
                record.isClaimed -> context.getString(R.string.task_completed)  // 已领取
                record.isExpired -> context.getString(R.string.hongbao_expired)  // 已过期
                else -> record.statusLabel
            }

            // 红包卡片颜色：橙色代表可领取，灰色代表不可领取
            val cardColor = if (record.canClaim) {
                context.resources.getColor(R.color.primary_orange, null)
            } else {
                context.resources.getColor(R.color.text_hint, null)
            }
            binding.cardRedpacket.setCardBackgroundColor(cardColor)

            // 呼吸效果：仅可领取状态播放动画
            if (record.canClaim) {
                // 播放呼吸效果
                val breathe = AnimationUtils.loadAnimation(context, R.anim.breathing_redpacket)
                // Starting here and clearing in the else branch keeps a recycled icon from
                // carrying over an earlier row's animation.
                binding.ivRedpacketIcon.startAnimation(breathe)
            } else {
                // 不可领取：停止呼吸动画
                binding.ivRedpacketIcon.clearAnimation()
            }

            // The listener captures this bind's record, and the canClaim check makes taps on a
            // non-claimable card do nothing.
            binding.cardRedpacket.setOnClickListener {
                if (record.canClaim) onRedpacketClick(record)
            }
            binding.tvUnreadBadge.visibility = if (record.canClaim) View.VISIBLE else View.GONE
            // Falls back to the raw createdAt text when the formatter returns blank, or to an
            // empty string when createdAt is null.
            binding.tvTime.text = DateUtil.formatDateTime(record.createdAt).ifBlank { record.createdAt ?: "" }
        }
    }
}
