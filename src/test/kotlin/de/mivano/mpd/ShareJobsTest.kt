/*
 * Drives the real MainActivity under Robolectric against an MpdServer to check share links for
 * albums and photos and upload-contribution links. Most tests seed a one-photo album through a
 * separately signed-in view model first. They then sign in on the setup screen and walk the UI. A
 * link's state is checked with plain HTTP status codes against the server: 200 while it is live,
 * 404 once it is revoked or expired. The rule chain runs phoneHost's set-up before the compose
 * rule launches the activity, and the server stops after each test. Tests that type into a dialog
 * field reset the width to Robolectric's default.
 */
package de.mivano.mpd

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.stubs.MpdServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Share links (L1 from C9 the album tile, D22 the open album, E7 the lightbox) and contribution links (L2) through the real MainActivity. */
@RunWith(RobolectricTestRunner::class)
// A phone's width: at Robolectric's default 320 dp the header pushes the ≡ button off the screen.
@Config(qualifiers = "w411dp-h891dp")
class ShareJobsTest {
    /**
     * Started at construction, so baseUrl is ready for seeding before the activity's setup screen
     * appears.
     */
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = phoneHost()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    /** Seeds an album of one photo through the server's API. */
    private fun seedAlbum(name: String) = seeded(server) { jpeg ->
        uploadFile(server.baseUrl, "shared", name, "2024-05-01_12-30-00-a.jpg", jpeg)
        // The album is created after the upload and names that same file, so it opens with exactly
        // this one photo.
        createAlbum(server.baseUrl, "shared", name, "2024-05-01_12-30-00-a.jpg")
    }

    /**
     * With substring set, a label whose tail varies, such as "Until …", still matches on its fixed
     * start.
     */
    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    private fun nodes(description: String) = compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes()

    private fun openAlbumAndPhoto(name: String) {
        waitForText(name)
        compose.onAllNodesWithText(name)[0].performClick()
        // The album counts as open once a node described by the photo's file name appears.
        compose.waitUntil(20_000) { nodes(PHOTO).isNotEmpty() }
    }

    /**
     * Opens a fresh connection, reads only the status code and disconnects; responseCode returns
     * 404 as a number rather than throwing, so revoked links can be asserted.
     */
    private fun status(url: String) = (URL(url).openConnection() as HttpURLConnection).run { responseCode.also { disconnect() } }

    /** The link's text on screen, e.g. "<server>/share/<token>". */
    private fun shownLink(part: String): String =
        compose.onAllNodes(hasText(part, substring = true)).fetchSemanticsNodes().first()
            .config[SemanticsProperties.Text].first { part in it.text }.text

