/*
 * Turns an exception or raw message into text that can be shown to the user. Blank input gives the
 * caller's fallback string, and any mention of a network failure gives the network-unavailable
 * string. Text that looks like an exception dump gives the generic unknown-error string, and any
 * other message is returned trimmed.
 */
package com.renrilin.mychat.util

import android.content.Context
import com.renrilin.mychat.R
import java.util.Locale

object UserFacingError {
    private val networkMarkers = listOf(
        "unable to resolve host",
        "unknownhostexception",
        "connectexception",
        "socketexception",
        "socket timeout",
        "connect timeout",
        "connection refused",
        "connection reset",
        "network is unreachable",
        "no route to host",
        "timed out",
        "timeout",
        "cleartext communication",
    )

    /**
     * Only the throwable's message is inspected, so a null throwable or a null message both end up
     * at fallbackRes.
     */
    fun from(context: Context, throwable: Throwable?, fallbackRes: Int = R.string.unknown_error): String {
        return normalize(context, throwable?.message, fallbackRes)
    }

    fun normalize(context: Context, message: String?, fallbackRes: Int = R.string.unknown_error): String {
        val raw = message?.trim().orEmpty()
        if (raw.isBlank()) return context.getString(fallbackRes)

        val normalized = raw.lowercase(Locale.ROOT)
        // Markers are matched as lowercase substrings, so "java.net.SocketTimeoutException:
        // timeout" matches "timeout" here before the exception-text check below can run.
        if (networkMarkers.any { normalized.contains(it) }) {
            return context.getString(R.string.network_unavailable)
        }
        // This branch always uses unknown_error, whatever fallbackRes the caller passed.
        if (looksLikeRawRuntimeError(raw, normalized)) {
            return context.getString(R.string.unknown_error)
        }
        return raw
    }

    private fun looksLikeRawRuntimeError(raw: String, normalized: String): Boolean {
        return raw.length > 180 ||
            normalized.startsWith("java.") ||
            normalized.startsWith("javax.") ||
            normalized.startsWith("android.") ||
            normalized.contains("exception:") ||
            normalized.contains(" at ")
    }
}
