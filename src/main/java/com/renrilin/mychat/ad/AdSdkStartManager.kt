package com.renrilin.mychat.ad

import com.renrilin.mychat.R
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.util.AppConfigHolder
import com.renrilin.mychat.util.ResText

/** Fetches the start config again when the ad SDK app id is still missing. */
object AdSdkStartManager {
    data class StartResult(val success: Boolean, val message: String = "")

    /** Success means the refreshed config gave the SDK an app id. */
    suspend fun refreshForTests(): StartResult {
        ConfigRepository().getStartConfig(true).onSuccess { AppConfigHolder.update(it) }
        return if (MediationAdSdk.hasAppId()) StartResult(true)
        else StartResult(false, ResText.get(R.string.ad_sdk_init_failed))
    }
}
