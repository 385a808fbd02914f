/*
 * Sorts episodes by ascending episodeNum; each item must be a DramaEpisode or the cast throws.
 */
package com.renrilin.mychat.ui.drama

import com.renrilin.mychat.model.DramaEpisode
import java.util.Comparator

internal class EpisodeNumComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T) =
        compareValues((a as DramaEpisode).episodeNum, (b as DramaEpisode).episodeNum)
}
