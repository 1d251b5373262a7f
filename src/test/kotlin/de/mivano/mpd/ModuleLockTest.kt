/*
 * Drives the real MainActivity under Robolectric against a freshly started MpdServer whose admin
 * holds no modules, and checks which entries end in the locked dialog. The rule chain runs
 * phoneHost's set-up outside the compose rule, so the resources provider and a synchronous test
 * WorkManager exist before the activity launches. Each test signs in through logIn, opens entries
 * through menu and checks each dialog with assertLocked. The server is stopped after every test.
 */
package de.mivano.mpd

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.mivano.mpd.stubs.MpdServer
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
import org.robolectric.annotation.Config

/**
 * The licence check from the logged-in app: the replacement server grants no module, so each
 * locked entry ends at the locked dialog, while the free base package (timeline, memories) opens.
 * A common phone width: at Robolectric's default 320 dp the header leaves the menu icon no room.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ModuleLockTest {
    /**
     * Started when the test instance is built, so baseUrl is known before the activity's setup
     * screen needs it.
     */
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = phoneHost()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    private fun logIn() {
        // The setup screen's editable fields are taken by position: address, user, then password;
        // reordering the form would type into the wrong field.
        val felder = compose.onAllNodes(hasSetTextAction())
        felder[0].performTextInput(server.baseUrl)
        felder[1].performTextInput("admin")
        felder[2].performTextInput("admin-password-1")
        compose.onNodeWithText("Sign in").performClick()
        // Sign-in counts as done once the text "Alben" appears, within 20 s.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Alben").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun menu(entry: String) {
        compose.onNode(hasContentDescription("Menu")).performClick()
        // With the menu open the entry's text can match more than one node, so the last match is
        // the one clicked.
        compose.onAllNodesWithText(entry).onLast().performClick()
    }

    private fun assertLocked(name: String) {
        // The dialog must hold the module's name somewhere below it, and it must be gone after
        // "Got it", so the next entry starts with no dialog open.
        compose.onNode(isDialog()).assert(hasAnyDescendant(hasText(name)))
        compose.onNodeWithText("Got it").performClick()
        compose.onNode(isDialog()).assertDoesNotExist()
    }

    @Test
    fun eachLockedEntryShowsTheLockedDialogWithItsModule() {
        logIn()
        // Search is reached twice, once through the "Suche" control and once through the menu, and
        // both paths must lock.
        compose.onNodeWithText("Suche").performClick()
        assertLocked("Search")
        menu("Search")
        assertLocked("Search")
        for (module in listOf("Tours", "Stats", "Trails")) {
            menu(module)
            assertLocked(module)
        }
    }

    @Test
    fun memoriesAndTimelineStayOpenWithNoModules() {
        logIn()
        menu("Memories")
        // Memories has opened once "Today" shows; finding no dialog then proves this free entry
        // was not locked.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Today").fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(isDialog()).assertDoesNotExist()
        compose.onNode(hasContentDescription("Back")).performClick()
        compose.onNodeWithText("Timeline").performClick()
        // Timeline turns selected after the tap and no dialog appears, so the base tab stays
        // usable with no modules.
        compose.onNodeWithText("Timeline").assertIsSelected()
        compose.onNode(isDialog()).assertDoesNotExist()
    }
}
