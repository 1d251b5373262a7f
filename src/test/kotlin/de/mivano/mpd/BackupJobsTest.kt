/*
 * Tests device backup end to end: the backup dialog, the UploadWorker queued as "mpd-upload",
 * freeing space by trashing backed-up photos, the device trash screen, and hiding device folders
 * from the timeline. Before the Compose rule launches MainActivity, phoneHost installs
 * MediaStoreHost as the media store provider, grants media read permissions and signs in. Results
 * are read from the server's timeline, from SettingsStore, from the ledger and rejected files in
 * filesDir, and from the media store's trashed rows. System confirmations for trash, restore and
 * delete are answered through MediaStoreHost.answer.
 */
package de.mivano.mpd

import android.Manifest
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.os.Bundle
import android.provider.MediaStore
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.UploadWorker
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.folders_title
import de.mivano.mpd.start.MediaStoreHost
import de.mivano.mpd.state.Texte
import de.mivano.mpd.stubs.MpdServer
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Backup of device photos, the device's folders and its trash, through the real MainActivity, against
 * the replacement server and the host's media store (whose system requests the test answers as a user).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BackupJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val settings = SettingsStore(app)
    private val host = phoneHost {
        Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        signedIn(server)
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    private fun until(done: () -> Boolean) = compose.waitUntil(20_000, done)
    /**
     * Substring match, so partial texts such as "2 backed-up photos use" are found.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    /**
     * Counts nodes whose content description contains the name; the tests use "-a.jpg" for the
     * server's copies and "IMG_" for the device originals.
     */
    private fun count(name: String) = compose.onAllNodesWithContentDescription(name, substring = true).fetchSemanticsNodes().size
    /**
     * Reads up to 1000 timeline items from the server through a signed-in view model.
     */
    private fun serverFiles() = runBlocking { signedIn(server).api.timeline(server.baseUrl, null, 1000).items }
    private fun uri(id: Long) = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
    /**
     * Lists only rows in the trash (QUERY_ARG_MATCH_TRASHED set to MATCH_ONLY) and returns their
     * ids in cursor order; use closes the cursor.
     */
    private fun trashed() = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns._ID),
        Bundle().apply { putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY) }, null)!!
        .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }

    private fun menu(entry: String) {
        // Waiting for "Timeline" first ensures the menu button is there before the click.
        until { shown("Timeline") }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText(entry).performClick()
    }

    private fun openBackupDialog() {
        menu("Settings")
        until { shown("Back up this device's photos") }
        // The backup row's Open is the first one on the settings screen.
        compose.onAllNodesWithText("Open")[0].performClick()
        until { shown("Wi-Fi only") }
    }

    /** The toggle in the open dialog on the line of [text] (the switch "Active", a folder's checkbox). */
    private fun toggleOf(text: String): SemanticsNodeInteraction {
        // Takes the toggle closest in height to the label's centre, counting only toggles inside a
        // dialog so the settings switches behind it are ignored. With the label at y 300 and
        // toggles at 280 and 360, it picks 280.
        val y = compose.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.center.y
        val toggles = compose.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))
        val nodes = toggles.fetchSemanticsNodes()
        return toggles[nodes.indices.minBy { Math.abs(nodes[it].boundsInRoot.center.y - y) }]
    }

    /** Lets the queued upload run as a device with network would, and waits until it ends. */
    private fun runUpload() { runQueued("mpd-upload") }

    @Test
    fun backedUpPhotosShowOnceThenFreeSpaceTrashesThemAndTheTrashRestoresOne() {
        // K1: backup on, to the private space.
        openBackupDialog()
        toggleOf("Active").performClick()
        compose.onNodeWithText("Private").performClick()
        compose.onNodeWithText("Close").performClick()
        // The camera then takes two photos; one run of the worker (A7) uploads both.
        val since = settings.backupSince
        // backupSince is in milliseconds; waiting until the current whole second is past its
        // second makes the photos added next newer than the backup start.
        until { System.currentTimeMillis() / 1000 > since / 1000 }
        MediaStoreHost.addPhotos(app, 2)
        runUpload()
        val files = serverFiles()
        // Both land in the private space, which the server names personal.
        assertEquals(listOf("personal", "personal"), files.map { it.space })
        // Server names end in "-a.jpg", unlike the device's "IMG_" names.
        assertTrue(files.all { it.file.endsWith("-a.jpg") })
        // The timeline shows each photo once, as the server's.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Timeline").performClick()
        until { count("-a.jpg") == 2 }
        // No device copy appears beside the server copy, so each photo is shown once.
        assertEquals(0, count("IMG_"))
        // K3: free space moves both to the device's trash (A11: the system asks).
        menu("Settings")
        until { shown("2 backed-up photos use") }
        compose.onNodeWithText("Free up").performClick()
        // The first "Free up" opens the confirmation; the last node with that text is its confirm
        // button.
        compose.onAllNodesWithText("Free up").onLast().performClick()
        // Polls until answer returns true, i.e. the system request has come up and been answered.
        until { MediaStoreHost.answer(compose.activity) }
        // Ids 1 and 2 are the two photos added above; both are now trashed.
        until { trashed() == listOf(1L, 2L) }
        // K4: the trash screen restores one and erases the other.
        compose.onNodeWithContentDescription("Back").performClick()
        menu("Trash")
        until { count("IMG_") == 2 }
        compose.onAllNodesWithContentDescription("IMG_", substring = true)[0].performClick()
        // The snackbar of the move lies over the bar at first.
        until { !shown("moved to the device trash") }
        compose.onNodeWithText("Restore").performClick()
        until { MediaStoreHost.answer(compose.activity) }
        until { trashed().size == 1 && count("IMG_") == 1 }
        // Keeps the id still in the trash to check later that deleting it forever removed its row.
        val left = trashed().single()
        until { !shown("Restored") }
        compose.onAllNodesWithContentDescription("IMG_", substring = true)[0].performClick()
        compose.onNodeWithText("Delete forever").performClick()
        compose.onAllNodesWithText("Delete forever").onLast().performClick()
        until { MediaStoreHost.answer(compose.activity) }
        until { trashed().isEmpty() }
        // A direct query without the trash filter finds no row once the photo is deleted forever.
        val rest = app.contentResolver.query(uri(left), null, null, null, null)!!.use { it.count }
        assertEquals(0, rest)
    }

    @Test
    fun foldersTurnedOffAreNotBackedUp() {
        // A start of 1 ms puts every photo in range, so the photos added next qualify without
        // waiting.
        settings.backupSince = 1
        MediaStoreHost.addPhotos(app, 2)
        // Moves photo 2 into another bucket, giving two folders with one photo each.
        app.contentResolver.update(uri(2), ContentValues().apply { put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "WhatsApp Images") }, null, null)
        openBackupDialog()
        until { shown("WhatsApp Images (1)") }
        toggleOf("WhatsApp Images (1)").performClick()
        toggleOf("Camera (1)").performClick()
        toggleOf("Active").performClick()
        runUpload()
        // Ledger lines are "i" followed by the media id; only photo 2, the one in the moved
        // folder, was backed up, so after the two clicks only that folder is selected.
        assertEquals(listOf("i2"), File(app.filesDir, "backup-ledger.txt").readLines())
        assertEquals(1, serverFiles().size)
    }

    @Test
    fun wifiOnlyWaitsForAnUnmeteredNetwork() {
        openBackupDialog()
        toggleOf("Active").performClick()
        // Turning backup on with the default Wi-Fi only setting queues one unique upload that
        // needs an unmetered network; it stays ENQUEUED and does not run.
        val kicked = WorkManager.getInstance(app).getWorkInfosForUniqueWork("mpd-upload").get().single()
        assertEquals(NetworkType.UNMETERED, kicked.constraints.requiredNetworkType)
        assertEquals(WorkInfo.State.ENQUEUED, kicked.state)
        // "Wi-Fi & mobile": the media watcher is queued anew for any network.
        compose.onNodeWithText("Wi-Fi & mobile").performClick()
        // Earlier watch jobs may already be finished; only the live one is checked.
        val watch = WorkManager.getInstance(app).getWorkInfosForUniqueWork("mpd-upload-watch").get().single { !it.state.isFinished }
        assertEquals(NetworkType.CONNECTED, watch.constraints.requiredNetworkType)
    }

    @Test
    fun rejectedUploadsAreRetriedFromTheSettings() {
        // One rejected entry: media id, a pipe, then the file name shown in the settings.
        File(app.filesDir, UploadWorker.REJECTED_FILE).writeText("i1|scan.xyz\n")
        menu("Settings")
        until { shown("Rejected: 1") && shown("scan.xyz") }
        compose.onNodeWithText("Retry").performClick()
        until { shown("Uploads will be retried.") }
        // Retry empties the rejected list and queues exactly one unfinished upload.
        assertEquals(emptyList<String>(), UploadWorker.rejectedNames(app))
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("mpd-upload").get().count { !it.state.isFinished })
    }

    @Test
    fun freeSpaceOffersOnlyBackedUpPhotos() {
        MediaStoreHost.addPhotos(app, 2)
        // The ledger lists only photo 1, so the dialog counts one photo and only id 1 goes to the
        // trash.
        File(app.filesDir, "backup-ledger.txt").writeText("i1\n")
        menu("Settings")
        until { shown("1 backed-up photo uses") }
        compose.onNodeWithText("Free up").performClick()
        compose.onAllNodesWithText("Free up").onLast().performClick()
        until { MediaStoreHost.answer(compose.activity) }
        until { trashed() == listOf(1L) }
    }

    @Test
    fun aDeviceFolderTurnedOffLeavesTheTimeline() {
        MediaStoreHost.addPhotos(app, 2)
        until { shown("Timeline") }
        compose.onNodeWithText("Timeline").performClick()
        until { count("IMG_") == 2 }
        // K2: the folder list of the menu's "Device photos".
        menu("Device photos")
        until { shown("Camera") }
        compose.onNodeWithText("Camera").performClick()
        until { count("IMG_") == 0 }
        // Tapping a folder in that list stores its name in timelineHiddenBuckets and removes its
        // photos from the timeline.
        assertEquals(setOf("Camera"), settings.timelineHiddenBuckets)
        // The dialog is titled; Done closes it.
        assertTrue(shown(Texte.t(Res.string.folders_title)))
        compose.onNodeWithText("Done").performClick()
        until { !shown(Texte.t(Res.string.folders_title)) }
    }
}
