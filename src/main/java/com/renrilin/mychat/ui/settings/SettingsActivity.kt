/*
 * Settings screen that ties each row to an action: feedback behind a feature check, policy pages,
 * a provider contract link fetched from WithdrawRepository, cache clearing, an about dialog,
 * logout and account deletion. onCreate inflates the binding and creates the ProfileViewModel
 * before calling setupClickListeners, because the listeners and the error observer use both.
 * Logout and deletion both end by starting LoginActivity in a fresh task and finishing this
 * screen. The cache-size label is computed from the app cache directory at startup and again after
 * each clear.
 */
package com.renrilin.mychat.ui.settings

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.renrilin.mychat.AppConstants
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivitySettingsBinding
import com.renrilin.mychat.repository.WithdrawRepository
import com.renrilin.mychat.ui.dialog.ExitConfirmDialog
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.feedback.FeedbackActivity
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.ProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 设置页面
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var viewModel: ProfileViewModel
    /**
     * Created with the activity and used only for the contract-link lookup.
     */
    private val withdrawRepository = WithdrawRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be assigned before setupClickListeners, which registers an observer on its error
        // LiveData.
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]

        // 设置工具栏
        binding.toolbar.setNavigationOnClickListener { finish() }

        setupClickListeners()

        // 显示版本号
        binding.tvVersion.text = AppConstants.DISPLAY_VERSION_NAME

        // 计算缓存大小
        updateCacheSize()
    }

    private fun setupClickListeners() {
        binding.llFeedback.setOnClickListener {
            // A false result stops here, so FeedbackActivity opens only when the "is_feedback"
            // check passes.
            if (!AppConfigHolder.ensureFeatureEnabled(
                    this,
                    "is_feedback",
                    getString(R.string.feedback_feature_label)
                )
            ) {
                return@setOnClickListener
            }
            startActivity(Intent(this, FeedbackActivity::class.java))
        }

        binding.llUserAgreement.setOnClickListener {
            openPageViewer("user_agreement", getString(R.string.settings_user_agreement))
        }

        binding.llPrivacyPolicy.setOnClickListener {
            openPageViewer("privacy", getString(R.string.settings_privacy_policy))
        }

        binding.llFlexibleAgreement.setOnClickListener {
            // The row is disabled while the request runs so repeated taps cannot start parallel
            // lookups; it is re-enabled after success and failure alike.
            binding.llFlexibleAgreement.isEnabled = false
            lifecycleScope.launch {
                withdrawRepository.getProviderContract()
                    .onSuccess { body ->
                        val contractUrl = body["contract_url"]?.toString()?.trim().orEmpty()
                        if (contractUrl.isBlank()) {
                            "灵活用工协议链接暂未同步".toast(this@SettingsActivity)
                        } else {
                            PageViewerActivity.openUrl(
                                this@SettingsActivity,
                                contractUrl,
                                getString(R.string.settings_flexible_agreement)
                            )
                        }
                    }
                    .onFailure { "灵活用工协议链接暂未同步".toast(this@SettingsActivity) }
                // Reached after onSuccess or onFailure has run, whichever applied.
                binding.llFlexibleAgreement.isEnabled = true
            }
        }

        // 清理缓存
        binding.llClearCache.setOnClickListener {
            MiaoConfirmDialog.newInstance(
                title = getString(R.string.settings_clear_cache),
                message = getString(R.string.settings_clear_cache_message),
                confirmText = getString(R.string.settings_clear_cache_confirm),
                cancelText = getString(R.string.cancel),
                iconRes = R.drawable.ic_empty_file_clean
            ) {
                // Runs only from the dialog's confirm callback, so dismissing or cancelling leaves
                // the cache untouched.
                clearCache()
            }.show(supportFragmentManager, "clear_cache")
        }

        // 关于应用
        binding.llAbout.setOnClickListener {
            MiaoConfirmDialog.newInstance(
                title = getString(R.string.settings_about_title_format, AppConstants.APP_NAME),
                message = getString(R.string.settings_about_message_format, AppConstants.DISPLAY_VERSION_NAME, AppConstants.APP_NAME),
                confirmText = getString(R.string.settings_about_confirm),
                iconRes = R.drawable.ic_app_logo_round
            ).show(supportFragmentManager, "about_app")
        }

        // 退出登录
        binding.btnLogout.setOnClickListener {
            // The lambda runs on confirmation. FLAG_ACTIVITY_NEW_TASK with
            // FLAG_ACTIVITY_CLEAR_TASK removes the existing task's activities, so Back from the
            // login screen cannot return to settings.
            ExitConfirmDialog.newInstance({
                viewModel.logout()
                val intent = Intent(this, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }).show(supportFragmentManager, "exit_confirm")
        }

        binding.btnDeleteAccount.setOnClickListener {
            MiaoConfirmDialog.newInstance(
                title = getString(R.string.settings_delete_account),
                message = getString(R.string.settings_delete_account_message),
                confirmText = getString(R.string.settings_delete_account_confirm),
                cancelText = getString(R.string.cancel),
                iconRes = R.drawable.ic_lock_clean
            ) {
                // The button stays disabled until the success callback leaves the screen, or until
                // the error observer below re-enables it.
                binding.btnDeleteAccount.isEnabled = false
                viewModel.deleteAccount {
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                }
            }.show(supportFragmentManager, "delete_account_confirm")
        }

        // Null or blank values are ignored. clearError resets the value after the toast so the
        // same message is not shown again when LiveData redelivers its latest value to an
        // observer.
        viewModel.error.observe(this) { error ->
            val message = error
            if (!message.isNullOrBlank()) {
                binding.btnDeleteAccount.isEnabled = true
                message.toast(this)
                viewModel.clearError()
            }
        }
    }

    private fun openPageViewer(pageKey: String, pageTitle: String) {
        PageViewerActivity.openPolicy(this, pageKey, pageTitle)
    }

    /**
     * 清理缓存
     */
    private fun clearCache() {
        // 清除Glide图片缓存
        Glide.get(this).clearMemory()
        // Glide's disk clear must run off the main thread, hence the IO dispatcher; clearMemory
        // above stays on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            Glide.get(this@SettingsActivity).clearDiskCache()
        }

        // 清除WebView缓存
        WebView(this).clearCache(true)

        updateCacheSize()
        getString(R.string.settings_cache_cleared).toast(this)
    }

    private fun updateCacheSize() {
        val cacheDir = cacheDir
        // Walks cacheDir recursively and adds up the length of every regular file; directories add
        // nothing.
        val size = cacheDir.walkTopDown().filter { it.isFile }.map { it.length() }.sum()
        val mb = size / 1024.0 / 1024.0
        // Bytes are divided by 1024 twice. For example, 1,572,864 bytes gives 1.5 and is shown as
        // "1.5MB".
        binding.tvCacheSize.text = String.format("%.1fMB", mb)
    }
}
