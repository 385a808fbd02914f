/*
 * Runs a scripted session against the real app. run starts the local backend and WeChatStandIn,
 * launches the launcher activity, then hands each step line to step and calls settle after it.
 * Activities are tracked in stack, a back stack the class keeps itself. launch pushes onto it,
 * pausing and stopping the previous top. follow launches intents the app started and tears down
 * finishing activities. It runs from settle and from every slice of a wait. find and findText look
 * through shown dialogs before the activity window, and show prints the visible texts and writes a
 * PNG of the screen.
 */
package com.renrilin.mychat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.allViews
import com.renrilin.mychat.testing.WeChatStandIn
import com.renrilin.mychat.testing.startBackend
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command's host (README, "Start"): runs the app under Robolectric from its launcher activity against the
 * backend stand-in, and plays the person at the screen from the steps in the system property "steps" (a file, or
 * steps separated by ';'). It is not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds controllers in launch order, and the last one is the foreground activity.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    /**
     * Requires a non-empty stack: once follow has removed every activity, top throws.
     */
    private val top: Activity get() = stack.last().get()

    @Test
    fun run() {
        startBackend()
        WeChatStandIn.install(app)
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        settle()
        // With no property, spec is "". That is not a file, so split yields one empty line, the
        // filter drops it, and the run ends after launch.
        val spec = System.getProperty("steps").orEmpty()
        val steps = if (File(spec).isFile) File(spec).readLines() else spec.split(';')
        // Blank lines and lines starting with '#' are skipped, so a steps file can carry comments.
        for (line in steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            // The first word is the verb and the trimmed rest is the argument. "tap btn_ok" gives
            // ("tap", "btn_ok"), and "back" gives ("back", "").
            step(line.substringBefore(' '), line.substringAfter(' ', "").trim())
            // Settling after every step lets network answers and started activities land before
            // the next step looks at the screen.
            settle()
        }
    }

    /**
     * An unknown verb throws, which ends the run. "type" splits its argument once: "type et_name
     * hi there" puts "hi there" into et_name. "back" goes to the last shown dialog first, then the
     * activity's back dispatcher, then plain onBackPressed. "wait" splits the milliseconds into
     * 100 ms slices rounded down, with at least one: "wait 250" gives 2 slices and "wait 50" gives
     * 1.
     */
    private fun step(verb: String, arg: String) {
        when (verb) {
            "tap" -> find(arg).performClick()
            "tap-text" -> findText(arg.removeSurrounding("\"")).performClick()
            "type" -> (find(arg.substringBefore(' ')) as EditText).setText(arg.substringAfter(' ', ""))
            "check" -> (find(arg) as CompoundButton).isChecked = true
            "back" -> dialogs().lastOrNull()?.onBackPressed()
                ?: (top as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top.onBackPressed()
            "wait" -> repeat((arg.toLong() / 100).toInt().coerceAtLeast(1)) {
                // Advances the looper clock by 100 ms, running every delayed task that falls due
                // in that slice.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // Following after each slice launches activities started partway through the wait,
                // rather than only at its end.
                follow()
            }
            "wechat" -> launch(when (arg) {
                "cancel" -> WeChatStandIn.authAnswer(app, null, BaseResp.ErrCode.ERR_USER_CANCEL)
                "deny" -> WeChatStandIn.authAnswer(app, null, BaseResp.ErrCode.ERR_AUTH_DENIED)
                else -> WeChatStandIn.authAnswer(app, arg)
            })
            "wechat-mini" -> launch(WeChatStandIn.answer(app, WXLaunchMiniProgram.Resp().apply {
                // The argument "cancel" sets the cancel error code. Any other text is returned as
                // extMsg.
                if (arg == "cancel") errCode = BaseResp.ErrCode.ERR_USER_CANCEL else extMsg = arg
            }))
            "pick-image" -> {
                // Takes the result request the top activity made and fails the step if there was
                // none.
                val request = shadowOf(top).nextStartedActivityForResult ?: error("nothing asked for an image")
                // The gallery answers with a content URI whose bytes are a picture.
                val picked = Uri.parse("content://gallery.app.example/picked/${System.nanoTime()}")
                // The supplier builds a fresh stream on every open: a 64×64 single-colour bitmap
                // encoded as PNG.
                shadowOf(app.contentResolver).registerInputStreamSupplier(picked) {
                    val png = java.io.ByteArrayOutputStream()
                    Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3F8FE0.toInt()) }
                        .compress(Bitmap.CompressFormat.PNG, 100, png)
                    png.toByteArray().inputStream()
                }
                // Delivers RESULT_OK with the picked URI to the top activity, as the answer to the
                // request taken above.
                shadowOf(top).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
            }
            "show" -> show(arg.ifEmpty { "screen" })
            else -> error("unknown step: $verb")
        }
    }

    /** Plays the system's part: starts what the app started, closes what it finished. */
    private fun follow() {
        // The sequence pops queued intents until none remain. Reversing it launches the
        // first-popped intent last, so that one ends on top.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
        started.forEach { launch(it) }
        // filter builds a separate list, so removing controllers from stack inside the loop does
        // not disturb the iteration.
        stack.filter { it.get().isFinishing }.forEach { finished ->
            val wasTop = finished === stack.last()
            finished.pause().stop().destroy()
            stack.remove(finished)
            // Only a finished top resumes the one below it. A finished activity lower in the stack
            // is torn down without touching the top.
            if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
        }
    }

    private fun launch(intent: Intent) {
        val name = intent.component?.className
        // Implicit intents and intents for other packages are only printed, since no activity of
        // this app can be built for them.
        if (name == null || intent.component?.packageName != app.packageName) {
            println("  [opens outside the app] $intent ${intent.dataString.orEmpty()}")
            return
        }
        // Pauses and stops the old top before the new activity is created, matching what Android
        // does when one activity covers another.
        stack.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
    }

    /** Lets the app's network calls answer and its posted work run, for about a second. */
    private fun settle() {
        // Sixty rounds of 15 ms sleeps take about 0.9 s of real time. Each round runs main-looper
        // work that is due, including answers posted from network threads, then follows activity
        // changes.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            Thread.sleep(15)
        }
    }

    /**
     * Keeps only dialogs still showing. Dismissed ones drop out here.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * Reversed, so the last-listed dialog is searched first and the activity window after every
     * dialog.
     */
    private fun roots(): List<View> = dialogs().reversed().mapNotNull { it.window?.decorView } + top.window.decorView

    private fun find(idName: String): View {
        // getIdentifier returns 0 when the app has no id of that name, and require turns that into
        // a clear failure.
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        require(id != 0) { "no view id named $idName" }
        // A view with the id that is not shown is skipped, so a hidden copy in a dialog does not
        // hide a visible one in a later root.
        return roots().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
            ?: error("no visible view $idName on ${top.javaClass.simpleName}")
    }

    /** The visible view showing exactly [text], or its nearest clickable ancestor: the top dialog first. */
    private fun findText(text: String): View = roots().firstNotNullOfOrNull { root ->
        root.allViews.filter { it is TextView && it.isShown && it.text.toString() == text }
            .firstNotNullOfOrNull { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } }
    } ?: error("no visible view showing \"$text\" on ${top.javaClass.simpleName}")

    private fun show(name: String) {
        println("  activity: ${top.javaClass.name}")
        dialogs().forEach { println("  dialog: ${it.javaClass.name}") }
        roots().forEach { root -> texts(root).forEach { println("  text: $it") } }
        ShadowToast.getTextOfLatestToast()?.let { println("  last toast: $it") }
        val decor = top.window.decorView
        // Before layout the decor can measure 0×0. createBitmap rejects a zero size, so each side
        // is at least 1.
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        // Dialog windows are drawn over the activity, all from the canvas origin.
        dialogs().forEach { it.window?.decorView?.draw(canvas) }
        // "show" with no argument writes target/screens/screen.png, and the same name overwrites
        // the earlier file.
        val file = File("target/screens/$name.png").absoluteFile.apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: $file")
    }

    /**
     * Hidden subtrees are pruned. Line breaks become spaces, so each text prints on one line.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString().replace('\n', ' '))
        else -> emptyList()
    }
}
