/*
 * Holds Gson-parsed hot-content settings, where mode defaults to drama and the ids default to
 * empty and zero.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName

data class HotContentConfig(
    @SerializedName("mode") val mode: String = "drama",
    @SerializedName("ks_app_id") val ksAppId: String = "",
    @SerializedName("ks_pos_id") val ksPosId: Long = 0L
) {
    /**
     * Needs mode video in any letter case, a nonblank ksAppId and a ksPosId above zero.
     */
    val isKwaiVideo: Boolean get() = mode.equals("video", ignoreCase = true) &&
        ksAppId.isNotBlank() && ksPosId > 0L
}
