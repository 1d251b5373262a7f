/*
 * Runs the backup worker through UploadWorker.kick against a local MpdServer, with MediaStoreHost
 * standing in for the device's media store. Before each test, host() logs in and writes the base
 * URL, user and backup switch into SettingsStore. Each test then adds photos to the store, runs
 * the queued work and checks the server's timeline, the ledger file in filesDir and the worker's
 * rejected list. Calling upload a second time in a test shows what a later pass over the same
 * media skips.
 */
package de.mivano.mpd

import android.content.ContentUris
import android.content.ContentValues
import android.provider.MediaStore
import androidx.work.WorkInfo
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.Stempel
import de.mivano.mpd.data.UploadWorker
import de.mivano.mpd.start.MediaStoreHost
import de.mivano.mpd.stubs.MpdServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A7: the upload worker as UploadWorker.kick queues it, against the replacement server, with the host's media store. */
@RunWith(RobolectricTestRunner::class)
class UploadWorkerTest {
    /**
     * Started with the same credentials that host() logs in with; stop() shuts it down after each
     * test.
     */
    private val server = MpdServer("admin", "admin-password-1").start()
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsStore(app)
    /**
     * The test's own client, used to log in, seed a clashing file and read the timeline back.
     */
    private val api = MpdApi(settings)

    @get:Rule
    val phone = phoneHost()

    @Before
    fun host() = runBlocking {
        Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        api.login(server.baseUrl, "admin", "admin-password-1")
        // As the view model's login does.
        settings.baseUrl = server.baseUrl
        settings.lastUser = "admin"
        settings.backupEnabled = true
    }

    @After
    fun stop() = server.stop()

    /** Kicks the worker as the app does, lets its network constraint be met and waits until the run ends. */
    private fun upload(): WorkInfo {
        UploadWorker.kick(app)
        return runQueued("mpd-upload")
    }

    /**
     * A missing ledger file reads as an empty list, so a run that recorded nothing compares equal
     * to emptyList().
     */
    private fun ledger() = File(app.filesDir, "backup-ledger.txt").takeIf { it.isFile }?.readLines().orEmpty()

    @Test
    fun photosGoToTheCaptureYearUnderStampAndInitialAClashGetsTheSuffixAndTheLedgerKeepsThemFromRepeating() = runBlocking {
        // Stamps come from DATE_TAKEN in _id order, so names[0] belongs to the first inserted
        // photo, and each expected server name is its stamp plus the -a initial.
        MediaStoreHost.addPhotos(app, 2)
        val taken = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns.DATE_TAKEN), null, null, "_id").use { c ->
            generateSequence { if (c!!.moveToNext()) c.getLong(0) else null }.toList()
        }
        val names = taken.map { Stempel.datei(it) + "-a.jpg" }
        val year = Stempel.jahr(Stempel.datei(taken[0]))
        // The server already holds a file under the first photo's name.
        val other = File(app.cacheDir, "other.jpg").apply { writeBytes(File(app.cacheDir, "DCIM").listFiles()!![0].readBytes()) }
        // Seeding names[0] in the capture year makes the worker's upload of that photo clash, so
        // it has to land under the -2 suffix.
        api.uploadFile(server.baseUrl, "shared", year, names[0], other)

        assertEquals(WorkInfo.State.SUCCEEDED, upload().state)
        val items = api.timeline(server.baseUrl, null).items
        assertEquals(setOf(names[0], names[0].replace(".jpg", "-2.jpg"), names[1]), items.map { it.file }.toSet())
        assertTrue(items.all { it.album == year && it.space == "shared" })
        // One ledger line per uploaded photo: i plus the store's _id, here 1 and 2 from the fresh
        // table.
        assertEquals(listOf("i1", "i2"), ledger())
        assertEquals(2L, settings.backupUploaded)

        // A second run finds both in the ledger and uploads nothing.
        assertEquals(WorkInfo.State.SUCCEEDED, upload().state)
        // Three files stay on the server, the seeded one and the two uploads, so the second run
        // added nothing.
        assertEquals(3, api.timeline(server.baseUrl, null).items.size)
    }

    @Test
    fun aFileTheServerRefusesIsListedAsRejectedAndNotTriedAgain() {
        MediaStoreHost.addPhotos(app, 1)
        // Id 1 is the single photo just added to the fresh table; renaming it to an unknown
        // extension gives the server a file it refuses.
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        app.contentResolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "scan.xyz") }, null, null)

        assertEquals(WorkInfo.State.SUCCEEDED, upload().state)
        // After the second run the name is still listed only once, and the ledger stays empty
        // because nothing was uploaded.
        assertEquals(WorkInfo.State.SUCCEEDED, upload().state)
        assertEquals(listOf("scan.xyz"), UploadWorker.rejectedNames(app))
        assertEquals(emptyList<String>(), ledger())
    }
}
