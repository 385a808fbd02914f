/*
 * Shows a feedback form where the user picks one of three type tags and types a description, then
 * sends both through `ProfileRepository.submitFeedback`. The screen closes at once if the
 * `is_feedback` switch is off. `selectedTag` and `submitting` are shared between the tag handlers
 * and the submit path. While a request is in flight, the `submitting` flag and the disabled button
 * block repeated submits.
 */
package com.renrilin.mychat.ui.feedback

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityFeedbackBinding
import com.renrilin.mychat.repository.ProfileRepository
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

/**
 * 意见反馈页
 *
 * - 类型选择（bug/suggest/other）
 * - 描述输入框（10-500 字）
 * - 提交按钮
 *
 * 功能开关：`is_feedback`
 */
class FeedbackActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFeedbackBinding
    private val repo = ProfileRepository()
    /**
     * Kept in step with the default selection that `setupTags` applies.
     */
    private var selectedTag = "bug"
    private var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 功能开关：is_feedback
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_feedback", getString(R.string.feedback_feature_label))) {
            finish()
            return
        }

        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        setupTags()
        binding.btnSubmit.setOnClickListener { submitFeedback() }
    }

    private fun setupTags() {
        binding.tvTagBug.setOnClickListener { selectTag("bug", binding.tvTagBug) }
        binding.tvTagSuggest.setOnClickListener { selectTag("suggest", binding.tvTagSuggest) }
        binding.tvTagOther.setOnClickListener { selectTag("other", binding.tvTagOther) }
        // 默认选中 bug
        selectTag("bug", binding.tvTagBug)
    }

    /**
     * Restyles all three tags on each call, so exactly one shows the primary style, and stores the
     * key that `submitFeedback` will send.
     */
    private fun selectTag(tag: String, selectedView: TextView) {
        selectedTag = tag
        val tags = listOf(binding.tvTagBug, binding.tvTagSuggest, binding.tvTagOther)
        tags.forEach { tv ->
            val isSelected = tv == selectedView
            tv.setBackgroundResource(
                if (isSelected) R.drawable.bg_miao_btn_primary else R.drawable.bg_miao_btn_outline
            )
            tv.setTextColor(
                getColor(if (isSelected) R.color.miao_text_on_orange else R.color.miao_text_secondary)
            )
        }
    }

    private fun submitFeedback() {
        // Drops taps made while a request is still pending.
        if (submitting) return
        val desc = binding.etDescription.text.toString().trim()
        // Length is checked after trimming and counted in UTF-16 chars. For example, "  hello  "
        // trims to 5 chars and hits the too-short branch.
        when {
            desc.isEmpty() -> {
                getString(R.string.feedback_description_required).toast(this)
                return
            }
            desc.length < 10 -> {
                getString(R.string.feedback_description_too_short).toast(this)
                return
            }
            desc.length > 500 -> {
                getString(R.string.feedback_description_too_long).toast(this)
                return
            }
        }

        submitting = true
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.text = getString(R.string.feedback_submitting)

        // `lifecycleScope` cancels this coroutine when the activity is destroyed, so the button
        // reset below does not run after that.
        lifecycleScope.launch {
            val result = repo.submitFeedback(selectedTag, desc)
            if (result.isSuccess) {
                getString(R.string.feedback_submit_success).toast(this@FeedbackActivity)
                binding.etDescription.text?.clear()
            }
            // When the failure has no message, a generic failure string is shown instead.
            result.exceptionOrNull()?.let {
                (it.message ?: getString(R.string.feedback_submit_failed)).toast(this@FeedbackActivity)
            }
            // The button resets after both success and failure, so the form can be submitted
            // again.
            submitting = false
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.text = getString(R.string.feedback_submit)
        }
    }
}
