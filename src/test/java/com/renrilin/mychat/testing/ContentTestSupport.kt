package com.renrilin.mychat.testing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer

/** The row at [position], scrolled into view and laid out. */
fun RecyclerView.rowAt(position: Int): View {
    scrollToPosition(position)
    waitFor("row $position") { layOut() && findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The file name of the media the player was given. */
fun ExoPlayer.mediaName(): String? = currentMediaItem?.localConfiguration?.uri?.lastPathSegment
