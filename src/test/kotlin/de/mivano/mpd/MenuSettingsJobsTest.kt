package de.mivano.mpd

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.settings_title
import de.mivano.mpd.start.PdfPageStandIn
import de.mivano.mpd.start.PdfRendererStandIn
import de.mivano.mpd.stubs.MpdServer
import de.mivano.mpd.ui.theme.MpdThemeId
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Memories, the header and its menu, settings and users admin, through the real MainActivity against stubs/. */
@RunWith(RobolectricTestRunner::class)
// A phone's width: at Robolectric's default 320 dp the header pushes the ≡ button off the screen.
@Config(qualifiers = "w411dp-h891dp", shadows = [PdfRendererStandIn::class, PdfPageStandIn::class])
class MenuSettingsJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = phoneHost { signedIn(server) }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    private val vm get() = ViewModelProvider(compose.activity)[AndroidAppViewModel::class.java]

    private fun until(done: () -> Boolean) = compose.waitUntil(20_000, done)
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String, substring: Boolean = false) = until { shown(text, substring) }
    private fun tap(text: String, index: Int = 0) {
        waitFor(text)
        // Rows of a scrolling screen are scrolled to first.
        compose.onAllNodesWithText(text)[index].apply { runCatching { performScrollTo() } }.performClick()
    }

    /** ≡ → [entry]. */
    private fun menu(entry: String, substring: Boolean = false) {
        until { compose.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Menu").performClick()
        waitFor(entry, substring)
        compose.onAllNodes(hasText(entry, substring))[0].performClick()
    }

    /** An album of one photo in the shared space, the photo's file name dating it [yearsAgo] years before today plus [days]. */
    private fun seedPhoto(album: String, yearsAgo: Long, days: Long = 0) {
        val date = LocalDate.now().plusDays(days).minusYears(yearsAgo)
        val file = "${date}_09-15-00-m.jpg"
        runBlocking {
            vm.api.uploadFile(server.baseUrl, "shared", album, file, testJpeg())
            vm.api.createAlbum(server.baseUrl, "shared", album, file)
        }
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    // H1, H2: memories of today in earlier years; a photo opens its album's lightbox; › turns to the next day.
    @Test
    fun memoriesOfTodayOpenAPhotoAndTurnToTheNextDay() {
        seedPhoto("Damals", 2)
        seedPhoto("Morgen", 3, days = 1)
        menu("Memories")
        val year = LocalDate.now().year
        waitFor("${year - 2}")
        compose.onNodeWithText("${year - 2}").performClick()
        until { vm.openAlbum?.title == "Damals" && vm.lightboxIndex != null }
        // Closing the lightbox, then the album, shows the pinboard again.
        compose.onNodeWithContentDescription("Back to Damals").performClick()
        until { vm.lightboxIndex == null }
        compose.onNodeWithContentDescription("Close").performClick()
        until { vm.openAlbum == null && shown("Today") }
        // the pinboard's › (the albums tab's teaser below also ends in one)
        compose.onAllNodesWithText("›").run { get(fetchSemanticsNodes().size - 1) }.performClick()
        waitFor("${year - 3}")
        assertFalse(shown("${year - 2}"))
    }

    @Test
    fun aDayWithoutMemoriesShowsTheEmptyText() {
        menu("Memories")
        waitFor("No memories for this day")
    }

    // H3: the memories theme (local) and scope (the user's setting on the server) from settings.
    @Test
    fun memoriesThemeAndScopeFromSettings() {
        menu("Settings")
        tap("🎨 Auto")
        tap("📜 Sepia")
        until { vm.memories.theme == "sepia" }
        tap("Both")
        tap("Personal")
        until { server.memoriesScope("admin") == "personal" }
    }

    // I1, I3: the app theme from the menu and the home tab; both are still there in a new activity.
    @Test
    fun themeAndHomeTabSurviveANewActivity() {
        menu("Themes")
        tap("Sepia")
        until { vm.themeId == MpdThemeId.SEPIA }
        tap("Timeline")
        until { vm.homeTab == 1 }
        compose.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use { again ->
            again.onActivity { a ->
                val fresh = ViewModelProvider(a)[AndroidAppViewModel::class.java]
                assertEquals(MpdThemeId.SEPIA, fresh.themeId)
                assertEquals(1, fresh.homeTab)
            }
        }
    }

    // I4: the menu's language switch; the next activity speaks the other language.
    @Test
    fun languageSwitchTurnsTheMenuGerman() {
        menu("Deutsch")
        until { compose.onAllNodesWithContentDescription("Menü").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Menü").performClick()
        waitFor("Einstellungen")
        waitFor("English")
    }

    // I6, I7: the QR code of the setup link, its address copied; the version line opens About.
    @Test
    fun connectShowsTheSetupLinkAndAboutTheVersion() {
        menu("Connect device")
        waitFor(server.baseUrl)
        compose.onNodeWithContentDescription("QR code").assertExists()
        tap("Copy address")
        val clip = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        until { clip.primaryClip?.getItemAt(0)?.text == server.baseUrl }
        tap("Close")
        menu("© Jana Beispiel", substring = true)
        waitFor("About")
        waitFor("Version 1.0", substring = true)
    }

    // J1, J3, J4, J5, J6: settings as the admin: switches, the companion's provider and key, the licence, the rows.
    @Test
    fun settingsAsAdmin() {
        menu("Settings")
        waitFor("No license")
        // J1: the screen's header names it.
        assertTrue(shown(vm.t(Res.string.settings_title)))
        until { vm.appSettings != null && vm.userSettings != null }
        // The switch beside "Sharing" is the screen's first.
        compose.onNodeWithText("Sharing").performScrollTo()
        compose.onAllNodes(isToggleable())[0].performClick()
        until { !server.shareEnabled }
        tap("Anthropic (Claude)")
        tap("Mistral")
        until { server.companionProvider == "mistral" }
        type("API-Key", "sk-secret-4711")
        tap("…")
        waitFor("Set: …4711")
        assertEquals("sk-secret-4711", server.companionApiKey)
        // J6: Backup, Folders, Theme, Users
        tap("Open", 0); until { vm.backupDialogOpen }; vm.backupDialogOpen = false
        tap("Open", 1); until { vm.timelineFoldersOpen }; vm.timelineFoldersOpen = false
        tap("Open", 2); until { vm.themePickerOpen }; vm.themePickerOpen = false
        tap("Open", 4); until { vm.users.open }
    }

    @Test
    fun aNonAdminSeesNoAdminRows() {
        runBlocking {
            vm.api.adminCreateUser(server.baseUrl, buildJsonObject {
                put("username", JsonPrimitive("eva")); put("password", JsonPrimitive("eva-password-1")); put("role", JsonPrimitive("editor"))
            })
        }
        server.users.getValue("eva").mustChange = false
        vm.logout()
        waitFor("Sign in")
        vm.serverUrl = server.baseUrl; vm.username = "eva"; vm.password = "eva-password-1"
        vm.login()
        until { (vm.state as? AppState.LoggedIn)?.who?.user == "eva" }
        menu("Settings")
        waitFor("Change password")
        assertFalse(shown("Administration") || shown("Users") || shown("Sharing") || shown("Plus"))
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithContentDescription("Menu").performClick()
        waitFor("Settings")
        assertFalse(shown("Administration"))
    }

    /** ≡ → Administration (users); the ≡ button, without width at the default size, is clicked through its action. */
    private fun usersScreen() {
        until { compose.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Menu").performSemanticsAction(SemanticsActions.OnClick)
        tap("Administration")
        waitFor("admin (you)")
    }

    /** The users screen's ＋ dialog. */
    private fun newUserDialog() {
        usersScreen()
        tap("＋")
        waitFor("New user")
    }

    // P1: a user created in users admin can sign in (and must first replace the starter password).
    // Robolectric's default size: with a set screen size, a dialog's text field never lets Compose settle.
    @Test
    @Config(qualifiers = "en")
    fun aUserCreatedInUsersAdminCanSignIn() {
        newUserDialog()
        type("Username", "anna")
        type("Starter password", "anna-password-1")
        tap("Save")
        until { server.users["anna"]?.role == "viewer" && !shown("New user") }
        vm.logout()
        waitFor("Sign in")
        vm.serverUrl = server.baseUrl; vm.username = "anna"; vm.password = "anna-password-1"
        vm.login()
        until { (vm.state as? AppState.MustChangePassword)?.who?.user == "anna" }
    }

    // P1: on a user's card: role, display name, a password (that signs in), delete.
    @Test
    @Config(qualifiers = "en")
    fun aUsersRoleNamePasswordAndDeleteFromItsCard() {
        runBlocking {
            vm.api.adminCreateUser(server.baseUrl, buildJsonObject {
                put("username", JsonPrimitive("anna")); put("password", JsonPrimitive("anna-password-1"))
                put("role", JsonPrimitive("editor")); put("display_name", JsonPrimitive("Anna"))
            })
        }
        usersScreen()
        // Cards in name order: admin, anna, mpd-demo.
        tap("Editor")
        tap("Can only view.")
        until { server.users["anna"]?.role == "viewer" }
        compose.onNode(hasSetTextAction() and hasText("Anna")).performTextReplacement("Anna B.")
        tap("Save")
        until { server.users["anna"]?.displayName == "Anna B." }
        tap("Set password", 1)
        waitFor("Password for anna")
        type("Password", "anna-password-2")
        tap("Save")
        until { !shown("Password for anna") }
        server.users.getValue("anna").mustChange = false
        signedIn(server, "anna", "anna-password-2")
        // The stored session is the last login's: the admin's again.
        signedIn(server)
        tap("Delete", 1)
        waitFor("Delete anna?")
        compose.onAllNodesWithText("Delete").run { get(fetchSemanticsNodes().size - 1) }.performClick()
        until { "anna" !in server.users }
    }

    // P1's rules: Save needs a password of 12 characters; a name the server refuses shows its detail.
    @Test
    @Config(qualifiers = "en")
    fun aNewUserNeedsALongPasswordAndARefusedNameShowsItsDetail() {
        newUserDialog()
        type("Username", "bad name")
        type("Starter password", "elevenchars")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        type("Starter password", "twelve-chars")
        tap("Save")
        waitFor("Ungültiger Benutzername")
        assertFalse("bad name" in server.users)
    }

    // I5: ≡ → Help downloads the server's manual and shows its one page; × closes it.
    @Test
    fun helpShowsTheManualsPages() {
        menu("Help")
        fun pages(n: Int) = compose.onAllNodesWithContentDescription("Page $n").fetchSemanticsNodes().size
        until { pages(1) == 1 }
        assertEquals(0, pages(2))
        assertEquals("${server.baseUrl}/hilfe.pdf", vm.openPdf?.url)
        compose.onNodeWithContentDescription("Close").performClick()
        until { vm.openPdf == null && pages(1) == 0 }
    }
}