    // A text field in a dialog never lets Compose idle under Robolectric in a window wider than its
    // default 320 dp (Robolectric's fault, not the app's), so tests that show one run at that width.
    @Test
    @Config(qualifiers = "h891dp")
    fun shareAnAlbumFromItsTileThenRevoke() {
        // Seeding happens before sign-in, so the album is already listed when the app first loads.
        seedAlbum("Urlaub")
        signInOnSetup(compose, server.baseUrl)
        waitForText("Urlaub")
        // The first "More" belongs to the first tile, which is the only album here.
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        compose.onNodeWithText("Share").performClick()
        // A 7-day expiry is chosen before the link is created, which is why an "Until " line
        // appears below.
        compose.onNodeWithText("7 days").performClick()
        compose.onNodeWithText("Create link").performClick()
        waitForText("New link")
        val link = shownLink("/share/")
        // The token is everything after the last "/share/" in the shown link.
        val token = link.substringAfterLast("/share/")
        assertEquals(200, status("${server.baseUrl}/share/$token"))
        waitForText("Until ", substring = true)
        // Copy, send to another app, e-mail.
        compose.onNodeWithText("Copy").performClick()
        // Copy must put exactly the shown link on the clipboard.
        assertEquals(link, compose.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        compose.onNodeWithText("Share").performClick()
        @Suppress("DEPRECATION")
        val sent = shadowOf(compose.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithText("Email").performClick()
        // The first editable field inside the dialog takes the recipient's address.
        compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[0].performTextInput("anna@example.org")
        compose.onNodeWithText("Send").performClick()
        // Synchronized on server.outbox itself, because the list is read while the server may
        // still be adding to it.
        compose.waitUntil(20_000) { synchronized(server.outbox) { server.outbox.isNotEmpty() } }
        // The single sent message must carry the typed recipient in its second entry.
        assertEquals("anna@example.org", server.outbox.single()[1])
        compose.onNodeWithContentDescription("Revoke link").performClick()
        compose.onNodeWithText("Revoke").performClick()
        // Waits until the revoke control has gone from the list; only then must the share URL
        // answer 404.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Revoke link").fetchSemanticsNodes().isEmpty() }
        assertEquals(404, status("${server.baseUrl}/share/$token"))
    }

    @Test
    fun anExpiredLinkIsMarkedAndNoLongerOffered() {
        seedAlbum("Urlaub")
        // A separate client signed in first; its session is the one the activity later resumes on
        // sign-in.
        val vm = signedIn(server)
        // A link of no days' validity has expired at once; the device keeps its token as the dialog does.
        val token = runBlocking { vm.api.shareCreate(server.baseUrl, "shared", "Urlaub", expiresDays = 0).token }
        // Stored under LinkArt.SHARE so the dialog lists a token it did not create itself.
        vm.linkTokens.store(SettingsStore.LinkArt.SHARE, token)
        signInOnSetup(compose, server.baseUrl)
        waitForText("Urlaub")
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        compose.onNodeWithText("Share").performClick()
        waitForText("Expired", substring = true)
        // The expired link is marked, offers no "Copy link" action, and its URL answers 404.
        assertTrue(nodes("Copy link").isEmpty())
        assertEquals(404, status("${server.baseUrl}/share/$token"))
    }

    @Test
    fun sharingSwitchedOffByTheAdminDisablesTheTileEntry() {
        seedAlbum("Urlaub")
        // Switched off on the server before sign-in, so the app reads the switch already off.
        server.shareEnabled = false
        signInOnSetup(compose, server.baseUrl)
        waitForText("Urlaub")
        // The app reads the admin switch with the app-wide settings, which the Settings screen loads.
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Settings").performClick()
        waitForText("Sharing")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onAllNodesWithContentDescription("More")[0].performClick()
        // With sharing off, the tile's "Stop sharing" entry is shown but disabled.
        compose.onNodeWithText("Stop sharing").assertIsNotEnabled()
    }

    @Test
    fun shareTheOpenAlbumAndOneOfItsPhotos() {
        seedAlbum("Urlaub")
        signInOnSetup(compose, server.baseUrl)
        openAlbumAndPhoto("Urlaub")
        // Inside the open album only one "More" button exists, so onNode finds a single match.
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Share").performClick()
        compose.onNodeWithText("Create link").performClick()
        waitForText("New link")
        val albumLink = shownLink("/share/")
        // "Schließen" is the label that closes the album's share dialog before the photo is
        // opened.
        compose.onNodeWithText("Schließen").performClick()
        // Tapping the photo opens the lightbox, whose Share action offers "Share link".
        compose.onNodeWithContentDescription(PHOTO).performClick()
        compose.onNodeWithContentDescription("Share").performClick()
        compose.onNodeWithText("Share link").performClick()
        compose.onNodeWithText("Create link").performClick()
        waitForText("New link")
        val photoLink = shownLink("/share/")
        // The photo's link differs from the album's and answers 200 on its own.
        assertNotEquals(albumLink, photoLink)
        assertEquals(200, status(photoLink))
        // The photo's dialog lists the photo's link alone, not the album's.
        compose.waitUntil(20_000) { nodes("Revoke link").size == 1 }
    }

    @Test
    fun aUserWithoutTheShareRightIsNotOfferedALink() {
        seedAlbum("Urlaub")
        runBlocking {
            signedIn(server).api.adminCreateUser(server.baseUrl, buildJsonObject {
                put("username", "gast"); put("password", "gast-password-1"); put("role", "viewer")
            })
        }
        // The new viewer is cleared of the password-change flag, so sign-in goes straight into the
        // app.
        server.users["gast"]!!.mustChange = false
        signInOnSetup(compose, server.baseUrl, "gast", "gast-password-1")
        openAlbumAndPhoto("Urlaub")
        compose.onNodeWithContentDescription("More").performClick()
        // Waiting for "Calendar" proves the album menu has opened before asserting that it lacks
        // Share.
        waitForText("Calendar", substring = true)
        assertTrue(compose.onAllNodesWithText("Share").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithContentDescription(PHOTO).performClick()
        compose.onNodeWithContentDescription("Share").performClick()
        waitForText("Send photo")
        // The photo's share sheet opens with "Send photo" but offers no "Share link" to a viewer.
        assertTrue(compose.onAllNodesWithText("Share link").fetchSemanticsNodes().isEmpty())
    }

    @Test
    @Config(qualifiers = "h891dp")
    fun aContributionLinkShowsItsQrCodeAndStopsAnsweringWhenRevoked() {
        signInOnSetup(compose, server.baseUrl)
        // signInOnSetup returns right after tapping "Sign in", so the test waits for the Menu
        // button before using it.
        compose.waitUntil(20_000) { nodes("Menu").isNotEmpty() }
        // At 320 dp the header leaves the ≡ button no width to tap: its click action stands in.
        compose.onNodeWithContentDescription("Menu").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Contribute").performClick()
        compose.onNodeWithText("Create upload link").performClick()
        // The dialog holds a single editable field, which takes the link's name "Party".
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Party")
        compose.onNodeWithText("Create").performClick()
        waitForText("Link created")
        val link = shownLink("/contrib/")
        // The contribution link answers 200 before it is revoked.
        assertEquals(200, status(link))
        compose.onNodeWithText("Show QR code").performClick()
        compose.waitUntil(20_000) { nodes("QR code").isNotEmpty() }
        // Presses the first "Close" on each pass until none is left, because the QR dialog and the
        // dialog beneath it can each show one.
        while (compose.onAllNodesWithText("Close").fetchSemanticsNodes().isNotEmpty()) compose.onAllNodesWithText("Close")[0].performClick()
        waitForText("Party")
        compose.onNodeWithContentDescription("Revoke").performClick()
        compose.onNodeWithText("Withdraw").performClick()
        // Withdrawing removes "Party" from the list, and afterwards the contribution URL must
        // answer 404.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Party").fetchSemanticsNodes().isEmpty() }
        assertEquals(404, status(link))
    }

    private companion object {
        /**
         * Both the name of the uploaded file and the content description the UI gives that photo.
         */
        const val PHOTO = "2024-05-01_12-30-00-a.jpg"
    }
}
