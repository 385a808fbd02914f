package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

/**
 * 短剧解锁配置
 */
data class DramaUnlockConfig(
    // 广告开关/阈值（按次数）
    @SerializedName("ad_enabled") val adEnabled: Boolean = true,
    @SerializedName("ad_required_count") val adRequiredCount: Int = 3,

    // 代币开关/价格/阈值（按次数）
    @SerializedName("coin_enabled") val coinEnabled: Boolean = true,
    @SerializedName("coins_per_unlock") val coinsPerUnlock: Int = 30,
    @SerializedName("coin_required_count") val coinRequiredCount: Int = 3
)
