package com.renrilin.mychat.testing

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.util.ListenerSet
import com.renrilin.mychat.repository.ConfigRepository
import com.renrilin.mychat.util.AppConfigHolder
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Applies the backend stand-in's current start config, as the splash does. */
fun applyServerConfig() {
    startBackend()
    AppConfigHolder.update(runBlocking { ConfigRepository().getStartConfig(true) }.getOrThrow())
}

/** Lets the main looper's clock run [ms] (posted delays, layout frames). */
fun advance(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** The row at [position], scrolled into view and laid out. */
fun RecyclerView.rowAt(position: Int): View {
    scrollToPosition(position)
    waitFor("row $position") { advance(); findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Tells the player's listeners (the app's) what a device's decoder would; Robolectric cannot decode video. Called
 * one by one, outside the player's own event dispatch, as a decoder's report would arrive.
 */
fun ExoPlayer.driveListeners(event: (Player.Listener) -> Unit) {
    val set = javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(this) as ListenerSet<*>
    val holders = ListenerSet::class.java.getDeclaredField("listeners").apply { isAccessible = true }.get(set) as Collection<*>
    holders.toList().forEach { holder ->
        event(holder!!.javaClass.getDeclaredField("listener").apply { isAccessible = true }.get(holder) as Player.Listener)
    }
}

/** The file name of the media the player was given. */
fun ExoPlayer.mediaName(): String? = currentMediaItem?.localConfiguration?.uri?.lastPathSegment
