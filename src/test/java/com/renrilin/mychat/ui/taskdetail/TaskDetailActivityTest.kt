/*
 * Checks the task detail screen under Robolectric for two task states. A helper opens the screen
 * the way TaskNavigator.openDetail launches it from a host screen. The single test logs in, reads
 * the bound texts, and clicks the action button on a task built without a status, which should
 * navigate to MainActivity. It then opens a copy of that task with status 1, where the click
 * should claim the reward in place.
 */
package com.renrilin.mychat.ui.taskdetail

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renrilin.mychat.R
import com.renrilin.mychat.model.TaskItem
import com.renrilin.mychat.testing.loginAs
import com.renrilin.mychat.testing.startedNext
import com.renrilin.mychat.testing.waitFor
import com.renrilin.mychat.ui.main.MainActivity
import com.renrilin.mychat.util.TaskNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskDetailActivityTest {

    /** Opens the detail screen for [task] as TaskNavigator.openDetail starts it from a host screen. */
    private fun openDetail(task: TaskItem): TaskDetailActivity {
        // A bare AppCompatActivity is enough as the host, because only the intent it records
        // matters. Robolectric keeps the intent that openDetail starts instead of launching it.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        TaskNavigator.openDetail(host, TaskNavigator.TYPE_VIDEO, task)
        // The captured intent carries whatever extras openDetail put in, so the detail activity is
        // built from exactly what the app sends. setup drives it through create, start and resume.
        return Robolectric.buildActivity(TaskDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun detailShowsTheTaskAndItsButtonGoesToDoItOrClaimsIt() {
        loginAs("task-detail")
        // The expected texts come from these fields: reward 500 becomes "+500金币", and progress 1
        // with target 3 becomes "进度 1/3".
        val task = TaskItem(id = 7, type = "video", title = "看视频赚金币", description = "看满3个视频", reward = 500, progress = 1, target = 3)
        val todo = openDetail(task)
        assertEquals("看视频赚金币", todo.findViewById<TextView>(R.id.tv_task_title).text.toString())
        assertEquals("+500金币", todo.findViewById<TextView>(R.id.tv_reward).text.toString())
        assertEquals("进度 1/3", todo.findViewById<TextView>(R.id.tv_progress_text).text.toString())
        // Status 0: goComplete sends a video task to the main screen's tab 1 and closes the detail.
        todo.findViewById<TextView>(R.id.btn_complete).performClick()
        assertEquals(MainActivity::class.java.name, todo.startedNext())
        // The tab index is read with -1 as the fallback, so a missing extra fails the assertion
        // instead of passing as some other tab.
        assertEquals(1, shadowOf(todo).nextStartedActivity.getIntExtra(MainActivity.EXTRA_TAB_INDEX, -1))
        assertTrue(todo.isFinishing)

        // Status 1: the claim (which sends no request) toasts and marks the task claimed.
        val claimable = openDetail(task.copy(status = 1))
        val button = claimable.findViewById<TextView>(R.id.btn_complete)
        assertEquals("领取奖励", button.text.toString())
        button.performClick()
        // The button turning disabled is the signal that the claim has finished. waitFor polls for
        // it, so the toast and the new label are read only after the claim completes.
        waitFor("claimed") { !button.isEnabled }
        assertEquals("奖励领取成功", ShadowToast.getTextOfLatestToast())
        assertEquals("已领取", button.text.toString())
        // Unlike the go-do path, claiming keeps the detail screen open.
        assertFalse(claimable.isFinishing)
    }
}
