package com.renrilin.mychat.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.renrilin.mychat.model.HotContentConfig

object KwaiContentSdk {

    private const val TAG = "KwaiContentSdk"
    private const val CONTENT_PAGE_RETRY_DELAY_MS = 1500L
    private const val CONTENT_PAGE_MAX_ATTEMPTS = 8

    private var started = false
    private var initializedAppId: String = ""

    /**
     * Returns false when the config isn't Kwai video or init throws. True means start was
     * requested, not that it succeeded; started flips later in the callback.
     */
    fun ensureInitialized(context: Context, config: HotContentConfig): Boolean {
        if (!config.isKwaiVideo()) return false
        if (started && initializedAppId == config.ksAppId) return true
        return runCatching {
            // An SDK set up under a different app id is torn down first, so init picks up the new
            // id.
            if (KsAdSDK.haseInit() && initializedAppId != config.ksAppId) {
                KsAdSDK.unInit()
                started = false
            }
            if (!KsAdSDK.haseInit()) {
                KsAdSDK.init(
                    context.applicationContext,
                    SdkConfig.Builder()
                        .appId(config.ksAppId)
                        .appName("瞄瞄看")
                        .showNotification(false)
                        .setStartCallback(
                            object : KsInitCallback {
                                override fun onSuccess() {
                                    started = true
                                    Log.i(TAG, "start success")
                                }

                                override fun onFail(code: Int, msg: String?) {
                                    started = false
                                    Log.w(TAG, "start failed: $code $msg")
                                }
                            },
                        )
                        .build(),
                )
                KsAdSDK.start()
            }
            // Recorded as soon as start is requested. A repeat call before onSuccess finds
            // haseInit with a matching id and returns true without re-initializing.
            initializedAppId = config.ksAppId
            true
        }.getOrElse { error ->
            started = false
            Log.w(TAG, "initialize failed", error)
            false
        }
    }

    /**
     * Single attempt. It may return null while the content component is still loading;
     * loadContentPageWhenReady retries.
     */
    fun loadContentPage(context: Context, config: HotContentConfig): KsContentPage? {
        val ready = ensureInitialized(context, config)
        if (!ready) return null
        return loadContentPageNow(config)
    }

    /**
     * Every path that ends posts callback on the main looper.
     */
    fun loadContentPageWhenReady(
        context: Context,
        config: HotContentConfig,
        callback: (KsContentPage?) -> Unit,
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        if (!config.isKwaiVideo()) {
            mainHandler.post { callback(null) }
            return
        }
        var attempts = 0

        // The content component may not be ready right after start; retry a limited number of times.
        fun tryLoadContentPage() {
            attempts += 1
            val page = loadContentPageNow(config)
            // At most 8 attempts, 1500 ms apart: the last one runs about 7 × 1500 = 10500 ms after
            // the first.
            if (page != null || attempts >= CONTENT_PAGE_MAX_ATTEMPTS) {
                mainHandler.post { callback(page) }
                if (page == null) {
                    Log.w(TAG, "content page unavailable after ${attempts} attempts: posId=${config.ksPosId}")
                }
                return
            }
            Log.i(TAG, "content component is still loading, retry $attempts/$CONTENT_PAGE_MAX_ATTEMPTS")
            // Retries run on the main thread even when the first attempt ran on an SDK callback
            // thread.
            mainHandler.postDelayed({ tryLoadContentPage() }, CONTENT_PAGE_RETRY_DELAY_MS)
        }

        fun loadAfterStart() {
            tryLoadContentPage()
        }

        if (started && initializedAppId == config.ksAppId) {
            loadAfterStart()
            return
        }
        runCatching {
            // An already-initialized SDK is taken as started under this config's app id, and
            // loading begins at once.
            if (KsAdSDK.haseInit()) {
                initializedAppId = config.ksAppId
                started = true
                Log.i(TAG, "SDK already initialized, load content page: posId=${config.ksPosId}")
                loadAfterStart()
                // runCatching is inline, so this returns from loadContentPageWhenReady and skips
                // onFailure.
                return
            }
            KsAdSDK.init(
                context.applicationContext,
                SdkConfig.Builder()
                    .appId(config.ksAppId)
                    .appName("瞄瞄看")
                    .showNotification(false)
                    .setStartCallback(
                        object : KsInitCallback {
                            override fun onSuccess() {
                                started = true
                                initializedAppId = config.ksAppId
                                Log.i(TAG, "SDK ready, load content page: posId=${config.ksPosId}")
                                // The first attempt runs on whatever thread the SDK calls
                                // onSuccess on.
                                loadAfterStart()
                            }

                            override fun onFail(code: Int, msg: String?) {
                                started = false
                                Log.w(TAG, "SDK start failed: code=$code, msg=$msg")
                                mainHandler.post { callback(null) }
                            }
                        },
                    )
                    .build(),
            )
            KsAdSDK.start()
        }.onFailure { error ->
            started = false
            Log.w(TAG, "SDK init failed: appId=${config.ksAppId}, posId=${config.ksPosId}", error)
            mainHandler.post { callback(null) }
        }
    }

    /**
     * Any exception from the SDK becomes null, which the retry loop treats as "not ready yet".
     */
    private fun loadContentPageNow(config: HotContentConfig): KsContentPage? = runCatching {
        KsAdSDK.getLoadManager().loadContentPage(
            KsScene.Builder(config.ksPosId).build(),
        )
    }.onFailure { error ->
        Log.w(TAG, "load content page failed: appId=${config.ksAppId}, posId=${config.ksPosId}", error)
    }.getOrNull()
}
