/*
 * Holds one reward tier for display, with reached and claimed flags that default to false.
 */
package com.renrilin.mychat.model

data class OnlineTier(
    val minutes: Int = 0,
    val coins: Long = 0,
    val label: String = "",
    val reached: Boolean = false,
    val claimed: Boolean = false
)
