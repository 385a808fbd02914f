/*
 * Holds one day's Gson-mapped number, status code and coins, and derives a display label and two
 * sign flags from those values.
 */
package com.renrilin.mychat.model

import com.google.gson.annotations.SerializedName
import com.renrilin.mychat.R
import com.renrilin.mychat.util.ResText

data class DayStatus(
    @SerializedName("day")
    val day: Int = 0,

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("coins")
    val coins: Int = 0
) {
    val dayLabel: String
        get() = ResText.get(R.string.day_n_format, day)

    /**
     * Any status other than 1 or 2, such as the default 0, makes both canSign and isSigned false.
     */
    val canSign: Boolean
        get() = status == 2  // 1=已签到, 2=可签到

    val isSigned: Boolean
        get() = status == 1
}
