package de.mivano.mpd

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import de.mivano.mpd.stubs.MpdServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The open album in edit mode (D6–D17) through the real MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AlbumEditJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = phoneHost { seed() }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    /**
     * Through the app's own client (its session is the one MainActivity resumes): album "Urlaub" of
     * two photos, with a photo, a PDF and an MP3 in its folder that it does not show yet; album
     * "Ausflug" of two photos.
     */
    private fun seed() = seeded(server) { jpeg ->
        for (i in 1..2) uploadFile(server.baseUrl, "shared", "Urlaub", "2024-05-0${i}_12-30-00-a.jpg", jpeg)
        createAlbum(server.baseUrl, "shared", "Urlaub", "2024-05-01_12-30-00-a.jpg")
        uploadFile(server.baseUrl, "shared", "Urlaub", "2024-05-03_12-30-00-b.jpg", jpeg)
        uploadFile(server.baseUrl, "shared", "Urlaub", "plan.pdf", File.createTempFile("doc", ".pdf").apply { writeBytes(MpdServer.helpPdf()) })
        uploadFile(server.baseUrl, "shared", "Urlaub", "lied.mp3", File.createTempFile("audio", ".mp3").apply { writeBytes(ByteArray(64)) })
        for (i in 6..7) uploadFile(server.baseUrl, "shared", "Ausflug", "2024-06-0${i}_09-00-00-c.jpg", jpeg)
        createAlbum(server.baseUrl, "shared", "Ausflug", "2024-06-06_09-00-00-c.jpg")
    }

    private val vm get() = ViewModelProvider(compose.activity)[AndroidAppViewModel::class.java]
    private fun files() = vm.openAlbum!!.elements.map { it.file ?: it.type }

    private fun until(done: () -> Boolean) = compose.waitUntil(20_000, done)
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun described(text: String) = compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()

    private fun openForEditing() {
        until { shown("Urlaub") }
        compose.onNodeWithText("Urlaub").performClick()
        until { described("Edit") }
        compose.onNodeWithContentDescription("Edit").performClick()
        // Edit mode reloads the album from the server; an edit before that answer would be overwritten.
        until { described("Add") && !vm.albumLoading }
    }

    private fun add(what: String) {
        compose.onNodeWithContentDescription("Add").performClick()
        compose.onNodeWithText(what).performClick()
    }

    /** Ends edit mode once the autosave has written the album, closes and reopens it. */
    private fun saveAndReopen() {
        until { shown("Saved") }
        compose.onAllNodesWithContentDescription("Done")[0].performClick()
        compose.onNodeWithContentDescription("Close").performClick()
        until { shown("Urlaub") }
        compose.onNodeWithText("Urlaub").performClick()
    }

    @Test
    fun textBlockWithTheCompanionsSuggestionStaysAfterReopening() {
        server.companionApiKey = "key-1234"
        openForEditing()
        // D6: a text block; the companion's suggestion replaces what was typed.
        add("Text")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("erster tag am meer")
        compose.onNodeWithText("Writing companion").performClick()
        until { shown("Erster tag am meer.") }
        compose.onNodeWithText("Erster tag am meer.").performClick()
        compose.onNodeWithText("OK").performClick()
        until { vm.openAlbum!!.elements.any { it.text == "Erster tag am meer." } }
        saveAndReopen()
        until { shown("Erster tag am meer.") }
    }

    // Robolectric's set width freezes AlertDialogs with text fields (robolectric#8460): this one runs at its default size.
    @Test
    @Config(qualifiers = "en")
    fun separatorAndLinkStayAfterReopening() {
        openForEditing()
        // D7: a divider with a label.
        add("Divider")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Day 2")
        compose.onNodeWithText("Insert").performClick()
        until { vm.openAlbum!!.elements.any { it.type == "separator" && it.label == "Day 2" } }
        // D8: a link block shows its title.
        add("Link")
        compose.onAllNodes(hasSetTextAction()).run {
            fetchSemanticsNodes().size.let { n -> get(n - 3).performTextInput("https://example.org"); get(n - 2).performTextInput("Beispiel") }
        }
        compose.onNodeWithText("Insert").performClick()
        until { vm.openAlbum!!.elements.any { it.type == "link" && it.title == "Beispiel" } }
        saveAndReopen()
        until { shown("Day 2") && shown("Beispiel") }
    }

    @Test
    fun unassignedPhotoDocumentAndAudioOfTheFolderAreInserted() {
        openForEditing()
        // D10: a photo of the folder that the album does not show yet.
        add("Photos")
        until { described("2024-05-03_12-30-00-b.jpg") }
        compose.onNodeWithContentDescription("2024-05-03_12-30-00-b.jpg").performClick()
        compose.onNodeWithText("Done").performClick()
        until { described("2024-05-03_12-30-00-b.jpg") }
        // D11: a document and an audio file.
        add("Document")
        until { shown("plan.pdf") }
        compose.onNodeWithText("plan.pdf").performClick()
        until { !shown("Documents") && shown("plan.pdf") }
        add("Audio")
        until { shown("lied.mp3") }
        compose.onNodeWithText("lied.mp3").performClick()
        until { described("Play") }
        saveAndReopen()
        until { described("Play") }
        assertEquals(listOf("2024-05-01_12-30-00-a.jpg", "2024-05-02_12-30-00-a.jpg", "2024-05-03_12-30-00-b.jpg", "plan.pdf", "lied.mp3"), files())
    }

    @Test
    fun photosFromAnotherAlbumAreInserted() {
        openForEditing()
        // D12: browse "Ausflug", tick both photos, insert them: they stand at the end in the order ticked.
        add("From other albums")
        until { shown("Ausflug") }
        compose.onNodeWithText("Ausflug").performClick()
        until { described("2024-06-07_09-00-00-c.jpg") }
        compose.onNodeWithContentDescription("2024-06-06_09-00-00-c.jpg").performClick()
        compose.onNodeWithContentDescription("2024-06-07_09-00-00-c.jpg").performClick()
        compose.onNodeWithText("Insert 2").performClick()
        until { described("2024-06-07_09-00-00-c.jpg") }
        saveAndReopen()
        until { described("2024-06-07_09-00-00-c.jpg") }
        assertEquals(setOf("Ausflug"), vm.openAlbum!!.elements.drop(2).map { it.sourceAlbum }.toSet())
        assertEquals(listOf("2024-06-06_09-00-00-c.jpg", "2024-06-07_09-00-00-c.jpg"), files().drop(2))
    }

    @Test
    fun mapWithAPinFromThePlaceSearch() {
        System.setProperty("mpd.nominatim", "${server.baseUrl}/nominatim/search")
        System.setProperty("mpd.tiles.standard", "${server.baseUrl}/tiles/osm/{z}/{x}/{y}.png")
        openForEditing()
        // D9: search a place, its pin is listed under the map; a title; insert.
        add("Map")
        until { shown("Search place") }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Berlin")
        compose.onNodeWithText("→").performClick()
        until { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 3 && shown("Berlin") }
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Reise")
        compose.onNodeWithText("Insert").performClick()
        until { shown("Reise") }
        saveAndReopen()
        until { shown("Reise") }
        assertEquals("Berlin", vm.openAlbum!!.elements.last().pins!!.single().label)
    }

    @Test
    fun dragAPhotoBeforeTheFirst() {
        openForEditing()
        until { described("2024-05-02_12-30-00-a.jpg") }
        // D14: long-press the second photo and drop it on the first one's left half.
        val first = compose.onNodeWithContentDescription("2024-05-01_12-30-00-a.jpg").fetchSemanticsNode().boundsInRoot
        val second = compose.onNodeWithContentDescription("2024-05-02_12-30-00-a.jpg").fetchSemanticsNode().boundsInRoot
        val weg = Offset(first.left + first.width / 4, first.center.y) - second.center
        compose.onNodeWithContentDescription("2024-05-02_12-30-00-a.jpg").performTouchInput {
            down(center)
            advanceEventTime(1_000)
            repeat(5) { moveBy(weg / 5f) }
            up()
        }
        until { files() == listOf("2024-05-02_12-30-00-a.jpg", "2024-05-01_12-30-00-a.jpg") }
        saveAndReopen()
        until { vm.openAlbum != null && files() == listOf("2024-05-02_12-30-00-a.jpg", "2024-05-01_12-30-00-a.jpg") }
    }

    @Test
    fun undoAfterRemoveBringsTheElementBackInPlace() {
        openForEditing()
        until { described("Remove from album") }
        val vorher = files()
        // D15: remove the first photo; the snackbar's Undo puts it back where it was.
        // The clock stands while the snackbar shows, so that it cannot time out before the tap.
        compose.mainClock.autoAdvance = false
        compose.onAllNodesWithContentDescription("Remove from album")[0].performClick()
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithContentDescription("2024-05-01_12-30-00-a.jpg").assertDoesNotExist()
        compose.onNodeWithText("Undo").performClick()
        compose.mainClock.autoAdvance = true
        until { described("2024-05-01_12-30-00-a.jpg") }
        assertEquals(vorher, files())
    }

    @Test
    fun removalsUndoneAndRedoneAreEachSavedWithoutAConflict() {
        openForEditing()
        until { described("Remove from album") }
        // D4/D5: each step autosaves; no other client writes, so none may end at the conflict dialog.
        fun saved() { until { shown("Saved") || vm.conflictOpen }; assertFalse(vm.conflictOpen) }
        val undo = compose.onNodeWithContentDescription("Undo")
        repeat(2) {
            compose.onAllNodesWithContentDescription("Remove from album")[0].performClick(); saved()
            undo.performClick(); saved()
        }
        // Redo stands right of Undo.
        val at = undo.fetchSemanticsNode().boundsInRoot
        compose.onRoot().performTouchInput { click(Offset(at.right + at.width / 2, at.center.y)) }
        saved()
        compose.onNodeWithContentDescription("2024-05-01_12-30-00-a.jpg").assertDoesNotExist()
        assertEquals(listOf("2024-05-02_12-30-00-a.jpg"), files())
        runBlocking { assertEquals(files(), vm.api.album(server.baseUrl, "shared", "Urlaub").content.elements.map { it.file }) }
    }

    @Test
    fun anEditWhoseSaveFailedWhileTheServerWasDownIsSavedWhenTheAlbumIsClosed() {
        openForEditing()
        until { described("Remove from album") }
        // The server is briefly unreachable: the save on leaving edit mode fails.
        server.stop()
        compose.onAllNodesWithContentDescription("Remove from album")[0].performClick()
        compose.onAllNodesWithContentDescription("Done")[0].performClick()
        until { !vm.isEditMode && vm.saveState == SaveState.Error }
        server.start(port = server.baseUrl.substringAfterLast(':').toInt())
        compose.onNodeWithContentDescription("Close").performClick()
        until { shown("Ausflug") }
        until { runBlocking { vm.api.album(server.baseUrl, "shared", "Urlaub").content.elements.size == 1 } }
    }

    @Test
    fun deletingTheCoverFileRemovesItFromServerAndAlbumWithANotice() {
        openForEditing()
        until { described("Delete file") }
        // D16: delete the first photo's file; it was the cover, which the notice says.
        compose.onAllNodesWithContentDescription("Delete file")[0].performClick()
        compose.onNodeWithText("Delete").performClick()
        until { !described("2024-05-01_12-30-00-a.jpg") }
        until { shown("“2024-05-01_12-30-00-a.jpg” was the cover; please choose a new one.") }
        runBlocking {
            assertEquals(listOf("2024-05-02_12-30-00-a.jpg"), vm.api.album(server.baseUrl, "shared", "Urlaub").content.elements.map { it.file })
            assertEquals(listOf("2024-05-03_12-30-00-b.jpg"), vm.api.unassignedMedia(server.baseUrl, "shared", "Urlaub").map { it.file })
        }
    }

    @Test
    fun lockedElementsAreHiddenAndShownFromTheAlbumMenu() {
        openForEditing()
        until { described("Public") }
        // D17: lock the second photo; edit mode still shows it.
        compose.onAllNodesWithContentDescription("Public")[1].performClick()
        until { described("Private") }
        compose.onAllNodesWithContentDescription("Done")[0].performClick()
        until { described("Edit") }
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Locked ones shown").performClick()
        until { !described("2024-05-02_12-30-00-a.jpg") }
        // Edit mode shows locked ones even while they are hidden.
        compose.onNodeWithContentDescription("Edit").performClick()
        until { described("2024-05-02_12-30-00-a.jpg") }
        compose.onAllNodesWithContentDescription("Done")[0].performClick()
        until { !described("2024-05-02_12-30-00-a.jpg") }
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Locked ones hidden").performClick()
        until { described("2024-05-02_12-30-00-a.jpg") }
    }

    @Test
    fun deletingAFileThatIsGoneKeepsTheElementAndSaysWhy() {
        openForEditing()
        until { described("Delete file") }
        // The file goes from the server by another way first.
        runBlocking { vm.api.deleteFile(server.baseUrl, "shared", "Urlaub", "2024-05-02_12-30-00-a.jpg", albumContext = true) }
        compose.onAllNodesWithContentDescription("Delete file")[1].performClick()
        compose.onNodeWithText("Delete").performClick()
        until { compose.onAllNodes(hasText("Delete failed: ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("2024-05-02_12-30-00-a.jpg").assertExists()
    }

    @Test
    fun tourInsertEndsAtTheLicenceLock() {
        openForEditing()
        val vorher = files()
        // D13: the replacement server holds no licence, so the tours list is refused and the dialog says so.
        add("Tour")
        until { shown("The module “Tours” is not unlocked on this server.") }
        compose.onNodeWithText("Insert 0").assertIsNotEnabled()
        compose.onNodeWithText("Cancel").performClick()
        until { !shown("Insert tour") }
        assertEquals(vorher, files())
    }
}
