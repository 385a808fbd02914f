/*
 * Drives the load and render phases of a splash ad. When the SDK reports a loaded ad, the ad is
 * stored and given a ShowSplashLoadListener that is built from the same shared state. When the ad
 * renders, a black full-screen FrameLayout is attached to the activity's decor view and the ad is
 * shown in it on a later main-thread pass. Each failure path reports "load_fail" with a
 * distinguishing error code and then calls SdkAdProvider.showSplashFinish with success false. The
 * completed flag, watchdog, handler and container reference are the same objects the listener
 * uses, so every path ends through one finish routine.
 */
package com.renrilin.mychat.ad

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.renrilin.mychat.R
import kotlin.jvm.internal.Ref

/**
 * loadedAd, completed and splashContainer are Ref boxes passed in from outside, so this callback,
 * the listener it creates and their creator all read and write the same values.
 */
internal class ShowSplashCallback(
    private val loadedAd: Ref.ObjectRef<CSJSplashAd>,
    private val provider: SdkAdProvider,
    private val config: AdLoadConfig,
    private val activity: Activity,
    private val adType: String,
    private val scene: String,
    private val mainHandler: android.os.Handler,
    private val watchdog: Runnable,
    private val completed: Ref.BooleanRef,
    private val onComplete: (AdWatchResult) -> Unit,
    private val splashContainer: Ref.ObjectRef<android.widget.FrameLayout?>,
    private val onStarted: () -> Unit
) : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadSuccess(ad: CSJSplashAd) {
        // The ad is stored before anything else, so code holding loadedAd can reach it even if
        // rendering later fails.
        loadedAd.element = ad
        // The listener receives the same shared state except loadedAd and onStarted, so show and
        // close events end through the same finish call.
        ad.setSplashAdListener(
            ShowSplashLoadListener(
                provider = provider,
                config = config,
                activity = activity,
                adType = adType,
                scene = scene,
                mainHandler = mainHandler,
                watchdog = watchdog,
                completed = completed,
                onComplete = onComplete,
                splashContainer = splashContainer
            )
        )
    }

    override fun onSplashLoadFail(error: CSJAdError) {
        // The SDK's numeric code is sent as a string, and a null message is sent as an empty
        // string.
        provider.report(
            activity,
            adType,
            scene,
            "load_fail",
            config.adUnitId,
            errorCode = error.code.toString(),
            errorMessage = error.msg.orEmpty()
        )
        // No ad is passed here because none loaded, and the localized unavailable text is used
        // when the SDK gives no message.
        SdkAdProvider.showSplashFinish(
            completed,
            mainHandler,
            watchdog,
            onComplete,
            adType,
            splashContainer,
            false,
            error.msg ?: activity.getString(R.string.ad_unavailable)
        )
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        // Setup is wrapped so that any exception, such as a decor view that is not a ViewGroup,
        // goes to the render-failure branch below.
        runCatching {
            // onStarted runs before any view work, so it has already been called even when a later
            // step throws.
            onStarted()
            val decor = activity.window.decorView as? ViewGroup
                ?: error("splash decor view is not a ViewGroup")
            val container = android.widget.FrameLayout(activity).apply {
                setBackgroundColor(Color.BLACK)
                // Being clickable and focusable makes the container take touches, so they do not
                // reach the activity's views underneath.
                isClickable = true
                isFocusable = true
                clipToPadding = false
                clipChildren = false
                // Keep the splash clear of the system bars with a small extra bottom gap.
                ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                    val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    // If the params are not FrameLayout params yet, new MATCH_PARENT params are
                    // created and then assigned below.
                    val lp = view.layoutParams as? android.widget.FrameLayout.LayoutParams
                        ?: android.widget.FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    // Example: a 48 px bottom inset at density 2.75 gives 48 + 11 = 59 px, while
                    // density 2.625 gives 10.5, which toInt truncates to 10.
                    lp.bottomMargin = systemBars.bottom + (4 * activity.resources.displayMetrics.density).toInt()
                    view.layoutParams = lp
                    insets
                }
            }
            // The container is stored before it is attached, so the removal helper can detach it
            // if a later step fails.
            splashContainer.element = container
            decor.addView(
                container,
                android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Insets are requested after attaching so the listener above runs and applies the
            // bottom margin.
            ViewCompat.requestApplyInsets(container)
            container.post {
                runCatching {
                    ad.showSplashView(container)
                }.onFailure { error ->
                    SdkAdProvider.showSplashRemoveSplashContainer(splashContainer)
                    // The "show" code marks an exception from showSplashView, as distinct from
                    // "render" for setup errors.
                    provider.report(
                        activity,
                        adType,
                        scene,
                        "load_fail",
                        config.adUnitId,
                        errorCode = "show",
                        errorMessage = error.message.orEmpty()
                    )
                    SdkAdProvider.showSplashFinish(
                        completed,
                        mainHandler,
                        watchdog,
                        onComplete,
                        adType,
                        splashContainer,
                        false,
                        activity.getString(R.string.ad_render_failed),
                        ad
                    )
                }
            }
        }.onFailure { error ->
            SdkAdProvider.showSplashRemoveSplashContainer(splashContainer)
            provider.report(
                activity,
                adType,
                scene,
                "load_fail",
                config.adUnitId,
                errorCode = "render",
                errorMessage = error.message.orEmpty()
            )
            SdkAdProvider.showSplashFinish(
                completed,
                mainHandler,
                watchdog,
                onComplete,
                adType,
                splashContainer,
                false,
                activity.getString(R.string.ad_render_failed),
                ad
            )
        }
    }

    override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
        // The SDK reports its own render failure here, and the ad is passed on to the finish call.
        provider.report(
            activity,
            adType,
            scene,
            "load_fail",
            config.adUnitId,
            errorCode = error.code.toString(),
            errorMessage = error.msg.orEmpty()
        )
        SdkAdProvider.showSplashFinish(
            completed,
            mainHandler,
            watchdog,
            onComplete,
            adType,
            splashContainer,
            false,
            error.msg ?: activity.getString(R.string.ad_render_failed),
            ad
        )
    }
}
