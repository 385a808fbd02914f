/*
 * Shows one row per day of income: the date, the day's total, and four category amounts, each
 * drawn as a grey label followed by an orange amount. submitList keeps a reversed copy of the list
 * and redraws every row, so the last entry passed appears first. Each amount goes through
 * CoinUtil.formatCoins and then styledAmount.
 */
package com.renrilin.mychat.ui.income

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ItemIncomeDailyBinding
import com.renrilin.mychat.util.CoinUtil

class DailyIncomeAdapter : RecyclerView.Adapter<DailyIncomeAdapter.Holder>() {
    private var items: List<DailyIncomeItem> = emptyList()

    fun submitList(value: List<DailyIncomeItem>) {
        // reversed() returns a new list, so the caller's list is left unchanged.
        // notifyDataSetChanged rebinds all rows without diffing.
        items = value.reversed()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = ItemIncomeDailyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class Holder(private val binding: ItemIncomeDailyBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun text(label: String, coins: Long): SpannableString {
            return styledAmount(label, CoinUtil.formatCoins(coins))
        }

        fun bind(item: DailyIncomeItem) {
            binding.tvDate.text = item.date
            // The total is read from the item as given, not summed from the four categories below
            // it.
            binding.tvTotal.text = styledAmount("当日收益 ", CoinUtil.formatCoins(item.total))
            // The padding spaces are part of the label, so they fall inside the grey span.
            binding.tvInvite.text = text("邀请    ", item.invite)
            binding.tvTeam.text = text("团队    ", item.team)
            binding.tvAd.text = text("广告    ", item.ad)
            binding.tvActivity.text = text("活动    ", item.activity)
        }

        /**
         * The text is split at label.length. For example, "广告    " has 6 characters, so with a
         * 4-character amount, characters 0 to 5 are grey and 6 to 9 are orange.
         */
        private fun styledAmount(label: String, amount: String): SpannableString {
            val fullText = label + amount
            val spannable = SpannableString(fullText)

            // 前半部分使用灰色
            spannable.setSpan(
                ForegroundColorSpan(itemView.context.getColor(R.color.miao_text_secondary)),
                0,
                label.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 后半部分使用橙色
            spannable.setSpan(
                ForegroundColorSpan(itemView.context.getColor(R.color.miao_orange)),
                label.length,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannable
        }
    }
}
