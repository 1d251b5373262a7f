/*
 * Drives sign-in, sign-out and password changes through MainActivity under Robolectric, against an
 * MpdServer stub that also serves HTTPS. The rule chain puts phoneHost outside the empty Compose
 * rule, and each test then launches its own ActivityScenario and queries the UI through compose.
 * UI checks wait with waitForText, which polls semantics nodes for text. Tests that use the view
 * model alone call it directly and spin the main looper with until. Text fields are addressed by
 * position: on the setup form the server address is first and the password third.
 */
package de.mivano.mpd

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assert
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.api_err_invalid_address
import de.mivano.mpd.shared.res.pw_err_same
import de.mivano.mpd.shared.res.pw_err_too_short
import de.mivano.mpd.shared.res.pw_err_wrong_current
import de.mivano.mpd.shared.res.vm_err_invalid_server
import de.mivano.mpd.stubs.MpdServer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Signing in, staying signed in and out, and passwords (A1, A2, B1–B4, I2, J2) through the real
 * MainActivity against the replacement server; each test starts the activity itself, as the launcher would.
 */
@RunWith(RobolectricTestRunner::class)
// A phone's width: at Robolectric's default 320 dp the header pushes the ≡ button off the screen.
@Config(qualifiers = "w411dp-h891dp")
class AuthJobsTest {
    /**
     * The HTTPS listener supplies httpsBaseUrl and certSha256 for the certificate test.
     */
    private val server = MpdServer("admin", "admin-password-1").start(httpsPort = 0)
    private val compose = createEmptyComposeRule()
    /**
     * A getter, so each use fetches the application context anew instead of capturing one when the
     * test object is built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(phoneHost()).around(compose)

    @After
    fun stop() = server.stop()

    /**
     * The default is a plain launcher start; tests pass their own intent for links. Closing the
     * scenario with use ends the activity before the next launch.
     */
    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) = ActivityScenario.launch<MainActivity>(intent)

    private fun waitForText(text: String, substring: Boolean = false) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * All nodes that accept text input, in composition order; a layout change that reorders fields
     * shifts every index used below.
     */
    private fun fields() = compose.onAllNodes(hasSetTextAction())

    /** Runs the main looper until [done] holds; the API answers on IO threads. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails after ten seconds, so a request that never answers cannot hang the run.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
        }
    }

    @Test
    fun signInShowsTheServersRefusalThenTheAlbumsAndTheNextStartIsSignedIn() {
        start().use {
            // The first attempt uses a wrong password; the server's refusal text must show while
            // the form stays on screen.
            signInOnSetup(compose, server.baseUrl, password = "wrong password")
            waitForText("Benutzername oder Passwort falsch")
            compose.onNodeWithText("Sign in").assertExists()
            // Clearing first keeps the new input from being appended to the rejected password.
            fields()[2].performTextClearance()
            fields()[2].performTextInput("admin-password-1")
            compose.onNodeWithText("Sign in").performClick()
            waitForText("Alben")
        }
        // A second launch without signing in must go straight to the albums, which proves the
        // session was stored.
        start().use {
            waitForText("Alben")
            compose.onNodeWithText("Sign in").assertDoesNotExist()
        }
    }

    @Test
    fun aSetupLinkFillsTheServerField() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse("mpd://setup?url=${server.baseUrl}"), app, MainActivity::class.java)).use {
            waitForText("Server address taken from link")
            fields()[0].assert(hasText(server.baseUrl))
        }
    }

    @Test
    fun anUntrustedCertificateShowsItsFingerprintAndOnceTrustedTheLoginGoesThrough() {
        start().use {
            signInOnSetup(compose, server.httpsBaseUrl)
            // Turns the certificate's hex SHA-256 into colon-separated pairs, e.g. "ab12cd"
            // becomes "ab:12:cd", and looks for it inside the dialog text.
            waitForText(server.certSha256.chunked(2).joinToString(":"), substring = true)
            compose.onNodeWithText("Trust").performClick()
            waitForText("Alben")
        }
    }

    @Test
    fun theDemoHintFillsInTheDemoAccount() {
        start().use {
            fields()[0].performTextInput(server.baseUrl)
            // Only the address is typed, so the node containing the demo name must fill in user
            // and password itself for the following Sign in to succeed.
            compose.onNode(hasText("mpd-demo", substring = true)).performClick()
            compose.onNodeWithText("Sign in").performClick()
            waitForText("Alben")
        }
    }

    @Test
    fun anAccountMadeByTheAdminIsLedThroughThePasswordChange() {
        start().use {
            // The admin's view model creates the new account through the API directly, not through
            // the UI.
            val admin = signedIn(server)
            runBlocking {
                admin.api.adminCreateUser(server.baseUrl, buildJsonObject {
                    put("username", JsonPrimitive("anna")); put("role", JsonPrimitive("editor"))
                    put("password", JsonPrimitive("starter-pass-1"))
                })
            }
            // The new account signs in with the password the admin set and must be led to the
            // change screen before any albums.
            signInOnSetup(compose, server.baseUrl, "anna", "starter-pass-1")
            waitForText("New password needed")
            // On that screen the fields are current password, new password and repeat.
            fields()[0].performTextInput("starter-pass-1")
            fields()[1].performTextInput("annas-own-password")
            fields()[2].performTextInput("annas-own-password")
            compose.onNodeWithText("Change password").performClick()
            waitForText("Alben")
        }
    }

    @Test
    fun anotherAccountSignedInAfterASignOutSeesNoneOfThePreviousAccountsAlbums() {
        // The admin's own album "Tagebuch" and the shared "Urlaub"; anna, an editor, sees only the shared one.
        seeded(server) { jpeg ->
            uploadFile(server.baseUrl, "personal", "Tagebuch", "2024-05-01_12-30-00-a.jpg", jpeg)
            createAlbum(server.baseUrl, "personal", "Tagebuch", "2024-05-01_12-30-00-a.jpg")
            uploadFile(server.baseUrl, "shared", "Urlaub", "2024-06-01_12-30-00-a.jpg", jpeg)
            createAlbum(server.baseUrl, "shared", "Urlaub", "2024-06-01_12-30-00-a.jpg")
            adminCreateUser(server.baseUrl, buildJsonObject {
                put("username", JsonPrimitive("anna")); put("role", JsonPrimitive("editor"))
                put("password", JsonPrimitive("annas-own-password"))
            })
        }
        // Clears the must-change flag on the stub, so the second account lands on its albums
        // instead of the password screen.
        server.users.getValue("anna").mustChange = false
        start().use {
            waitForText("Tagebuch")
            // The node labelled "A" opens the menu that holds the sign-out entry.
            compose.onNodeWithText("A").performClick()
            compose.onNodeWithText("Abmelden").performClick()
            waitForText("Sign in")
            signInOnSetup(compose, server.baseUrl, "anna", "annas-own-password")
            waitForText("Urlaub")
            // Checks that the previous account's private album is no longer on screen after the
            // switch.
            compose.onNodeWithText("Tagebuch").assertDoesNotExist()
        }
    }

    @Test
    fun changeTheOwnPasswordInSettingsThenSignOutAndInWithIt() {
        start().use {
            signInOnSetup(compose, server.baseUrl)
            waitForText("Alben")
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Settings").performClick()
            // The row's own "Open" button: the one level with the row's hint.
            val row = compose.onNodeWithText("Change your own password").fetchSemanticsNode().boundsInRoot
            val open = compose.onAllNodesWithText("Open").fetchSemanticsNodes()
                .indexOfFirst { it.boundsInRoot.center.y in row.top - 30f..row.bottom + 30f }
            compose.onAllNodesWithText("Open")[open].performClick()
            fields()[0].performTextInput("admin-password-1")
            fields()[1].performTextInput("admin-password-2")
            fields()[2].performTextInput("admin-password-2")
            // Another node with the same text comes earlier in the tree, so the last one is the
            // dialog's button.
            compose.onAllNodesWithText("Change password").onLast().performClick()
            waitForText("Password changed")
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("A").performClick()
            compose.onNodeWithText("Abmelden").performClick()
            waitForText("Sign in")
            // After sign-out the address and user name are still filled in; only the new password
            // is typed.
            fields()[2].performTextInput("admin-password-2")
            compose.onNodeWithText("Sign in").performClick()
            waitForText("Alben")
        }
    }

    @Test
    fun theServerFieldMustHoldAnAddressAndNothingIsSentWithoutOne() {
        // Works on the view model with no UI: a blank address fails at once with the
        // invalid-server text, before any request.
        val vm = AndroidAppViewModel(app)
        vm.serverUrl = "  "; vm.username = "admin"; vm.password = "admin-password-1"
        vm.login()
        assertEquals(vm.t(Res.string.vm_err_invalid_server), vm.error)
        // An address containing a space gets past that first check and fails in the API layer
        // asynchronously, so the test waits for busy to clear.
        vm.serverUrl = "exa mple"
        vm.login()
        until { !vm.busy && vm.error != null }
        assertTrue(vm.error!!, vm.error!!.contains(vm.t(Res.string.api_err_invalid_address)))
        // Neither failed attempt stored a base URL.
        assertNull(vm.settings.baseUrl)
    }

    @Test
    fun atLaunchAStaleSessionIsDroppedSilentlyWhileAnUnreachableServerKeepsIt() {
        val settings = SettingsStore(app)
        settings.baseUrl = server.baseUrl
        // A token the stub never issued, valid for one hour by its local expiry.
        settings.saveSession("stale", System.currentTimeMillis() + 3_600_000)
        val stale = AndroidAppViewModel(app)
        // The server rejects it: the view model returns to Setup with no error shown and deletes
        // the stored session.
        until { stale.state == AppState.Setup }
        assertNull(stale.error)
        assertNull(settings.session())

        // Starting and at once stopping a server gives an address where nothing listens.
        val gone = MpdServer("admin", "admin-password-1").start().also { it.stop() }
        settings.baseUrl = gone.baseUrl
        settings.saveSession("kept", System.currentTimeMillis() + 3_600_000)
        val offline = AndroidAppViewModel(app)
        until { offline.state == AppState.Setup }
        // An unreachable server shows an error but keeps the session, unlike the rejected one
        // above.
        assertNotNull(offline.error)
        assertEquals("kept", settings.session()?.first)
    }

    @Test
    fun aNewPasswordNeedsTwelveCharactersDiffersFromTheOldAndTheRightCurrentOne() {
        val vm = signedIn(server)
        val pw = vm.passwordChange
        // Too short and same-as-old are rejected locally without a request; 12 is the minimum
        // length in the message. The empty callbacks would only run on success.
        pw.change("admin-password-1", "short") {}
        assertEquals(vm.t(Res.string.pw_err_too_short, 12), pw.error)
        pw.change("admin-password-1", "admin-password-1") {}
        assertEquals(vm.t(Res.string.pw_err_same), pw.error)
        // Only a wrong current password needs the server's answer, so this case is waited for.
        pw.change("not-the-password", "admin-password-2") {}
        until { !pw.busy && pw.error != null }
        assertEquals(vm.t(Res.string.pw_err_wrong_current), pw.error)
    }

    @Test
    fun aPasswordExpiredByTheServerLeadsToThePasswordChange() {
        val vm = signedIn(server)
        // The flag is set on the stub after login, so the next albums load is refused and the
        // state switches.
        server.users.getValue("admin").mustChange = true
        vm.loadAlbums()
        until { vm.state is AppState.MustChangePassword }
    }
}
