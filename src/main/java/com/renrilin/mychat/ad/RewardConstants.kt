package com.renrilin.mychat.ad

/** eCPM text as sent for the server reward estimate. */
object RewardConstants {
    /** Example: " 300.50 " gives "300.5"; text that is not a number comes back trimmed. */
    fun formatEcpm(ecpm: String): String =
        ecpm.trim().toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: ecpm.trim()
}
