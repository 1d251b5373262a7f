// The start's run under Robolectric (Start.kt launches it with JUnitCore): does the host's part,
// launches MainActivity and plays the user's steps, one a line, printing each:
//   tap <element>                    click the element
//   hold <element>                   press it long
//   swipe <left|right|up|down> [<element>]   swipe across it (or across the screen)
//   drag <element> <element>         press the first long, move to the second, let go
//   type <label> <text> [<label> <text> …]   type into the field under (or labelled) <label>
//   pickdate <year> <month> <day>    set the open date picker and press its OK
//   picktime <hour> <minute>         set the open time picker and press its OK
//   back                             press the system back button (the topmost window takes it)
//   wait <text>                      wait until <text> shows (30 s at most)
//   shot <file.png>                  save the window as PNG
//   photos <n>                       put n photos into the device's media store
//   restart                          close the app and open it again (its stored data stays)
// An element is what shows <text> (or has it as description), <text> #n the n-th of them, and #n alone
// the n-th clickable element that shows no text (a picture, a switch); it is scrolled into view first.
// While a menu or dialog shows, an element (and a swipe without one) is looked for in it alone, as a finger reaches only it.
// Words with spaces go in double quotes; $SERVER, $HTTPS, $ADMIN and $PASSWORD stand for the start's values.
// After each step time passes (for the composition too) until the screen has stopped changing, and it is drawn.
package de.mivano.mpd.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.mivano.mpd.MainActivity
import java.io.File
import java.time.Duration
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's size; "large" makes the platform's preferred dialog width 440dp, not 320dp, so a dialog
// on this screen is measured once a pass: measured at 320dp and then at the screen's width, a dialog
// with a text field never got idle (Robolectric issue 8460).
@Config(qualifiers = "w400dp-h800dp-large-xhdpi", shadows = [PdfRendererStandIn::class, PdfPageStandIn::class])
class StartRun {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var main: ActivityController<MainActivity>
    private val activity: ComponentActivity get() = main.get()
    private var answered: ShadowActivity.IntentSenderRequest? = null

    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The host's part: the providers a phone creates from the manifest, the permissions a user
        // grants, and the media store.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION,
        )
        // The first image decoding of native graphics loads classes through JNI; on one of the app's
        // image-loading threads that load failed (Class not found: java/nio/FloatBuffer) and aborted
        // the JVM. One decoding here, on the main thread, does it first.
        val png = File(app.cacheDir, "start.png")
        png.outputStream().use { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        png.inputStream().use { BitmapFactory.decodeFileDescriptor(it.fd) }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // Standard input is read as it comes; through Maven it never ends, so a line "quit" ends it.
        val file = System.getProperty("mpd.start.steps")
        val lines = if (file == "-") generateSequence(::readLine).takeWhile { it.trim() != "quit" } else File(file).readLines().asSequence()
        for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("step: $line")
            runCatching { step(words(line)) }.onFailure {
                println("on screen:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
                throw it
            }
            settle()
        }
        println("start: steps done")
    }

    private fun words(line: String): List<String> =
        Regex("\"([^\"]*)\"|(\\S+)").findAll(line).map { m ->
            (m.groups[1] ?: m.groups[2])!!.value.replace("\$SERVER", System.getProperty("mpd.start.server"))
                .replace("\$HTTPS", System.getProperty("mpd.start.https"))
                .replace("\$ADMIN", System.getProperty("mpd.start.admin"))
                .replace("\$PASSWORD", System.getProperty("mpd.start.password"))
        }.toList()

    private fun step(w: List<String>) {
        val rest = w.drop(1).joinToString(" ")
        when (w[0]) {
            "tap" -> element(w.drop(1)).performClick()
            "hold" -> element(w.drop(1)).performTouchInput { longClick() }
            "swipe" -> (if (w.size > 2) element(w.drop(2)) else compose.onAllNodes(top() ?: isRoot()).onLast()).performTouchInput {
                when (w[1]) { "left" -> swipeLeft(); "right" -> swipeRight(); "up" -> swipeUp(); "down" -> swipeDown(); else -> error("swipe ${w[1]}?") }
            }
            "drag" -> {
                // The first element is one word, with its #n if one follows; the second is the rest.
                val cut = if (w.size > 3 && nth.matches(w[2]) && !nth.matches(w[1])) 3 else 2
                val (from, to) = element(w.subList(1, cut)) to element(w.drop(cut))
                val by = to.fetchSemanticsNode().boundsInRoot.center - from.fetchSemanticsNode().boundsInRoot.center
                from.performTouchInput {
                    down(center); advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
                    repeat(10) { moveBy(by / 10f) }; up()
                }
            }
            "type" -> w.drop(1).chunked(2).forEach { (label, text) -> field(label).performTextReplacement(text) }
            // The platform's pickers are no Compose: set as a user picks, then OK calls the app's own listener.
            "pickdate" -> compose.runOnUiThread {
                picker<DatePickerDialog>().run { updateDate(w[1].toInt(), w[2].toInt() - 1, w[3].toInt()); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            }
            "picktime" -> compose.runOnUiThread {
                picker<TimePickerDialog>().run { updateTime(w[1].toInt(), w[2].toInt()); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            }
            // The key goes to the topmost window, as on a phone: an open dialog or menu closes first.
            "back" -> compose.runOnUiThread {
                val top = windows().last()
                listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            // It looks before time passes, so a short message that already shows is seen.
            "wait" -> compose.waitUntil(30_000) { compose.onAllNodes(shows(rest, true)).fetchSemanticsNodes().isNotEmpty().also { if (!it) settle(1) } }
            "shot" -> shot(File(rest))
            "photos" -> MediaStoreHost.addPhotos(activity, rest.toInt())
            "restart" -> {
                activity.finish()
                main.pause().stop().destroy()
                main = Robolectric.buildActivity(MainActivity::class.java).setup()
            }
            else -> error("unknown step: ${w[0]}")
        }
    }

    private val nth = Regex("#\\d+")

    /** The element that [w] names (see the top), scrolled into view when it is in a scrolling container. */
    private fun element(w: List<String>): SemanticsNodeInteraction {
        val n = w.lastOrNull()?.takeIf { nth.matches(it) }?.drop(1)?.toInt()
        val text = (if (n != null) w.dropLast(1) else w).joinToString(" ")
        val picture = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
        val node = compose.onAllNodes(reached(if (text.isEmpty()) picture else shows(text)))[(n ?: 1) - 1]
        if (hasAnyAncestor(hasScrollAction()).matches(node.fetchSemanticsNode())) node.performScrollTo()
        return node
    }

    /** The element that shows [text]: exactly, else as part of its text. */
    private fun shows(text: String, substring: Boolean = false): SemanticsMatcher {
        val exact = hasText(text) or hasContentDescription(text)
        return if (!substring && compose.onAllNodes(reached(exact)).fetchSemanticsNodes().isNotEmpty()) exact
        else hasText(text, true) or hasContentDescription(text, true)
    }

    /** The text field labelled [label], or the nearest one below the text [label]. */
    private fun field(label: String) = compose.onAllNodes(reached(hasSetTextAction())).let { fields ->
        val nodes = fields.fetchSemanticsNodes()
        val own = nodes.indexOfFirst { hasText(label).matches(it) }
        if (own >= 0) return@let fields[own]
        val at: Rect = compose.onAllNodes(reached(hasText(label) and !hasSetTextAction()), true).fetchSemanticsNodes()
            .firstOrNull()?.boundsInRoot ?: error("no text \"$label\" on screen")
        val below = nodes.withIndex().filter { it.value.boundsInRoot.top >= at.top }
            .minByOrNull { it.value.boundsInRoot.top } ?: error("no field under \"$label\"")
        fields[below.index]
    }

    /** The topmost menu or dialog that shows, if one does (a menu opens over a dialog, not under it). */
    private fun top(): SemanticsMatcher? = listOf(isPopup(), isDialog()).firstOrNull { compose.onAllNodes(it).fetchSemanticsNodes().isNotEmpty() }

    /** [matcher] within the topmost menu or dialog while one shows: a finger reaches only that. */
    private fun reached(matcher: SemanticsMatcher) = top()?.let { matcher and hasAnyAncestor(it) } ?: matcher

    /** The platform's picker dialog that shows. */
    private inline fun <reified D : Dialog> picker(): D =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? D ?: error("no ${D::class.java.simpleName} open")

    /** The windows that show, bottom to top: the activity's, then dialogs and popups over it. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).filter { it.isShown }
    }

    private var screen: Bitmap? = null

    /** Draws every window (the activity's, then dialogs and popups over it) as the screen shows them, as a
     *  phone does: views such as the lightbox's image view lay out, and take gestures, only once drawn. */
    private fun draw(): Bitmap {
        val decor = activity.window.decorView
        val bitmap = screen?.takeIf { it.width == decor.width && it.height == decor.height }
            ?: Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888).also { screen = it }
        bitmap.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(bitmap)
        for (view in windows()) {
            val params = view.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Robolectric does not place windows: place each by its gravity, as the window manager does.
            val at = android.graphics.Rect()
            Gravity.apply(params?.gravity?.takeIf { it != 0 } ?: Gravity.CENTER, view.width, view.height,
                android.graphics.Rect(0, 0, decor.width, decor.height), params?.x ?: 0, params?.y ?: 0, at, View.LAYOUT_DIRECTION_LTR)
            canvas.save()
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        return bitmap
    }

    private fun shot(file: File) {
        val bitmap = draw()
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /** Lets time pass, for the main looper and the composition's clock, until the screen has not changed
     *  for a second ([rounds] checks at most), answering the system's media requests as a user who
     *  confirms; the screen is drawn once it has become still (or at the end, if it never did). */
    private fun settle(rounds: Int = 100) {
        var last = ""
        var still = 0
        var drawn = false
        repeat(rounds) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.mainClock.advanceTimeBy(100)
            compose.waitForIdle()
            answerRequest()
            // The device has network and power: queued work whose constraints wait for them runs.
            WorkManager.getInstance(activity).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                .forEach { WorkManagerTestInitHelper.getTestDriver(activity)!!.setAllConstraintsMet(it.id) }
            val now = compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)
            still = if (now == last) still + 1 else 0
            // The screen has become still: it is drawn, as a phone draws it.
            if (still == 1) { draw(); drawn = true }
            if (still >= 10) return
            last = now
        }
        if (!drawn) draw()
    }

    private fun answerRequest() {
        val request = shadowOf(activity).lastIntentSenderRequest ?: return
        if (request === answered) return
        answered = request
        val asked: Intent = shadowOf(activity.application).nextStartedActivity ?: return
        println("dialog: ${asked.action}: confirmed")
        MediaStoreHost.confirm(activity, asked)
        activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
    }
}
