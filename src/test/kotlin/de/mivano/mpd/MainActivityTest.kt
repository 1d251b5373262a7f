package de.mivano.mpd

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import de.mivano.mpd.stubs.MpdServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The real MainActivity under Robolectric: the setup screen with its server field, then a login
 * against the replacement server (stubs/) that lands on the albums tab. The host's part: Robolectric
 * creates no manifest providers, so the Compose resources provider and a test WorkManager are set up
 * before the activity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = phoneHost()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    @Test
    fun startsAtSetupAndLogsInToTheAlbumsTab() {
        compose.onNodeWithText("Server").assertExists()
        screenshot("setup")
        signInOnSetup(compose, server.baseUrl)
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Alben").fetchSemanticsNodes().isNotEmpty() }
        screenshot("albums")
    }

    private fun screenshot(name: String) {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bild = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bild))
        // Real text leaves more than one colour in the window.
        val farben = HashSet<Int>()
        for (y in 0 until bild.height step 8) for (x in 0 until bild.width step 8) farben += bild.getPixel(x, y)
        assertTrue("$name is blank", farben.size > 2)
        File("target/screenshots").apply { mkdirs() }.resolve("$name.png").outputStream().use { bild.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
