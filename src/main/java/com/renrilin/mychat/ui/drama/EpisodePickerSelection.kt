/*
 * Handles an episode picked from a bottom sheet: the sheet closes first, then a free or unlocked
 * episode plays at once.
 */
package com.renrilin.mychat.ui.drama

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renrilin.mychat.model.DramaEpisode

internal class EpisodePickerSelection(
    private val dialog: BottomSheetDialog,
    private val activity: DramaPlayerActivity
) : Function1<DramaEpisode, Unit> {
    override fun invoke(episode: DramaEpisode) {
        dialog.dismiss()
        if (episode.isUnlocked || episode.isFree) {
            activity.selectAndPlay(episode, true)
        } else {
            // A locked episode is kept as pendingEpisode, blocked, and sent to the unlock dialog.
            activity.saveEpisodeBeforeUnlock()
            activity.pendingEpisode = episode
            activity.blockLockedEpisode(episode)
            activity.showUnlockDialog(episode)
        }
    }
}
