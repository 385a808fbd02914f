/*
 * Maps a TaskItem to a navigator type by matching substrings of its lowercased actionType, or of
 * type when actionType is blank, and finds the first task of a given type.
 */
package com.renrilin.mychat.util

import com.renrilin.mychat.R
import com.renrilin.mychat.model.TaskItem

object TaskUiHelper {

    fun normalizeType(task: TaskItem): String {
        // For example, a blank actionType with type "Daily_Video" gives raw "daily_video", which
        // matches video.
        val raw = (task.actionType.ifBlank { task.type }).lowercase()
        // Drama is tested first, so a raw string containing both drama and video maps to drama; an
        // unmatched value is returned lowercased as it is.
        return when {
            raw.contains("drama") || raw.contains(ResText.get(R.string.task_feature_drama).lowercase()) -> TaskNavigator.TYPE_DRAMA
            raw.contains("video") || raw.contains(ResText.get(R.string.task_feature_video).lowercase()) -> TaskNavigator.TYPE_VIDEO
            raw.contains("spin") || raw.contains(ResText.get(R.string.task_feature_spin).lowercase()) -> TaskNavigator.TYPE_SPIN
            else -> raw
        }
    }

    fun findByNavType(tasks: List<TaskItem>, navType: String): TaskItem? {
        return tasks.firstOrNull { normalizeType(it) == navType }
    }
}
