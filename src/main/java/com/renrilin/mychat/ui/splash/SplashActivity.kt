/*
 * Runs the launch screen: it reads an invite code from the launching deep link, plays a looping
 * progress animation, and decides where to go once privacy consent is on record or has just been
 * given. Routing runs in one coroutine. It loads the start config, silently checks any stored
 * token, tries to bind a pending invite, then picks between the update dialog, the maintenance
 * dialog, the startup ad and direct navigation. pendingInviteCode is the shared state: it is set
 * from the launching intent or a later one, cleared after a successful bind, and forwarded to the
 * login screen. Navigating to login or main always finishes this activity.
 */
package com.renrilin.mychat.ui.splash

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.renrilin.mychat.AppConstants
import com.renrilin.mychat.R
import com.renrilin.mychat.ad.AdManager
import com.renrilin.mychat.databinding.ActivitySplashBinding
import com.renrilin.mychat.model.StartConfig
import com.renrilin.mychat.network.RetrofitClient
import com.renrilin.mychat.network.TokenManager
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.repository.InviteRepository
import com.renrilin.mychat.ui.dialog.MiaoConfirmDialog
import com.renrilin.mychat.ui.dialog.PrivacyConsentDialog
import com.renrilin.mychat.ui.dialog.VersionUpdateDialog
import com.renrilin.mychat.ui.login.LoginActivity
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.MiaoPrefs
import com.renrilin.mychat.util.toast
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private var loadingAnimator: ValueAnimator? = null
    private var pendingInviteCode: String? = null

    private val splashHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before the consent gate so the deep-link code is kept even while the privacy dialog
        // is open.
        pendingInviteCode = inviteCodeFromIntent(intent)

        setupStatusBar()
        playLoadingAnimation()

        // Routing, including every network call, waits until privacy consent is recorded or
        // accepted in the dialog.
        if (MiaoPrefs.hasAgreedPrivacy(this)) {
            routeToNext()
        } else {
            PrivacyConsentDialog.show(this) {
                routeToNext()
            }
        }
    }

    private fun setupStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView)?.apply {
            isAppearanceLightStatusBars = false
        }
    }

    private fun playLoadingAnimation() {
        // Posted so the widths are measured after layout; read directly in onCreate they would
        // still be 0.
        binding.progressTrack.post {
            val width = binding.progressTrack.width
            val coinWidth = binding.ivSplashCoin.width
            // Clamped so a coin wider than the track never gives a negative travel distance.
            val maxTranslation = (width - coinWidth).coerceAtLeast(0)

            // The value stops at 92 rather than 100, so the bar never shows complete and then
            // restarts every 2.6 s until cancelled.
            loadingAnimator = ValueAnimator.ofInt(0, 92).apply {
                duration = 2_600
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    val progress = animator.animatedValue as Int
                    binding.pbSplashLoading.progress = progress
                    // The coin is centred on the bar's leading edge. For example, with a 300 px
                    // track and a 40 px coin, maxTranslation is 260, so at progress 92 the offset
                    // is -20 + 260 × 0.92 = 219.2 px.
                    binding.ivSplashCoin.translationX =
                        (-binding.ivSplashCoin.width / 2f) + maxTranslation * progress / 100f
                }
                start()
            }
        }
    }

    private fun routeToNext() {
        lifecycleScope.launch {
            val repo = ConfigRepository()
            // A failed config fetch falls back to the default config, so routing never blocks on
            // the network.
            val config = repo.getStartConfig().getOrNull() ?: StartConfig.defaultConfig()
            AppConfigHolder.update(config)

            // 只有已持有 Token 时才静默校验会话，不主动触发登录请求
            if (TokenManager.getToken() != null) {
                val validation = validateStoredSession()
                // Only an explicit false (profile rejected) clears the token; null from a network
                // error keeps the user logged in.
                if (validation == false) {
                    TokenManager.clearToken()
                    navigateToLogin(pendingInviteCode)
                    return@launch
                }
            }
            // Runs before the update check, so a bind is tried even when the update dialog ends
            // this flow.
            bindPendingInviteIfLoggedIn()

            // An available update takes priority over maintenance and the ad; the dialog's
            // callbacks take over routing from here.
            if (shouldOfferUpdate(config)) {
                showUpdateDialog(config)
                return@launch
            }

            // 仅在已登录时做维护检查
            if (config.maintenanceMode && TokenManager.getToken() != null) {
                showMaintenanceDialog()
            } else if (TokenManager.getToken() != null) {
                showStartupAd()
            } else {
                routeAfterStartupAd()
            }
        }
    }

    /**
     * Three-state result: true means a valid profile, false means the server answered without one,
     * and null means the request threw.
     */
    private suspend fun validateStoredSession(): Boolean? {
        return try {
            val profile = RetrofitClient.apiService.getUserProfile()
            profile.isSuccess && profile.data != null
        } catch (e: Exception) {
            // 网络抖动不清除 Token，避免误杀已登录用户
            null
        }
    }

    private fun showStartupAd() {
        AdManager.showAd(
            activity = this,
            adType = "splash",
            scene = "splash",
            onStarted = {
                if (!isFinishing && !isDestroyed) {
                    // Hides the splash layout once the ad has started. The lifecycle check skips
                    // callbacks that arrive after the activity is closing.
                    binding.root.visibility = View.INVISIBLE
                }
            },
            onComplete = { _ ->
                if (!isFinishing && !isDestroyed) {
                    // With the layout hidden, the window shows the warm page colour until the next
                    // screen appears.
                    window.setBackgroundDrawableResource(R.color.miao_page_bg_warm)
                    binding.root.visibility = View.INVISIBLE
                    routeAfterStartupAd()
                }
            }
        )
    }

    /**
     * Shared by the ad callback and the no-token path. The token is read again here because it may
     * have changed since routing began.
     */
    private fun routeAfterStartupAd() {
        // 广告关闭后未登录则进入登录页；已登录则进入首页
        if (TokenManager.getToken() == null) {
            navigateToLogin(pendingInviteCode)
        } else {
            navigateToMain()
        }
    }

    private fun showMaintenanceDialog() {
        val title = getString(R.string.maintenance_title)
        val message = getString(R.string.maintenance_message)
        MiaoConfirmDialog.newInstance(
            title = title,
            message = message,
            confirmText = getString(R.string.exit),
            iconRes = R.drawable.ic_top_tips,
            onConfirm = { finish() }
        ).show(supportFragmentManager, "maintenance")
    }

    private fun navigateToMain() {
        // Guards against late ad or dialog callbacks starting a second navigation.
        if (isFinishing || isDestroyed) return
        // 每次启动时重置弹窗关闭标记
        MainActivity.clearFortuneCatDismissedForCurrentLogin(this)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun navigateToLogin(inviteCode: String? = null) {
        if (isFinishing || isDestroyed) return
        startActivity(
            Intent(this, LoginActivity::class.java).apply {
                // A blank or null code is simply not forwarded.
                if (!inviteCode.isNullOrBlank()) putExtra("invite_code", inviteCode)
            }
        )
        finish()
    }

    private fun inviteCodeFromIntent(source: Intent?): String? {
        val data = source?.data ?: return null
        // Only links using the app's scheme and the host "invite" are accepted; any other URI
        // yields no code.
        if (data.scheme != InviteLinkPolicy.schemeForApp(10002L) || data.host != "invite") {
            return null
        }
        // The parameter is trimmed, and a blank result becomes null.
        return data.getQueryParameter("invite_code")?.trim()?.takeIf { it.isNotBlank() }
    }

    private suspend fun bindPendingInviteIfLoggedIn() {
        // Without both a pending code and a token there is nothing to bind. On failure the code
        // stays pending and the server message, or a fallback string, is shown.
        val code = pendingInviteCode ?: return
        if (TokenManager.getToken() == null) return
        InviteRepository().bindInvite(code)
            .onSuccess { pendingInviteCode = null }
            .onFailure { e ->
                (e.message ?: getString(R.string.error_invite_bind_failed)).toast(this)
            }
    }

    private fun shouldOfferUpdate(config: StartConfig): Boolean {
        val update = config.updateConfig
        // All three must hold. For example, an enabled update with versionCode 12 against a local
        // 11 is still skipped if apkUrl is blank.
        return update.enabled && update.versionCode > AppConstants.VERSION_CODE && update.apkUrl.isNotBlank()
    }

    private fun showUpdateDialog(config: StartConfig) {
        val update = config.updateConfig
        VersionUpdateDialog.newInstance(
            versionName = update.versionName.ifBlank { "新版本" },
            changelog = update.changelog,
            forceUpdate = update.forceUpdate,
            onUpdate = { openUpdateUrl(update.apkUrl) },
            onLater = { routeAfterUpdate() }
        ).show(supportFragmentManager, "version_update")
    }

    /**
     * Reached when the user postpones the update. The session is validated here because
     * routeToNext returned before navigating.
     */
    private fun routeAfterUpdate() {
        lifecycleScope.launch {
            if (TokenManager.getToken() == null) {
                TokenManager.clearToken()
                navigateToLogin(pendingInviteCode)
                return@launch
            }
            val validation = validateStoredSession()
            if (validation == false) {
                TokenManager.clearToken()
                navigateToLogin(pendingInviteCode)
            } else {
                navigateToMain()
            }
        }
    }

    private fun openUpdateUrl(url: String) {
        // An unparsable URL or a non-http(s) scheme is ignored silently, so no browser intent is
        // started.
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
        if (uri.scheme !in listOf("http", "https")) return
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent makes getIntent return the newest intent. An intent without a valid code
        // leaves any earlier pending code in place.
        inviteCodeFromIntent(intent)?.let { pendingInviteCode = it }
    }

    override fun onDestroy() {
        // The animator repeats forever and writes to binding, so it must be cancelled here or it
        // keeps running after destruction.
        loadingAnimator?.cancel()
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
