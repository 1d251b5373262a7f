package de.mivano.mpd

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import de.mivano.mpd.stubs.MpdServer
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.float
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Album jobs (C, D) through the real MainActivity against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class AlbumJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private lateinit var admin: AndroidAppViewModel
    private val host = phoneHost { admin = signedIn(server) }
    private val compose = createEmptyComposeRule()
    private var app: ActivityScenario<MainActivity>? = null

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() { app?.close(); server.stop() }

    /** [seed] through the admin's client, then the app starts on the saved session. */
    private fun start(seed: () -> Unit = {}) { seed(); app = ActivityScenario.launch(MainActivity::class.java) }

    /** A server folder of [photos] JPEGs named by their day in May 2024, made an album when [album]. */
    private fun folder(name: String, photos: Int, album: Boolean = true) = runBlocking {
        val jpeg = testJpeg()
        for (i in 1..photos) admin.api.uploadFile(server.baseUrl, "shared", name, "2024-05-0${i}_12-30-00-a.jpg", jpeg)
        if (album) admin.api.createAlbum(server.baseUrl, "shared", name, "2024-05-01_12-30-00-a.jpg")
    }

    private fun meta(name: String): JsonObject =
        runBlocking { admin.api.album(server.baseUrl, "shared", name).raw["meta"]!!.jsonObject }

    /** Another client's save: [key] of the album's meta set to [value], with the stamp it read. */
    private fun otherClientSets(name: String, key: String, value: String) = runBlocking {
        val raw = admin.api.album(server.baseUrl, "shared", name).raw
        val meta = JsonObject(raw["meta"]!!.jsonObject + (key to JsonPrimitive(value)))
        admin.api.updateAlbum(server.baseUrl, "shared", name, JsonObject(raw + ("meta" to meta)), raw["meta"]!!.jsonObject["modified"]!!.jsonPrimitive.content)
    }

    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    private fun described(text: String) = compose.onAllNodesWithContentDescription(text, substring = true).fetchSemanticsNodes().size
    private fun until(done: () -> Boolean) = compose.waitUntil(20_000, done)

    /** Turns edit mode on once the album shows; it reloads the album, and an edit before that answer would be overwritten. */
    private fun edit() {
        until { described("Edit") > 0 }
        compose.onNodeWithContentDescription("Edit").performClick()
        until { var idle = false; app!!.onActivity { idle = !ViewModelProvider(it)[AndroidAppViewModel::class.java].albumLoading }; idle }
    }
    private fun waitForText(text: String, substring: Boolean = false) = until { shown(text, substring) }
    private fun gone(text: String) = until { !shown(text) }
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performClick()
    private fun field(i: Int): SemanticsNodeInteraction = compose.onAllNodes(hasSetTextAction())[i]
    private fun retype(i: Int, text: String) = field(i).run { performTextClearance(); performTextInput(text) }
    private fun noDialog() = until { compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
    /** Opens the album by its tile's cover, above where a snackbar may lie. */
    private fun openAlbum(title: String) { until { described(title) > 0 }; compose.onNodeWithContentDescription(title).performClick() }
    private fun albumMenu(entry: String) { compose.onNodeWithContentDescription("More").performClick(); click(entry) }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun createFromAFolderBrowseOpenReadCalendarAndLightbox() {
        start { folder("Urlaub", 3, album = false) }
        waitForText("New album")
        click("New album")
        // C4: the folder without an album, then its photo as the cover.
        waitForText("Urlaub")
        click("Urlaub")
        until { described("2024-05-02_12-30-00-a.jpg") > 0 }
        compose.onAllNodesWithContentDescription("2024-05-02_12-30-00-a.jpg")[0].performClick()
        // C1: the grid shows the new album; C2/D1: it opens with its three photos.
        openAlbum("Urlaub")
        until { described("_12-30-00-a.jpg") == 3 }
        // D18: the calendar marks the album's days.
        albumMenu("Calendar")
        waitForText("May 2024")
        waitForText("Album days: 3")
        click("Close")
        // D2: a photo opens in the lightbox over the album.
        compose.onAllNodesWithContentDescription("2024-05-02_12-30-00-a.jpg")[0].performClick()
        until { described("Back to Urlaub") > 0 }
        compose.onAllNodesWithContentDescription("Back to Urlaub")[0].performClick()
        // D19: the picker's Close button closes it; then the third photo as the cover, saved when the album closes.
        albumMenu("Choose cover")
        click("Close")
        until { described("_12-30-00-a.jpg") == 3 }
        albumMenu("Choose cover")
        until { described("_12-30-00-a.jpg") == 6 }
        compose.onAllNodesWithContentDescription("2024-05-03_12-30-00-a.jpg").onLast().performClick()
        compose.onNodeWithContentDescription("Close").performClick()
        until { meta("Urlaub")["thumbnail"] == JsonPrimitive("2024-05-03_12-30-00-a.jpg") }
    }

    @Test
    fun renameFromTheTileMenu() {
        start { folder("Urlaub", 1) }
        waitForText("Urlaub")
        // C6
        compose.onNodeWithContentDescription("More").performClick()
        click("Rename")
        retype(0, "Sommer")
        click("Rename")
        noDialog()
        waitForText("Sommer")
    }

    /** A phone's full height (no text field in a dialog here: with a size qualifier those never get idle). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun deleteFromTheTileMenuThenUndo() {
        start { folder("Urlaub", 1) }
        waitForText("Urlaub")
        // C10: delete from the tile, then undo from the snackbar.
        compose.onNodeWithContentDescription("More").performClick()
        click("Delete")
        waitForText("Delete Urlaub?")
        click("Delete")
        gone("Urlaub")
        // Tapped as a finger does: hit-tested, so nothing may lie over Undo.
        compose.onNodeWithText("Undo").performTouchInput { click() }
        until { described("Urlaub") > 0 }
    }

    /** More → Choose crop, until the crop dialog's OK is enabled (its cover has loaded). */
    private fun openCrop() {
        until { described("More") > 0 }
        compose.onNodeWithContentDescription("More").performClick()
        waitForText("Choose crop")
        click("Choose crop")
        until { runCatching { compose.onNodeWithText("OK").assertIsEnabled() }.isSuccess }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = [FileImageDecoder::class])
    fun setTheCoverThenCropItFromTheTileMenu() {
        start { folder("Urlaub", 2) }
        // C7: the second photo becomes the cover.
        until { described("More") > 0 }
        compose.onNodeWithContentDescription("More").performClick()
        click("Choose cover")
        val photo = hasClickAction() and hasAnyAncestor(isDialog()) and !hasText("Close")
        until { compose.onAllNodes(photo).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(photo)[1].performClick()
        noDialog()
        until { meta("Urlaub")["thumbnail"] == JsonPrimitive("2024-05-02_12-30-00-a.jpg") }
        // C8: the crop dialog shows the new cover; OK saves the crop.
        openCrop()
        waitForText("Crop: Urlaub")
        click("OK")
        noDialog()
        until { meta("Urlaub")["thumbnail_crop"] is JsonObject }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = [FileImageDecoder::class])
    fun aCropCornerDraggedPastTheOppositeOneKeepsASmallCrop() {
        start { folder("Urlaub", 1) }
        openCrop()
        // The crop starts as the whole cover (4:3, the area's width, centred in its height), at its left and top
        // edge; its bottom-right corner goes up and left past the top-left one.
        val area = SemanticsMatcher("the crop area") { it.config.none() }
        compose.onNode(area and hasAnyAncestor(isDialog())).performTouchInput {
            down(Offset(right - 2f, centerY + width * 3 / 8f - 2f)); moveBy(Offset(-20f, -20f)); moveTo(topLeft); up()
        }
        click("OK")
        noDialog()
        until { (meta("Urlaub")["thumbnail_crop"] as? JsonObject)?.let { it["w"]!!.jsonPrimitive.float < 0.1f } == true }
    }

    @Test
    fun createAnEmptyAlbumThenAddTextBlocksWithAutosaveAndUndo() {
        start()
        waitForText("New album")
        click("New album")
        click("Empty album")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Leer")
        click("Create")
        // C5: the new album opens; D4: edit mode, autosave and undo.
        edit()
        for (text in listOf("Erster Tag", "Zweiter Tag")) {
            compose.onNodeWithContentDescription("Add").performClick()
            click("Text")
            field(0).performTextInput(text)
            click("OK")
            waitForText(text)
        }
        compose.onNodeWithContentDescription("Undo").performClick()
        gone("Zweiter Tag")
        waitForText("Saved")
        compose.onAllNodesWithContentDescription("Done")[0].performClick()
        compose.onNodeWithContentDescription("Close").performClick()
        openAlbum("Leer")
        waitForText("Erster Tag")
        compose.onNodeWithText("Zweiter Tag").assertDoesNotExist()
    }

    @Test
    fun aSaveAfterAnotherClientsSaveOpensTheConflictDialogAndReloadKeepsTheirs() {
        start { folder("Urlaub", 1) }
        openAlbum("Urlaub")
        edit()
        otherClientSets("Urlaub", "title", "Von drüben")
        compose.onNodeWithContentDescription("Add").performClick()
        click("Text")
        field(0).performTextInput("Mein Tag")
        click("OK")
        waitForText("Album was changed")
        click("Reload")
        waitForText("Von drüben")
        gone("Mein Tag")
        assertEquals(JsonPrimitive("Von drüben"), meta("Urlaub")["title"])
    }

    @Test
    fun savingAnEmptyAlbumAsksFirstAndAYearOutside1800To2099IsRefused() {
        start { runBlocking { admin.api.createEmptyAlbum(server.baseUrl, "shared", "Leer") } }
        waitForText("Leer")
        val year = meta("Leer")["year"]
        compose.onNodeWithText("Leer").performClick()
        edit()
        // D18: title and year from the header.
        compose.onNodeWithText("Leer").performClick()
        retype(0, "Neu")
        retype(1, "1799")
        click("Save")
        // D5: an album without elements is saved only after asking.
        waitForText("Save empty album?")
        click("Save")
        until { meta("Leer")["title"] == JsonPrimitive("Neu") }
        assertEquals(year, meta("Leer")["year"])
    }

    @Test
    fun restoreABackupThenDeleteTheOpenAlbumByItsExactTitle() {
        start { folder("Urlaub", 1); otherClientSets("Urlaub", "title", "Zweiter Stand") }
        openAlbum("Zweiter Stand")
        until { described("Edit") > 0 }
        // D20: the newest backup holds the state before the second save.
        albumMenu("Backups")
        waitForText("album-", substring = true)
        compose.onAllNodes(hasText("album-", substring = true))[0].performClick()
        click("Wiederherstellen")
        waitForText("Urlaub")
        // D21: the delete button waits for the exact title.
        albumMenu("Delete album")
        field(0).performTextInput("urlaub")
        compose.onAllNodesWithText("Delete").onLast().assertIsNotEnabled()
        retype(0, "Urlaub")
        click("Delete")
        waitForText("New album")
        gone("Urlaub")
        assertNotNull(runCatching { runBlocking { admin.api.album(server.baseUrl, "shared", "Urlaub") } }.exceptionOrNull())
    }

    // D20: an album without backups says so (the list itself: restoreABackupThenDelete…).
    @Test
    fun theBackupsOfAnAlbumWithoutBackupsSayThereAreNone() {
        start { folder("Urlaub", 1) }
        openAlbum("Urlaub")
        until { described("Edit") > 0 }
        albumMenu("Backups")
        waitForText("Keine Sicherungen vorhanden.")
    }

    @Test
    fun aViewerSeesNoCreateOrEditControls() {
        start {
            folder("Urlaub", 1)
            runBlocking {
                admin.api.adminCreateUser(server.baseUrl, buildJsonObject {
                    put("username", "gast"); put("role", "viewer"); put("password", "gast-password-1")
                })
            }
            server.users["gast"]!!.mustChange = false
            signedIn(server, "gast", "gast-password-1")
        }
        waitForText("Urlaub")
        compose.onNodeWithText("New album").assertDoesNotExist()
        compose.onNodeWithContentDescription("More").assertDoesNotExist()
        compose.onNodeWithText("Urlaub").performClick()
        until { described("2024-05-01_12-30-00-a.jpg") > 0 }
        compose.onNodeWithContentDescription("Edit").assertDoesNotExist()
    }

    @Test
    fun aVideoPlaysAndADocumentOpensOverTheAlbum() {
        start {
            runBlocking {
                for ((name, bytes) in listOf("2024-05-01_12-30-00-v.mp4" to ByteArray(64), "Plan.pdf" to "%PDF-1.4\n%%EOF\n".toByteArray())) {
                    val f = File.createTempFile("media", name).apply { writeBytes(bytes) }
                    admin.api.uploadFile(server.baseUrl, "shared", "Urlaub", name, f)
                }
                admin.api.createAlbum(server.baseUrl, "shared", "Urlaub", "")
            }
        }
        openAlbum("Urlaub")
        // D3: the player and the document viewer each lie over the album with their own close button.
        until { described("2024-05-01_12-30-00-v.mp4") > 0 }
        compose.onAllNodesWithContentDescription("2024-05-01_12-30-00-v.mp4")[0].performClick()
        until { described("Close") == 2 }
        compose.onAllNodesWithContentDescription("Close").onLast().performClick()
        until { described("Close") == 1 }
        compose.onAllNodesWithText("Plan.pdf")[0].performClick()
        until { described("Close") == 2 && compose.onAllNodesWithText("Plan.pdf").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun theMemoriesTeaserOpensTheMemories() {
        val day = LocalDate.now().minusYears(2)
        start { runBlocking { admin.api.uploadFile(server.baseUrl, "shared", "Damals", "${day}_10-00-00-m.jpg", testJpeg()) } }
        // C3
        waitForText("2 years ago today", substring = true)
        compose.onNode(hasText("2 years ago today", substring = true)).performClick()
        waitForText("End of memories")
    }
}
