/*
 * Launches MainActivity with outside intents (shares, album links, view requests) and checks the
 * outcome in the UI, in the view model or in the stub server's storage. Before each test phoneHost
 * installs MediaStoreHost and adds two photos, which shareBoth sends as one multiple share. The
 * view model comes from the activity's ViewModelProvider, so tests see the same instance as the
 * UI. Waits that depend on its coroutines idle the main looper. The last test runs
 * foregroundNotifyLoop directly and steps the paused Robolectric clock to observe the delayed
 * retry.
 */
package de.mivano.mpd

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import de.mivano.mpd.data.NotifyWorker
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.start.MediaStoreHost
import de.mivano.mpd.stubs.MpdServer
import java.io.File
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Intents from outside (A3 deep links, A4 media from other apps), the notification permission (A6)
 * and the foreground alert banner (A9), each starting MainActivity with its intent; the host's media
 * store holds two photos that another app shares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class IntentJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val host = phoneHost {
        Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        MediaStoreHost.addPhotos(app, 2)
    }
    private val compose = createEmptyComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    /**
     * setClass only targets MainActivity; the intent's action, data and extras stay as given.
     */
    private fun launch(intent: Intent = Intent()) = ActivityScenario.launch<MainActivity>(intent.setClass(app, MainActivity::class.java))

    private fun vm(scenario: ActivityScenario<MainActivity>): AndroidAppViewModel {
        lateinit var vm: AndroidAppViewModel
        // onActivity runs on the main thread and returns afterwards, so vm is set before the
        // return.
        scenario.onActivity { vm = ViewModelProvider(it)[AndroidAppViewModel::class.java] }
        return vm
    }

    private fun media(id: Long): Uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    /**
     * Content URIs of media rows 1 and 2 in one ACTION_SEND_MULTIPLE.
     */
    private fun shareBoth() = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
        .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(media(1), media(2)))

    /**
     * The album link travels as an extra of NotifyWorker's action, not as the intent's data.
     */
    private fun deepLink(album: String) = Intent(NotifyWorker.ACTION_DEEP_LINK)
        .putExtra(NotifyWorker.EXTRA_DEEP_LINK, "mpd://album?space=shared&album=$album")

    /** What the shares put on the server: the shared space's album of this year. */
    private fun uploaded() =
        server.store.folder(server.users["admin"]!!, "shared", "${LocalDate.now().year}").listFiles { f -> f.name.endsWith(".jpg") }.orEmpty()

    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(20_000) { shown(text, substring) }

    /** Waits on the view model: idles the main looper, where its coroutines resume. */
    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun twoPhotosSharedBeforeLoginAreSavedAfterIt() = launch(shareBoth()).use {
        waitForText("Sign in")
        // Before login no save prompt appears; the share is held until sign-in.
        assertFalse(shown("Save 2 photos?"))
        signInOnSetup(compose, server.baseUrl)
        waitForText("Save 2 photos?")
        compose.onNodeWithText("Save").performClick()
        // The confirmation counts both photos, and the stub must hold both.
        waitForText("2 photos saved.")
        assertEquals(2, uploaded().size)
    }

    @Test
    fun aSharedFileThatCannotBeReadIsSkippedNotCounted() {
        signedIn(server)
        // The media store still lists the second photo, but its file is gone.
        File(app.cacheDir, "DCIM").listFiles { f -> f.name.endsWith("_1.jpg") }!!.single().delete()
        launch(shareBoth()).use {
            waitForText("Save 2 photos?")
            compose.onNodeWithText("Save").performClick()
            // The singular message shows the unreadable photo was neither uploaded nor counted.
            waitForText("Photo saved.")
            assertEquals(1, uploaded().size)
        }
    }

    @Test
    fun aDeepLinkToAnAlbumOpensItAfterLogin() {
        seeded(server) { jpeg ->
            uploadFile(server.baseUrl, "shared", "Urlaub", "2024-05-01_12-30-00-a.jpg", jpeg)
            createAlbum(server.baseUrl, "shared", "Urlaub", "2024-05-01_12-30-00-a.jpg")
        }
        // Signed out on this device: the link waits for the login.
        SettingsStore(app).clearSession()
        launch(deepLink("Urlaub")).use { scenario ->
            signInOnSetup(compose, server.baseUrl)
            val vm = vm(scenario)
            // openAlbum is set from the link only once login has completed.
            waitFor { vm.openAlbum?.summary?.name == "Urlaub" }
        }
    }

    @Test
    fun aFileOpenedForViewingOnlyGoesToTheLightbox() {
        signedIn(server)
        launch(Intent(Intent.ACTION_VIEW).setDataAndType(media(1), "image/jpeg")).use { scenario ->
            val vm = vm(scenario)
            waitFor { vm.timelineLightbox != null }
            // The lightbox's single item points at the content URI itself, and nothing reaches the
            // server.
            assertEquals(media(1).toString(), vm.timelineLightbox!!.first.single().originalUrl)
            assertEquals(0, uploaded().size)
        }
    }

    @Test
    fun anAlertPostedOnTheServerShowsInTheBannerOfTheRunningApp() {
        signedIn(server)
        // Posted before launch, so the app must treat it as already present.
        server.notify("admin", "news", "Schon da", "Vor dem Start")
        launch().use { scenario ->
            // A6: signed in, the app asks for the notification permission.
            compose.waitUntil(20_000) {
                var asked = false
                // lastRequestedPermission is null until something is requested, hence the
                // null-safe chain and orEmpty.
                scenario.onActivity { asked = shadowOf(it).lastRequestedPermission?.requestedPermissions.orEmpty()
                    .contains(Manifest.permission.POST_NOTIFICATIONS) }
                asked
            }
            // The first pull only marks what is there as seen.
            val settings = SettingsStore(app)
            // Seen id 1 is the notification posted before launch, so the first pull leaves the
            // banner empty.
            compose.waitUntil(20_000) { settings.notifyBannerSeenId == 1L }
            server.notify("admin", "alert", "Speicher fast voll", "Noch 2 GB frei")
            waitForText("Speicher fast voll")
            // Only the alert posted after start-up reaches the banner.
            assertFalse(shown("Schon da"))
        }
    }

    @Test
    fun aFailedForegroundPullWaitsFifteenSecondsThenRetries() {
        val vm = signedIn(server)
        server.notify("admin", "news", "Schon gesehen", "")
        // Marks the first notification as seen, so only the alert is new.
        SettingsStore(app).notifyBannerSeenId = 1
        server.notify("admin", "alert", "Speicher fast voll", "Noch 2 GB frei")
        // The server refuses the pull until the password is changed.
        server.users["admin"]!!.mustChange = true
        val looper = shadowOf(Looper.getMainLooper())
        // True once the next main-looper task is over 10 s away, meaning the failed pull has
        // scheduled its wait; a 15 s delay set at uptime 1000 ms gives 16000 − 1000 > 10000.
        fun waiting() = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis() > 10_000
        // Runs in viewModelScope, on the main dispatcher this test idles by hand.
        val loop = vm.viewModelScope.launch { vm.foregroundNotifyLoop() }
        try {
            val end = System.currentTimeMillis() + 20_000
            while (!waiting()) { check(System.currentTimeMillis() < end); looper.idle(); Thread.sleep(10) }
            // The server accepts again, but the loop is still inside its wait.
            server.users["admin"]!!.mustChange = false
            Thread.sleep(500); looper.idle()
            // Half a second later no pull has happened yet, so the banner stays empty until the
            // delay ends.
            assertNull(vm.alertBanner)
            // Advances the paused clock by the full 15 seconds, which fires the delayed retry.
            looper.idleFor(Duration.ofSeconds(15))
            // The retry's answer comes back on another thread, so this polls with looper idling
            // for up to a further 20 seconds.
            while (vm.alertBanner == null) { check(System.currentTimeMillis() < end + 20_000); looper.idle(); Thread.sleep(10) }
            assertEquals("Speicher fast voll", vm.alertBanner!!.first)
        } finally {
            // Stops the loop so it does not keep running after the test.
            loop.cancel()
        }
    }
}
