/*
 * Drives a WeChat sign-in screen: the user must tick an agreement checkbox, then a tap refreshes
 * the start config, reads the WeChat app id and sends an authorization request through the WeChat
 * SDK. The SDK reply comes back through the WeChatLoginBridge callback, which onCreate registers
 * and onDestroy clears. A successful reply's code, plus any pending invite code, goes to
 * AuthViewModel.wechatLogin. The view model's loading, error and loggedIn LiveData then drive the
 * button state, the toasts and the move to MainActivity. An invite code can come from the
 * launching intent, a later intent or the dialog, and whichever writes last wins.
 */
package com.renrilin.mychat.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityLoginBinding
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.ui.dialog.InviteCodeDialog
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.page.PageViewerActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MiaoPrefs
import com.renrilin.mychat.util.WeChatLoginBridge
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.AuthViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

/**
 * 登录页 - 微信登录入口
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var authViewModel: AuthViewModel
    /**
     * Invite code sent with the next login, or null for none. Each writer trims the value and
     * turns a blank one into null.
     */
    private var pendingInviteCode: String? = null

    companion object {
        const val EXTRA_INVITE_CODE = "invite_code"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // An extra of "  " becomes null here, so wechatLogin never receives whitespace as an
        // invite code.
        pendingInviteCode = intent.getStringExtra(EXTRA_INVITE_CODE)?.trim()?.takeIf { it.isNotBlank() }

        authViewModel = ViewModelProvider(this)[AuthViewModel::class.java]

        setupStatusBar()
        // Consent is not pre-filled; ensureAgreementChecked blocks login until the user ticks the
        // box.
        binding.cbAgree.isChecked = false
        setupAgreementText()
        setupClickListeners()
        // Registered in onCreate, so the callback is in place before handleWeChatLogin can send a
        // request.
        setupWeChatCallback()
        observeViewModel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it rather than the launch intent.
        setIntent(intent)
        // This replaces a code entered in the dialog, and an intent without the extra clears it to
        // null.
        pendingInviteCode = intent?.getStringExtra(EXTRA_INVITE_CODE)?.trim()?.takeIf { it.isNotBlank() }
    }

    private fun setupStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        // Dark status-bar icons are needed because the bar is now transparent over a light layout.
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = true
    }

    private fun setupClickListeners() {
        binding.tvWechatLoginEntry.setOnClickListener {
            handleWeChatLogin()
        }
        // Tapping anywhere on the agreement row toggles the checkbox, not just the box itself.
        binding.llAgreement.setOnClickListener {
            binding.cbAgree.isChecked = !binding.cbAgree.isChecked
        }
        findViewById<View>(R.id.tv_invite_code_entry).setOnClickListener { showInviteCodeDialog() }
    }

    private fun setupAgreementText() {
        val full = getString(R.string.login_agreement_full)
        val userLabel = getString(R.string.user_agreement)
        val privacyLabel = getString(R.string.privacy_policy)
        val linkColor = ContextCompat.getColor(this, R.color.miao_orange)
        val plainColor = ContextCompat.getColor(this, R.color.miao_text_secondary)
        // Each span range is found with indexOf inside the full sentence. For example, a label of
        // length 4 found at index 7 gives a span of 7 to 11.
        val spannable = SpannableString(full).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openPageViewer("user_agreement", getString(R.string.user_agreement))
                }

                // Draws the label in the accent colour and bold, with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = true
                }
            }, full.indexOf(userLabel), full.indexOf(userLabel) + userLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openPageViewer("privacy", getString(R.string.privacy_policy))
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = linkColor
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = true
                }
            }, full.indexOf(privacyLabel), full.indexOf(privacyLabel) + privacyLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.tvUserAgreement.text = spannable
        binding.tvUserAgreement.setTextColor(plainColor)
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the pressed-link background.
        binding.tvUserAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvUserAgreement.highlightColor = Color.TRANSPARENT
    }

    private fun observeViewModel() {
        authViewModel.loading.observe(this) { loading ->
            binding.tvWechatLoginEntry.isEnabled = !loading
            // The button stays disabled while a request runs, so a second tap cannot start a
            // duplicate login.
            binding.tvWechatLoginLabel.setText(if (loading) R.string.loading else R.string.wechat_login)
        }
        authViewModel.error.observe(this) { err ->
            err?.takeIf { it.isNotBlank() }?.toast(this)
        }
        // Only true navigates; false is ignored and the user stays on this screen.
        authViewModel.loggedIn.observe(this) { loggedIn ->
            if (loggedIn) {
                Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show()
                navigateToMain()
            }
        }
    }

    private fun setupWeChatCallback() {
        WeChatLoginBridge.setCallback { result ->
            runOnUiThread {
                // Branches are checked in order. An errCode of -2 gives the cancelled toast; any
                // other non-zero code shows the SDK message, or the generic failure if that is
                // blank. Zero still needs a code: a null code becomes "" through orEmpty and also
                // shows the failure toast.
                when {
                    result.errCode == -2 ->
                        Toast.makeText(this, R.string.wechat_login_cancelled, Toast.LENGTH_SHORT).show()
                    result.errCode != 0 -> {
                        val msg = result.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.wechat_login_failed)
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        val code = result.code.orEmpty()
                        if (code.isBlank()) {
                            Toast.makeText(this, R.string.wechat_login_failed, Toast.LENGTH_SHORT).show()
                        } else {
                            authViewModel.wechatLogin(code, pendingInviteCode)
                        }
                    }
                }
            }
        }
    }

    private fun handleWeChatLogin() {
        if (!ensureAgreementChecked()) return
        lifecycleScope.launch {
            val repo = ConfigRepository()
            // The holder is updated only when the config call succeeds. On failure it keeps its
            // earlier values, so the app id may come from older config.
            repo.getStartConfig(true).getOrNull()?.let { AppConfigHolder.update(it) }
            val appId = AppConfigHolder.wechatAppId()
            if (appId.isBlank()) {
                Toast.makeText(this@LoginActivity, R.string.wechat_login_not_configured, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val api = WXAPIFactory.createWXAPI(this@LoginActivity, appId, true)
            // The app id is registered with the SDK before the install check and before sendReq.
            api.registerApp(appId)
            if (!api.isWXAppInstalled) {
                Toast.makeText(this@LoginActivity, R.string.wechat_not_installed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            val req = SendAuth.Req().apply {
                // Asks for user-info scope and sends a fixed state string.
                scope = "snsapi_userinfo"
                state = "miaomiaokan_login"
            }
            // False means the request could not be sent. A true result carries no login outcome,
            // which instead arrives later through the callback from setupWeChatCallback.
            if (!api.sendReq(req)) {
                Toast.makeText(this@LoginActivity, R.string.wechat_login_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showInviteCodeDialog() {
        InviteCodeDialog.newInstance({ code ->
            pendingInviteCode = code.trim().takeIf { it.isNotEmpty() }
            val msg = if (pendingInviteCode != null) {
                R.string.login_invite_code_ready
            } else {
                R.string.login_invite_code_cleared
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }).show(supportFragmentManager, "invite_code")
    }

    private fun openPageViewer(pageKey: String, title: String) {
        PageViewerActivity.openPolicy(this, pageKey, title)
    }

    private fun navigateToMain() {
        // Resets this state for the new login before MainActivity starts.
        MainActivity.clearFortuneCatDismissedForCurrentLogin(this)
        // Clearing the task removes this screen from the back stack, so Back cannot return to
        // login.
        startActivity(Intent(this, MainActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun ensureAgreementChecked(): Boolean {
        if (binding.cbAgree.isChecked) {
            // Consent is saved only when a login attempt actually goes ahead.
            MiaoPrefs.setPrivacyAgreed(this)
            return true
        }
        Toast.makeText(this, R.string.login_agreement_required, Toast.LENGTH_SHORT).show()
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback stops the bridge from keeping a reference to this destroyed
        // activity; any later reply is no longer delivered here.
        WeChatLoginBridge.setCallback(null)
    }
}
