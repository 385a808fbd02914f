/*
 * Turns a task type string into display text and navigation. taskInfo overlays a server TaskItem
 * on defaults for each type. openDetail and goComplete first check a feature flag through
 * AppConfigHolder and return early when it fails. After that, openDetail starts the detail screen,
 * and goComplete switches to a MainActivity tab or shows the spin dialog.
 */
package com.renrilin.mychat.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.model.TaskItem
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.ui.spin.SpinWheelDialogFragment
import com.renrilin.mychat.ui.taskdetail.TaskDetailActivity

/** 任务跳转与展示工具 */
object TaskNavigator {

    /**
     * These keys are what TaskUiHelper.normalizeType returns, and they select the defaults and
     * feature keys below.
     */
    const val TYPE_DRAMA = "drama"
    const val TYPE_VIDEO = "video"
    const val TYPE_SPIN = "spin"

    data class TaskInfo(
        val title: String,
        val subtitle: String,
        val rewardHint: String,
        val actionLabel: String,
    )

    /**
     * The fallback is applied field by field; for example, a task with a blank title but a real
     * description gets the default title and keeps its own description.
     */
    fun taskInfo(context: Context, type: String, task: TaskItem? = null): TaskInfo {
        val fallback = fallbackInfo(context, type)
        if (task == null) return fallback
        return TaskInfo(
            title = task.title.ifBlank { fallback.title },
            subtitle = task.description.ifBlank { fallback.subtitle },
            rewardHint = task.rewardText.ifBlank { fallback.rewardHint },
            actionLabel = when {
                // Claimed is checked before completed, so a task that is both shows the completed
                // label, not claim reward.
                task.isClaimed -> context.getString(R.string.task_completed)
                task.isCompleted -> context.getString(R.string.task_claim_reward)
                else -> fallback.actionLabel
            },
        )
    }

    /**
     * Any type outside the three constants gets the generic daily-task defaults.
     */
    private fun fallbackInfo(context: Context, type: String): TaskInfo {
        return when (type) {
            TYPE_DRAMA -> TaskInfo(
                title = context.getString(R.string.task_detail_drama_title),
                subtitle = context.getString(R.string.task_detail_drama_subtitle),
                rewardHint = context.getString(R.string.task_detail_drama_reward),
                actionLabel = context.getString(R.string.task_detail_drama_action),
            )
            TYPE_VIDEO -> TaskInfo(
                title = context.getString(R.string.task_detail_video_title),
                subtitle = context.getString(R.string.task_detail_video_subtitle),
                rewardHint = context.getString(R.string.task_detail_reward_actual),
                actionLabel = context.getString(R.string.task_detail_video_action),
            )
            TYPE_SPIN -> TaskInfo(
                title = context.getString(R.string.task_detail_spin_title),
                subtitle = context.getString(R.string.task_detail_spin_subtitle),
                rewardHint = context.getString(R.string.task_detail_spin_reward),
                actionLabel = context.getString(R.string.task_detail_spin_action),
            )
            else -> TaskInfo(
                title = context.getString(R.string.task_daily),
                subtitle = context.getString(R.string.task_detail_daily_subtitle),
                rewardHint = context.getString(R.string.task_detail_reward_actual),
                actionLabel = context.getString(R.string.task_detail_action),
            )
        }
    }

    /**
     * When a task is given its fields travel as extras; otherwise only task_type is passed.
     */
    fun openDetail(context: Context, type: String, task: TaskItem? = null) {
        if (!ensureTaskFeature(context, type)) return
        val intent = Intent(context, TaskDetailActivity::class.java).apply {
            putExtra("task_type", type)
            task?.let {
                putExtra("task_id", it.id)
                putExtra("task_title", it.title)
                putExtra("task_desc", it.description)
                putExtra("task_reward", it.reward)
                putExtra("task_progress", it.progress)
                putExtra("task_target", it.target)
                putExtra("task_status", it.status)
            }
        }
        context.startActivity(intent)
    }

    fun goComplete(activity: Activity, type: String) {
        if (!ensureTaskFeature(activity, type)) return
        // Types other than the three constants do nothing here once the feature check has passed.
        when (type) {
            TYPE_DRAMA -> openMainTab(activity, 0)
            TYPE_VIDEO -> openMainTab(activity, 1)
            TYPE_SPIN -> {
                if (activity is FragmentActivity) {
                    SpinWheelDialogFragment.show(activity.supportFragmentManager)
                } else {
                    // With no fragment manager for the dialog, it falls back to main tab index 3.
                    openMainTab(activity, 3)
                }
            }
        }
    }

    /**
     * When already inside MainActivity, the tab is switched in place and no new activity is
     * started.
     */
    private fun openMainTab(activity: Activity, tabIndex: Int) {
        if (activity is MainActivity) {
            activity.selectTab(tabIndex)
            return
        }
        activity.startActivity(
            Intent(activity, MainActivity::class.java).apply {
                putExtra("extra_tab_index", tabIndex)
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and clears
                // the activities above it; the current activity is then finished as well.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            },
        )
        activity.finish()
    }

    private fun ensureTaskFeature(context: Context, type: String): Boolean {
        // Spin and unknown types share the is_welfare key and differ only in the label passed
        // along.
        val (configKey, label) = when (type) {
            TYPE_DRAMA -> "is_drama" to context.getString(R.string.task_feature_drama)
            TYPE_VIDEO -> "is_video" to context.getString(R.string.task_feature_video)
            TYPE_SPIN -> "is_welfare" to context.getString(R.string.task_feature_spin)
            else -> "is_welfare" to context.getString(R.string.task_feature_task)
        }
        return AppConfigHolder.ensureFeatureEnabled(context, configKey, label)
    }
}
