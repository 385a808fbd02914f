/*
 * Builds an ExoPlayer media source for a video URL. Every request carries a fixed mobile browser
 * user agent, an Accept header and, when it is not blank, a Referer. URLs that look like HLS
 * playlists get an HlsMediaSource, and all others are played as progressive files.
 */
package com.renrilin.mychat.util

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

object VideoMediaSourceFactory {
    private const val MOBILE_USER_AGENT =
        "Mozilla/5.0 (Linux; Android 13; Mobile) AppleWebKit/537.36 " +
            "Chrome/120 Mobile Safari/537.36"

    fun create(url: String, referer: String = refererFor(url)): MediaSource {
        val properties = buildMap {
            put("Accept", "*/*")
            put("User-Agent", MOBILE_USER_AGENT)
            // A blank referer, which is the default for hosts not matched in refererFor, leaves
            // this header out completely.
            if (referer.isNotBlank()) put("Referer", referer)
        }
        // Cross-protocol redirects allow an http URL to redirect to https and the reverse. A
        // connection may take up to 15 s to open, and each read may take up to 45 s.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(45_000)
            .setUserAgent(MOBILE_USER_AGENT)
            .setDefaultRequestProperties(properties)
        val mediaItem = MediaItem.fromUri(Uri.parse(url))

        return if (isHlsUrl(url)) {
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }
    }

    private fun isHlsUrl(url: String): Boolean {
        // This is a case-insensitive substring test on the whole URL, so "a.M3U8?x=1" counts as
        // HLS.
        return url.contains(".m3u8", ignoreCase = true) ||
            url.contains("format=hls", ignoreCase = true)
    }

    private fun refererFor(url: String): String {
        return if (url.contains("baidu.com", ignoreCase = true) ||
            url.contains("bdstatic.com", ignoreCase = true)
        ) {
            "https://haokan.baidu.com/"
        } else {
            ""
        }
    }
}
