package com.renrilin.mychat.testing

import localbackend.LocalBackend

/** The ad/report events the backend stand-in has logged so far (its state is package-private). */
@Suppress("UNCHECKED_CAST")
fun reportedAdEvents(): List<Map<String, Any?>> {
    val state = LocalBackend::class.java.getDeclaredField("state").apply { isAccessible = true }.get(null)
    val events = state.javaClass.getDeclaredField("adEvents").apply { isAccessible = true }.get(state)
    return synchronized(events) { (events as List<Map<String, Any?>>).toList() }
}
