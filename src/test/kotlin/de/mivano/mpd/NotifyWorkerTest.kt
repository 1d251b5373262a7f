/*
 * Runs NotifyWorker the way NotifyWorker.kick queues it, against an MpdServer whose admin has just
 * had three failed sign-ins. It then inspects the notifications through the shadowed
 * NotificationManager. Set-up grants POST_NOTIFICATIONS and stores the server address before any
 * work runs. poll kicks the unique work "mpd-notify", and runQueued meets its constraints and
 * waits for the run to end. One test shows that a run without a session succeeds but does nothing.
 * The other signs in and uploads a photo dated a year back, then checks channels, deep link,
 * picture and the ack count, and that a second poll posts nothing new.
 */
package de.mivano.mpd

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.data.NotifyWorker
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.stubs.MpdServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.LocalDate
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A8: the notification worker as NotifyWorker.kick queues it, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class NotifyWorkerTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsStore(app)
    private val api = MpdApi(settings)

    @get:Rule
    val phone = phoneHost()

    @Before
    fun host() {
        // Granted first, so that posting is not refused on API levels that require this runtime
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The address is stored in settings before any run, because the test never hands the
        // worker a URL.
        settings.baseUrl = server.baseUrl
        // Three failed sign-ins make the server alert the admin.
        repeat(3) { runCatching { runBlocking { api.login(server.baseUrl, "admin", "falsch") } } }
    }

    @After
    fun stop() = server.stop()

    /** Kicks the worker as the app does, lets its network constraint be met and waits until the run ends. */
    private fun poll(): WorkInfo {
        NotifyWorker.kick(app)
        return runQueued("mpd-notify")
    }

    private fun posted() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun withoutASessionNothingIsPolled() {
        assertEquals(WorkInfo.State.SUCCEEDED, poll().state)
        // No device registered on the server and no notification posted: a signed-out run succeeds
        // and leaves no trace.
        assertTrue(server.devices.isEmpty())
        assertTrue(posted().isEmpty())
    }

    @Test
    fun serverEventsArePostedOnTheirChannelsWithTheirLinksAndAcked() = runBlocking {
        api.login(server.baseUrl, "admin", "admin-password-1")
        // A photo of this day a year ago makes the server's memory notice of today.
        val lastYear = LocalDate.now().minusYears(1)
        // A 64x48 black JPEG in the cache dir is enough for the server to accept as a photo.
        val jpeg = File(app.cacheDir, "p.jpg").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        // The album is last year's number, and the file name starts with the date exactly a year
        // back; this makes the server raise a memory notice for today.
        api.uploadFile(server.baseUrl, "shared", "${lastYear.year}", "${lastYear}_12-00-00-a.jpg", jpeg)

        assertEquals(WorkInfo.State.SUCCEEDED, poll().state)
        val device = settings.notifyDeviceId
        // The worker registered the device under the id it saved in notifyDeviceId, with platform
        // "android".
        assertEquals(JsonPrimitive("android"), server.devices[device]!!.second["platform"])
        // associateBy keeps one notification per channel; the size check below confirms there are
        // exactly two, so none was hidden by a duplicate channel.
        val byChannel = posted().associateBy { it.channelId }
        assertEquals("Fehlgeschlagene Anmeldungen", byChannel["alerts"]!!.extras.getString(Notification.EXTRA_TITLE))
        val memories = byChannel["memories"]!!
        // Tapping the memory notice delivers the deep link as the EXTRA_DEEP_LINK extra of the
        // saved intent.
        assertEquals("mpd://memories", shadowOf(memories.contentIntent).savedIntent.getStringExtra(NotifyWorker.EXTRA_DEEP_LINK))
        @Suppress("DEPRECATION")
        assertNotNull(memories.extras.get(Notification.EXTRA_PICTURE))
        assertEquals(2, posted().size)
        // The server holds an ack of 2 for this device, one for each of the two events posted.
        assertEquals(2L, server.acked[device])

        // The next poll finds nothing new.
        assertEquals(WorkInfo.State.SUCCEEDED, poll().state)
        // The count is still 2 after the second poll, so already acked events are not posted
        // again.
        assertEquals(2, posted().size)
    }
}
