package de.mivano.mpd

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.mivano.mpd.stubs.MpdServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Album jobs (C, D) through the real MainActivity against the replacement server; the host setup as in MainActivityTest. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                Robolectric.setupContentProvider(AndroidContextProvider::class.java, "de.mivano.mpd.resources.AndroidContextProvider")
                WorkManagerTestInitHelper.initializeTestWorkManager(
                    ApplicationProvider.getApplicationContext(), Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
                )
                base.evaluate()
            }
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    /** Seeds through the server's API: a folder of [photos] JPEGs made an album. */
    private fun seedAlbum(name: String, photos: Int) {
        val vm = AndroidAppViewModel(RuntimeEnvironment.getApplication())
        vm.serverUrl = server.baseUrl; vm.username = "admin"; vm.password = "admin-password-1"
        vm.login()
        val end = System.currentTimeMillis() + 10_000
        while (vm.state !is AppState.LoggedIn) {
            check(System.currentTimeMillis() < end && vm.error == null) { "login: ${vm.error}" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
        val jpeg = File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        runBlocking {
            for (i in 1..photos) vm.api.uploadFile(server.baseUrl, "shared", name, "2024-05-0${i}_12-30-00-a.jpg", jpeg)
            vm.api.createAlbum(server.baseUrl, "shared", name, "2024-05-01_12-30-00-a.jpg")
        }
    }

    private fun signIn() {
        val felder = compose.onAllNodes(hasSetTextAction())
        felder[0].performTextInput(server.baseUrl)
        felder[1].performTextInput("admin")
        felder[2].performTextInput("admin-password-1")
        compose.onNodeWithText("Sign in").performClick()
    }

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun browseOpenReadAndOpenAPhotoInTheLightbox() {
        seedAlbum("Urlaub", 3)
        signIn()
        waitForText("Urlaub")
        compose.onNodeWithText("Urlaub").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("2024-05-03_12-30-00-a.jpg").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithContentDescription("2024-05-02_12-30-00-a.jpg")[0].performClick()
        // D2: the lightbox opens over the album.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Back to Urlaub").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun createAnEmptyAlbumThenAddTextBlocksWithAutosaveAndUndo() {
        signIn()
        waitForText("New album")
        compose.onNodeWithText("New album").performClick()
        compose.onAllNodesWithText("Empty album")[0].performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Leer")
        compose.onNodeWithText("Create").performClick()
        // C5: the new album opens.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Edit").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Edit").performClick()
        for (text in listOf("Erster Tag", "Zweiter Tag")) {
            compose.onNodeWithContentDescription("Add").performClick()
            compose.onNodeWithText("Text").performClick()
            compose.onAllNodes(hasSetTextAction())[0].performTextInput(text)
            compose.onNodeWithText("OK").performClick()
            waitForText(text)
        }
        compose.onNodeWithContentDescription("Undo").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Zweiter Tag").fetchSemanticsNodes().isEmpty() }
        waitForText("Saved")
        compose.onAllNodesWithContentDescription("Done")[0].performClick()
        compose.onNodeWithContentDescription("Close").performClick()
        waitForText("Leer")
        compose.onNodeWithText("Leer").performClick()
        waitForText("Erster Tag")
        compose.onNodeWithText("Zweiter Tag").assertDoesNotExist()
    }

    @Test
    fun renameFromTheTileMenu() {
        seedAlbum("Urlaub", 1)
        signIn()
        waitForText("Urlaub")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Rename").performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().apply { performTextClearance(); performTextInput("Sommer") }
        compose.onAllNodesWithText("Rename").onLast().performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Rename").fetchSemanticsNodes().isEmpty() }
        waitForText("Sommer")
    }
}
