/*
 * Verifies a user's real-name identity for a withdrawal provider, once a feature check lets the
 * screen open. On create and again on resume it fetches the provider status, shows the masked
 * saved identity as field hints, and locks the form if that status counts as complete. Submitting
 * checks the three fields, disables the button, calls prepareProvider, and then either locks the
 * form or re-enables the button. savedIdentity holds the last fetched map for showCompletedState
 * to read, and submitting blocks a second submit while one request is in flight.
 */
package com.renrilin.mychat.ui.realname

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityRealNameBinding
import com.renrilin.mychat.repository.WithdrawRepository
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.ProviderUserMessage
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

class RealNameActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRealNameBinding
    /**
     * Set before the request starts and cleared only after its success or failure handler has run,
     * so extra taps in between return at once.
     */
    private var submitting = false
    private val repo = WithdrawRepository()
    /**
     * Written by renderSavedIdentity; both fetch paths call it before showCompletedState, so the
     * masked values are ready when the form is locked.
     */
    private var savedIdentity: Map<String, Any?> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here, before binding is inflated, means no method that touches binding runs on
        // this instance.
        if (!AppConfigHolder.ensureFeatureEnabled(this, "is_realname", getString(R.string.real_name_feature_label))) {
            finish()
            return
        }
        binding = ActivityRealNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        loadStatus()
        binding.btnSubmit.setOnClickListener { submitRealName() }
    }

    private fun loadStatus() {
        lifecycleScope.launch {
            repo.getProviderRequirements("alipay", 0).onSuccess { data ->
                renderSavedIdentity(data)
                val status = data["contract_status"]?.toString()
                if (isProviderComplete(status)) {
                    showCompletedState()
                }
            }.onFailure { ProviderUserMessage.from(it, "获取实名签约状态失败").toast(this@RealNameActivity) }
        }
    }

    private fun submitRealName() {
        if (submitting) return
        val name = binding.etName.text.toString().trim()
        val idCard = binding.etIdCard.text.toString().trim()
        val phone = binding.etPhone.text.toString().trim()
        if (name.isEmpty()) {
            getString(R.string.real_name_name_required).toast(this); return
        }
        // Only the length is checked, so 15 or 18 characters pass and 14 or 19 are rejected.
        if (idCard.length !in 15..18) {
            getString(R.string.real_name_id_card_invalid).toast(this); return
        }
        if (phone.isBlank()) {
            "请输入手机号".toast(this); return
        }

        submitting = true
        binding.btnSubmit.isEnabled = false
        binding.btnSubmit.text = getString(R.string.real_name_submitting)

        lifecycleScope.launch {
            repo.prepareProvider(name, idCard, phone)
                .onSuccess {
                    "实名认证成功".toast(this@RealNameActivity)
                    showCompletedState()
                }
                .onFailure {
                    ProviderUserMessage.from(it, "提交实名资料失败").toast(this@RealNameActivity)
                    binding.btnSubmit.isEnabled = true
                    binding.btnSubmit.text = getString(R.string.real_name_submit)
                }
            // The button stays disabled after success because showCompletedState turned it off.
            submitting = false
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            repo.getProviderRequirements("alipay", 0).onSuccess { data ->
                renderSavedIdentity(data)
                // orEmpty turns a missing status into "", which isProviderComplete treats as not
                // complete.
                if (isProviderComplete(data["contract_status"]?.toString().orEmpty())) {
                    showCompletedState()
                }
            }.onFailure { ProviderUserMessage.from(it, "查询实名签约状态失败").toast(this@RealNameActivity) }
        }
    }

    private fun showCompletedState() {
        binding.tvRealNameTrustTitle.text = getString(R.string.real_name_completed_title)
        binding.tvRealNameTrustDesc.text = getString(R.string.real_name_completed_desc)
        // Text the user typed is kept, and only a blank field takes the saved mask, which is ""
        // when the map lacks that key.
        binding.etName.setText(binding.etName.text.toString().ifBlank { savedIdentityValue("real_name_mask") })
        binding.etIdCard.setText(binding.etIdCard.text.toString().ifBlank { savedIdentityValue("id_card_mask") })
        binding.etPhone.setText(binding.etPhone.text.toString().ifBlank { savedIdentityValue("phone_mask") })
        binding.etName.isEnabled = false
        binding.etIdCard.isEnabled = false
        binding.etPhone.isEnabled = false
        binding.btnSubmit.text = "实名认证成功"
        binding.btnSubmit.isEnabled = false
    }

    /**
     * Only a non-blank mask replaces a hint, so a missing or empty key keeps the hint the field
     * already had.
     */
    private fun renderSavedIdentity(data: Map<String, Any?>) {
        savedIdentity = data
        (data["real_name_mask"]?.toString())?.takeIf { it.isNotBlank() }?.let { binding.etName.hint = it }
        (data["id_card_mask"]?.toString())?.takeIf { it.isNotBlank() }?.let { binding.etIdCard.hint = it }
        (data["phone_mask"]?.toString())?.takeIf { it.isNotBlank() }?.let { binding.etPhone.hint = it }
    }

    /**
     * Returns "" when the key is absent or its value is null.
     */
    private fun savedIdentityValue(key: String): String = savedIdentity[key]?.toString().orEmpty()

    /**
     * Matches are exact and case-sensitive, so "success" or a null status gives false.
     */
    private fun isProviderComplete(status: String?): Boolean {
        return status == "SUCCESS" || status == "SIGNED" || status == "FINISHED"
    }
}
