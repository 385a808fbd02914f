package com.renrilin.mychat.testing

import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet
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
 * Tells the player's listeners (the app's among them) what a device's decoder would: ExoPlayer cannot decode
 * video under Robolectric.
 */
@Suppress("UNCHECKED_CAST")
fun ExoPlayer.sendToListeners(event: (Player.Listener) -> Unit) {
    val field = javaClass.getDeclaredField("listeners").apply { isAccessible = true }
    (field.get(this) as ListenerSet<Player.Listener>).sendEvent(-1) { event(it) }
}
