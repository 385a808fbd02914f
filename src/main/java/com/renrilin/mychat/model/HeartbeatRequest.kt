/*
 * Holds one whole-second count as an Int for a heartbeat request.
 */
package com.renrilin.mychat.model

data class HeartbeatRequest(
    val seconds: Int
)
