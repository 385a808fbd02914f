/*
 * Lists the sub-agents this leader has opened and opens new ones. loadSubAgents fetches a
 * SubAgentStatus through InviteRepository, and render rebuilds the list and stores leaderRatio.
 * showOpenDialog uses that stored ratio for its hint, turns the entered percent into basis points
 * and passes them to openSubAgent, which reloads the list on success. Failures from either call
 * are toasted with the exception message or a fallback string.
 */
package com.renrilin.mychat.ui.invite

import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivitySubAgentBinding
import com.renrilin.mychat.model.SubAgentStatus
import com.renrilin.mychat.repository.InviteRepository
import com.renrilin.mychat.util.dp2px
import com.renrilin.mychat.util.toast
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * 子团长管理：团长查看自己开通的子团长及其分成比例，并为直邀好友开通子团长。
 * Ratios from the server are fractions (0.15 = 15%); opening one sends basis points (1500).
 */
class SubAgentActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySubAgentBinding
    private val repo = InviteRepository()
    /**
     * Stays 0.0 until the first successful load, so a dialog opened earlier shows a ceiling of
     * "0%".
     */
    private var leaderRatio = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubAgentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.btnOpenSubAgent.setOnClickListener { showOpenDialog() }
        loadSubAgents()
    }

    private fun loadSubAgents() {
        // lifecycleScope cancels the request if the activity is destroyed first.
        lifecycleScope.launch {
            repo.getSubAgents()
                .onSuccess { render(it) }
                .onFailure { (it.message ?: getString(R.string.load_failed_retry)).toast(this@SubAgentActivity) }
        }
    }

    private fun render(status: SubAgentStatus) {
        leaderRatio = status.leaderRatio
        binding.tvLeaderRatio.text = "我的分成比例：${formatPercent(status.leaderRatio)}"
        // The list is rebuilt on every render, so a reload after opening a sub-agent does not
        // duplicate rows.
        binding.list.removeAllViews()
        val padding = dp2px(this, 12)
        status.items.forEach { agent ->
            binding.list.addView(TextView(this).apply {
                setTextAppearance(R.style.TextAppearance_Miao_Body)
                setPadding(padding, padding, padding, padding)
                text = "${agent.nickname.ifBlank { getString(R.string.invite_default_user) }}（ID：${agent.userId}）  分成 ${formatPercent(agent.ratio)}"
            })
        }
        // The empty view follows the item count. With one or more agents it is hidden.
        binding.empty.isVisible = status.items.isEmpty()
    }

    /**
     * Asks for a direct invitee's id and a share in percent. The server rejects a share above
     * the leader's own, so the hint shows that ceiling.
     */
    private fun showOpenDialog() {
        val padding = dp2px(this, 20)
        val userIdInput = EditText(this).apply {
            hint = "好友ID"
            inputType = InputType.TYPE_CLASS_NUMBER
        }
        val ratioInput = EditText(this).apply {
            // leaderRatio is a fraction, for example 0.25 shows "不超过25%".
            hint = "分成比例（%），不超过${formatPercent(leaderRatio)}"
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, 0)
            addView(userIdInput)
            addView(ratioInput)
        }
        AlertDialog.Builder(this)
            .setTitle("开通子团长")
            .setView(form)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val userId = userIdInput.text.toString().trim().toLongOrNull() ?: 0L
                // Percent to basis points: 15 → 1500, 12.5 → 1250.
                val basisPoint = ((ratioInput.text.toString().trim().toDoubleOrNull() ?: 0.0) * 100).roundToInt()
                // Only positivity is checked on the client. A share such as 0.004 percent rounds
                // to 0 basis points and is rejected here.
                if (userId <= 0L || basisPoint <= 0) {
                    "请输入好友ID和分成比例".toast(this)
                } else {
                    openSubAgent(userId, basisPoint)
                }
            }
            .show()
    }

    private fun openSubAgent(userId: Long, basisPoint: Int) {
        lifecycleScope.launch {
            repo.openSubAgent(userId, basisPoint)
                .onSuccess {
                    "开通成功".toast(this@SubAgentActivity)
                    // Reloads so that the new sub-agent and any changed ratios appear.
                    loadSubAgents()
                }
                .onFailure { (it.message ?: getString(R.string.operation_failed)).toast(this@SubAgentActivity) }
        }
    }

    /**
     * Whole percentages print without decimals and others with one, for example 0.25 gives "25%"
     * and 0.125 gives "12.5%".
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
