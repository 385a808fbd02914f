/*
 * Sealed feed entry type whose one variant wraps a single Video.
 */
package com.renrilin.mychat.ui.main

import com.renrilin.mychat.model.Video

sealed class FeedItem {
    data class VideoItem(val video: Video) : FeedItem()
}
