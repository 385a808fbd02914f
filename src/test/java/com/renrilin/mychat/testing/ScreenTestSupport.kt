package com.renrilin.mychat.testing

import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.util.AppConfigHolder
import kotlinx.coroutines.runBlocking
import localbackend.LocalBackend
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper's clock run one frame so views laid out since are measured (recycler rows bound); true. */
fun layOut(): Boolean {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    return true
}

/** Fetches the start config from the backend stand-in and applies it, as the splash does. */
fun loadStartConfig() {
    startBackend()
    AppConfigHolder.update(runBlocking { ConfigRepository().getStartConfig(true) }.getOrThrow())
}

/** Runs [block] with start_config fields of the backend stand-in replaced (JSON values), then restores them. */
fun withServerStartConfig(vararg fields: Pair<String, String>, block: () -> Unit) {
    startBackend()
    val old = fields.map { (key, json) -> key to LocalBackend.putStartConfig(key, JsonParser.parseString(json)) }
    try {
        loadStartConfig()
        block()
    } finally {
        old.forEach { (key, value: JsonElement?) -> LocalBackend.putStartConfig(key, value) }
        loadStartConfig()
    }
}

/**
 * The app's own listeners on this player, to be told what a device's decoder would report: ExoPlayer cannot
 * decode video under Robolectric.
 */
fun ExoPlayer.appListeners(): List<Player.Listener> {
    val set = javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(this)
    val holders = set.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(set) as Iterable<*>
    return holders.map { h -> h!!.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(h) as Player.Listener }
        .filter { it.javaClass.name.startsWith("com.renrilin.mychat.") }
}
