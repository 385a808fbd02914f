/*
 * Shows one task's details, built from intent extras, and lets the user act on it. onCreate must
 * call readIntent before bindUi, because bindUi and the click handler read the task fields that
 * readIntent fills. TaskNavigator.taskInfo supplies the title, subtitle, reward hint and button
 * label, while the extras supply the reward, progress and status numbers. The button claims the
 * reward through TaskViewModel when status is 1, closes the screen when status is 2 or more, and
 * otherwise hands off to TaskNavigator.goComplete. After a claim the status is set to 2 locally
 * and the UI is bound again, and ViewModel errors are shown as toasts.
 */
package com.renrilin.mychat.ui.taskdetail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renrilin.mychat.R
import com.renrilin.mychat.databinding.ActivityTaskDetailBinding
import com.renrilin.mychat.model.TaskItem
import com.renrilin.mychat.ui.ad.SecondaryBottomBannerHelper
import com.renrilin.mychat.util.CoinUtil
import com.renrilin.mychat.util.RewardHelper
import com.renrilin.mychat.util.TaskNavigator
import com.renrilin.mychat.util.toast
import com.renrilin.mychat.viewmodel.TaskViewModel

class TaskDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTaskDetailBinding
    private lateinit var taskViewModel: TaskViewModel

    /**
     * These defaults only last until readIntent runs; readIntent falls back to the same values
     * when an extra is absent.
     */
    private var taskType = "video"
    private var taskId = 0L
    private var taskStatus = 0
    private var taskReward = 0
    private var taskProgress = 0
    private var taskTarget = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SecondaryBottomBannerHelper.install(this)

        taskViewModel = ViewModelProvider(this)[TaskViewModel::class.java]
        readIntent()
        bindUi()
        setupActions()
    }

    private fun readIntent() {
        taskType = intent.getStringExtra(EXTRA_TASK_TYPE) ?: "video"
        taskId = intent.getLongExtra(EXTRA_TASK_ID, 0L)
        taskStatus = intent.getIntExtra(EXTRA_TASK_STATUS, 0)
        taskReward = intent.getIntExtra(EXTRA_TASK_REWARD, 0)
        taskProgress = intent.getIntExtra(EXTRA_TASK_PROGRESS, 0)
        taskTarget = intent.getIntExtra(EXTRA_TASK_TARGET, 0)
    }

    /**
     * With no positive id there is no real task, so TaskNavigator.taskInfo receives null and works
     * from the type alone.
     */
    private fun buildTaskItem(): TaskItem? {
        if (taskId <= 0) return null
        return TaskItem(
            id = taskId,
            type = taskType,
            title = intent.getStringExtra(EXTRA_TASK_TITLE).orEmpty(),
            description = intent.getStringExtra(EXTRA_TASK_DESC).orEmpty(),
            reward = taskReward,
            progress = taskProgress,
            target = taskTarget,
            status = taskStatus
        )
    }

    /**
     * Runs again after a successful claim, so every view it touches must be set on both branches.
     */
    private fun bindUi() {
        val item = buildTaskItem()
        val info = TaskNavigator.taskInfo(this, taskType, item)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.title = info.title
        binding.tvTaskTitle.text = info.title
        binding.tvTaskSubtitle.text = info.subtitle
        // For example, a reward of 50 shows "+" followed by CoinUtil's formatting of 50, while a
        // reward of 0 falls back to the navigator's hint text.
        binding.tvReward.text = if (taskReward > 0) "+" + CoinUtil.formatCoins(taskReward.toLong()) else info.rewardHint

        if (taskTarget > 0) {
            binding.layoutProgressCard.visibility = android.view.View.VISIBLE
            binding.tvProgressText.text = getString(R.string.task_progress_format, taskProgress, taskTarget)
            binding.progressBar.max = taskTarget
            // Clamps for the bar only: progress 12 with target 10 draws a full bar, but the text
            // above still reads 12 and 10.
            binding.progressBar.progress = taskProgress.coerceIn(0, taskTarget)
        } else {
            binding.layoutProgressCard.visibility = android.view.View.GONE
        }

        // A status of 2 or more counts as done, so the button is dimmed and disabled.
        val isDone = taskStatus >= 2
        binding.btnComplete.text = info.actionLabel
        binding.btnComplete.isEnabled = !isDone
        binding.btnComplete.alpha = if (isDone) 0.5f else 1f
    }

    private fun setupActions() {
        binding.btnComplete.setOnClickListener {
            // Branch order matters: a claimable status of 1 is claimed only with a valid id, and
            // with no id it falls through to goComplete.
            when {
                taskId > 0 && taskStatus == 1 -> claimReward()
                taskStatus >= 2 -> finish()
                else -> TaskNavigator.goComplete(this, taskType)
            }
        }

        taskViewModel.error.observe(this) { msg ->
            if (!msg.isNullOrBlank()) {
                msg.toast(this)
                // Clearing the error stops the last message from being toasted again when LiveData
                // redelivers it to a new observer.
                taskViewModel.clearError()
            }
        }
    }

    private fun claimReward() {
        taskViewModel.claimTask(taskId) { coins ->
            taskStatus = 2
            bindUi()
            // A claim that returns zero coins still succeeded, so only a plain toast is shown.
            if (coins > 0) {
                RewardHelper.showCoinReward(this, coins, getString(R.string.task_reward_success))
            } else {
                getString(R.string.reward_claim_success).toast(this)
            }
        }
    }

    companion object {
        const val EXTRA_TASK_TYPE = "task_type"
        const val EXTRA_TASK_ID = "task_id"
        const val EXTRA_TASK_TITLE = "task_title"
        const val EXTRA_TASK_DESC = "task_desc"
        const val EXTRA_TASK_REWARD = "task_reward"
        const val EXTRA_TASK_PROGRESS = "task_progress"
        const val EXTRA_TASK_TARGET = "task_target"
        const val EXTRA_TASK_STATUS = "task_status"
    }
}
