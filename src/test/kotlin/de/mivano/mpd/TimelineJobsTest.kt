package de.mivano.mpd

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.WorkManagerTestInitHelper
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.data.Stempel
import de.mivano.mpd.data.UploadWorker
import de.mivano.mpd.start.MediaStoreHost
import de.mivano.mpd.stubs.MpdServer
import java.time.LocalDate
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
 * The timeline's jobs through the real MainActivity: photos uploaded to the replacement server and
 * device photos in the host's media store (granted to the app, as a user would) come together.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineJobsTest {
    private companion object { const val PHONE = "w411dp-h891dp" }

    private val server = MpdServer("admin", "admin-password-1").start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val host = phoneHost {
        Robolectric.setupContentProvider(MediaStoreHost::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        MediaStoreHost.addPhotos(app, 2)
        seed()
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(host).around(compose)

    @After
    fun stop() = server.stop()

    /** Two photos uploaded to the shared space through the app's own client, and an empty album. */
    private fun seed() = seeded(server) { jpeg ->
        uploadFile(server.baseUrl, "shared", "2024", "2024-05-01_12-30-00-a.jpg", jpeg)
        uploadFile(server.baseUrl, "shared", "2024", "2024-05-02_12-30-00-b.jpg", jpeg)
        createEmptyAlbum(server.baseUrl, "shared", "Urlaub")
    }

    private fun vm() = ViewModelProvider(compose.activity)[AndroidAppViewModel::class.java]
    private fun until(done: () -> Boolean) = compose.waitUntil(20_000, done)
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun photos(name: String) = compose.onAllNodesWithContentDescription(name, substring = true)
    private fun count(name: String) = photos(name).fetchSemanticsNodes().size
    private fun serverFiles() = runBlocking { vm().api.timeline(server.baseUrl, null, 1000).items }

    /** The seed's login is the app's saved session, so the activity starts signed in. */
    private fun openTimeline() {
        until { shown("Timeline") }
        compose.onNodeWithText("Timeline").performClick()
        until { count("-a.jpg") + count("-b.jpg") == 2 && count("IMG_") == 2 }
    }

    /** Runs the queued upload work as a device with network would. */
    private fun runQueuedUploads() {
        val queued = WorkQuery.Builder.fromTags(listOf(UploadWorker::class.java.name)).addStates(listOf(WorkInfo.State.ENQUEUED)).build()
        WorkManager.getInstance(app).getWorkInfos(queued).get()
            .forEach { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(it.id) }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun serverAndDevicePhotosMeetInTheTimelineInDateOrder() {
        openTimeline()
        // Newest first: the device's photos of today, then 2 May, then 1 May.
        val order = compose.onAllNodes(hasContentDescription(".jpg", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.ContentDescription].first() }
        assertEquals(listOf("IMG_", "IMG_", "-b.jpg", "-a.jpg"), order.map { if (it.startsWith("IMG_")) "IMG_" else it.takeLast(6) })
        assertTrue(order[0].endsWith("_0.jpg"))
        // F2: a tap opens the photo in the lightbox.
        photos("-a.jpg")[0].performClick()
        until { vm().timelineLightbox != null }
    }

    @Test
    fun twoServerPhotosSortedIntoAnAlbumLeaveTheUncuratedView() {
        openTimeline()
        val vm = vm()
        until { vm.durchlaufCount == 2 }
        // F4: a long press starts the selection, a tap then adds to it.
        photos("-a.jpg")[0].performScrollTo().performTouchInput { longClick() }
        until { shown("1 selected") }
        photos("-b.jpg")[0].performClick()
        until { shown("2 selected") }
        // F5: sort into the album. (Robolectric's screen size stays at its default here: with a size
        // in the qualifiers, a dialog that holds a text field never settles.)
        compose.onNodeWithContentDescription("To album").performClick()
        compose.onNodeWithText("Urlaub").performClick()
        until { shown("2 added to “Urlaub”") }
        assertEquals(listOf("Urlaub" to true, "Urlaub" to true), serverFiles().map { it.album to it.referenced })
        // F3: "uncurated only" hides the sorted photos.
        compose.onNodeWithText("All").performClick()
        until { shown("Inbox") && count("-a.jpg") + count("-b.jpg") == 0 }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun theSelectionIsSharedToAnotherAppAndDownloaded() {
        openTimeline()
        photos("-a.jpg")[0].performTouchInput { longClick() }
        until { shown("1 selected") }
        photos("-b.jpg")[0].performClick()
        until { shown("2 selected") }
        // F6: the originals go to the system's share sheet.
        compose.onNodeWithContentDescription("Share").performClick()
        val shared = run {
            var chooser: Intent? = null
            until { chooser = shadowOf(compose.activity).nextStartedActivity; chooser?.action == Intent.ACTION_CHOOSER }
            @Suppress("DEPRECATION") (chooser!!.extras!!.get(Intent.EXTRA_INTENT) as Intent)
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        @Suppress("DEPRECATION")
        assertEquals(2, (shared.extras!!.get(Intent.EXTRA_STREAM) as ArrayList<*>).size)
        until { vm().timelineSelection.isEmpty() }
        // F7: the originals go to the device's downloads.
        photos("-a.jpg")[0].performTouchInput { longClick() }
        until { shown("1 selected") }
        photos("-b.jpg")[0].performClick()
        until { shown("2 selected") }
        compose.onNodeWithContentDescription("Download").performClick()
        // The message names the folder the files went to.
        until { shown("2 files saved: Download") }
        val saved = app.contentResolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
            null, null, null)!!.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }
        assertEquals(setOf("2024-05-01_12-30-00-a.jpg", "2024-05-02_12-30-00-b.jpg"), saved)
    }

    @Test
    @Config(qualifiers = PHONE)
    fun aLongPressThenADragSelectsTheCellsItCrosses() {
        openTimeline()
        // F4: the stroke starts on the first device photo and crosses the second and the "-b" photo.
        val origin = photos("IMG_")[0].fetchSemanticsNode().boundsInRoot.topLeft
        val over = listOf(photos("IMG_")[1], photos("-b.jpg")[0]).map { it.fetchSemanticsNode().boundsInRoot.center - origin }
        photos("IMG_")[0].performTouchInput {
            down(center); advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            over.forEach { moveTo(it) }; up()
        }
        until { shown("3 selected") }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun deletingADeviceAndAServerPhotoTellsEachFate() {
        openTimeline()
        photos("IMG_")[0].performTouchInput { longClick() }
        photos("-a.jpg")[0].performClick()
        compose.onNodeWithContentDescription("Delete").performClick()
        // The server's item goes to the server's trash; Android asks for the device's.
        until { shown("Deleted items go to the server's trash") && shown("1 photo is only on this device") }
        compose.onNodeWithText("Delete").performClick()
        until { MediaStoreHost.answer(compose.activity) }
        until { serverFiles().none { it.file.endsWith("-a.jpg") } }
        val trashed = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
            Bundle().apply { putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY) }, null)!!.use { it.count }
        assertEquals(1, trashed)
        until { count("IMG_") == 1 && count("-a.jpg") == 0 }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun theNotBackedUpChipBacksUpTheDevicePhotosNow() {
        // An empty server timeline at first, as on a new server.
        runBlocking { for (f in listOf("2024-05-01_12-30-00-a.jpg", "2024-05-02_12-30-00-b.jpg")) vm().api.deleteFile(server.baseUrl, "shared", "2024", f) }
        until { shown("Timeline") }
        compose.onNodeWithText("Timeline").performClick()
        // F9: the camera folder is backed up by default.
        until { shown("2 not backed up") }
        compose.onNodeWithText("2 not backed up").performClick()
        until { shown("Backing up 2") }
        runQueuedUploads()
        until { serverFiles().size == 2 }
        // Back on the timeline, the backed-up photos show as the server's.
        compose.onNodeWithText("Alben").performClick()
        compose.onNodeWithText("Timeline").performClick()
        until { count("-a.jpg") == 2 && count("IMG_") == 0 }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun theThemePillCyclesTheTimelineTheme() {
        openTimeline()
        // F10: dark → light → auto.
        compose.onNodeWithText("Dark").performClick()
        until { shown("Light") }
        assertEquals("hell", vm().timelineTheme)
        compose.onNodeWithText("Light").performClick()
        until { vm().timelineTheme == "auto" }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun theMemoriesCarouselOpensTheMemories() {
        // F11: a photo of this day two years ago.
        val day = LocalDate.now().minusYears(2)
        runBlocking { vm().api.uploadFile(server.baseUrl, "shared", "${day.year}", "${day}_09-00-00-m.jpg", testJpeg()) }
        openTimeline()
        until { shown("Memories") }
        compose.onNodeWithText("2 years ago").performClick()
        until { vm().memories.open }
    }

    @Test
    @Config(qualifiers = PHONE)
    fun theSharedPillHidesPersonalAndDevicePhotos() {
        runBlocking { vm().api.uploadFile(server.baseUrl, "personal", "2024", "2024-05-03_12-30-00-p.jpg", testJpeg()) }
        openTimeline()
        until { count("-p.jpg") == 1 }
        // I8: the space filter in the menu.
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Shared").performClick()
        until { count("-p.jpg") + count("IMG_") == 0 }
        assertEquals(2, count("-a.jpg") + count("-b.jpg"))
    }

    @Test
    @Config(qualifiers = PHONE)
    fun pagingStopsAtTheLastPage() {
        openTimeline()
        val vm = vm()
        until { !vm.timelineLoading }
        // Past the last page a further load asks for nothing more.
        compose.runOnUiThread { vm.loadTimeline() }
        compose.waitForIdle()
        assertTrue(!vm.timelineLoading)
        assertEquals(2, vm.timelineItems.size)
    }

    @Test
    @Config(qualifiers = PHONE)
    fun aDevicePhotoAlreadyOnTheServerShowsOnce() {
        // The device's newest photo, uploaded under its capture stamp by another way than the backup.
        val taken = app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATE_TAKEN),
            null, null, "datetaken DESC")!!.use { it.moveToFirst(); it.getLong(0) }
        val name = Stempel.datei(taken) + "-z.jpg"
        runBlocking { vm().api.uploadFile(server.baseUrl, "shared", Stempel.jahr(Stempel.datei(taken)), name, testJpeg()) }
        until { shown("Timeline") }
        compose.onNodeWithText("Timeline").performClick()
        until { count(name) == 1 && count("IMG_") == 1 }
        assertEquals(4, vm().timelineFeed.size)
    }

    @Test
    @Config(qualifiers = PHONE)
    fun sharingMoreThanTheMaximumShowsTheLimit() {
        val vm = vm()
        val many = (0..vm.shareMax).map { TimelineItem(date = "2024-05-01T12:00:00", space = "shared", album = "2024", file = "$it.jpg") }
        compose.runOnUiThread {
            vm.timelineSelection.addAll(many)
            vm.shareSelectionToApp(compose.activity)
        }
        until { shown("You can share at most 50 photos at once.") }
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    @Config(qualifiers = PHONE)
    fun pinchingOutReachesOneCardPerYearAndTappingCardsOpensMonthsThenTheMonthsGrid() {
        openTimeline()
        fun pinch(apart: Boolean) = compose.onRoot().performTouchInput {
            val (near, far) = Offset(20f, 0f) to Offset(200f, 0f)
            if (apart) pinch(center - near, center - far, center + near, center + far) else pinch(center - far, center - near, center + far, center + near)
        }
        fun cards(label: String) = compose.onAllNodesWithText(label).fetchSemanticsNodes().size
        // Fingers together twice give the year grid, then month cards; on cards, fingers apart give year cards.
        pinch(false); pinch(false)
        until { shown("May 2024") && count("-a.jpg") == 0 }
        pinch(true)
        // One year card for 2024's two days.
        until { cards("2024") == 1 }
        // The year cards are the last level.
        pinch(true)
        compose.waitForIdle()
        assertTrue(cards("2024") == 1 && !shown("May 2024"))
        // A year card opens its months, a month card the month's grid.
        compose.onNodeWithText("2024").performClick()
        until { cards("May 2024") == 1 }
        compose.onNodeWithText("May 2024").performClick()
        until { count("-a.jpg") + count("-b.jpg") == 2 }
    }
}
