/*
 * Builds AndroidAppViewModel against a local MpdServer stub and checks how it starts. Without a
 * stored session it starts in Setup. After an earlier login it starts in Checking and then reaches
 * LoggedIn. A module the server reports as missing is recorded. API calls resume on IO threads, so
 * every wait polls the Robolectric main looper through warteBis.
 */
package de.mivano.mpd

import android.os.Looper
import de.mivano.mpd.stubs.MpdServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The view model as MainActivity creates it, against the replacement server in stubs/. */
@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    private val server = MpdServer("admin", "admin-password-1").start()

    @After
    fun stop() = server.stop()

    /** Runs the main looper until [done] holds; the API answers on IO threads. */
    private fun warteBis(done: () -> Boolean) {
        // Ten-second limit: past it the check below throws with its timeout message, so a stuck
        // call fails the test instead of blocking the run.
        val ende = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < ende) { "Zeitüberschreitung" }
            // Runs whatever the IO threads have posted to the main looper, which is where the
            // polled state changes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun angemeldet(): AndroidAppViewModel {
        val vm = AndroidAppViewModel(RuntimeEnvironment.getApplication())
        vm.serverUrl = server.baseUrl
        vm.username = "admin"
        vm.password = "admin-password-1"
        vm.login()
        // The restart test depends on this login having stored the session, which a fresh view
        // model then finds.
        warteBis { vm.state is AppState.LoggedIn }
        return vm
    }

    @Test
    fun ohneSitzungFolgtDieEinrichtung() {
        val vm = AndroidAppViewModel(RuntimeEnvironment.getApplication())
        assertEquals(AppState.Setup, vm.state)
    }

    @Test
    fun gespeicherteSitzungWirdBeimNeustartGeprueft() {
        angemeldet()
        // A new start finds the stored session and checks it with whoami.
        val neu = AndroidAppViewModel(RuntimeEnvironment.getApplication())
        assertEquals(AppState.Checking, neu.state)
        warteBis { neu.state is AppState.LoggedIn }
        assertEquals("admin", (neu.state as AppState.LoggedIn).who.user)
    }

    @Test
    fun fehlendesModulDesServersWirdVermerkt() {
        val vm = angemeldet()
        server.moduleMissingAs409 = true
        // runCatching swallows the refused call; only its side effect on missingModules is
        // asserted.
        runCatching { runBlocking { vm.api.stats(vm.baseUrl) } }
        assertTrue("stats" in vm.missingModules)
    }
}
