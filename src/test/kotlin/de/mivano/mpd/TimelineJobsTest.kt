package de.mivano.mpd

import android.Manifest
import android.app.Application
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import de.mivano.mpd.start.MediaStoreHost
import de.mivano.mpd.stubs.MpdServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The timeline's jobs through the real MainActivity: photos uploaded to the replacement server and
 * device photos in the host's media store (granted to the app, as a user would) come together.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineJobsTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val host = phoneHost {
        val app = ApplicationProvider.getApplicationContext<Application>()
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

    /** Two photos uploaded to the shared space through the app's own client. */
    private fun seed() {
        val vm = signedIn(server)
        val jpeg = testJpeg()
        runBlocking {
            vm.api.uploadFile(server.baseUrl, "shared", "2024", "2024-05-01_12-30-00-a.jpg", jpeg)
            vm.api.uploadFile(server.baseUrl, "shared", "2024", "2024-05-02_12-30-00-b.jpg", jpeg)
        }
    }

    private fun until(done: () -> Boolean) = compose.waitUntil(20_000, done)
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun photos(name: String) = compose.onAllNodesWithContentDescription(name, substring = true)

    /** The seed's login is the app's saved session, so the activity starts signed in. */
    private fun openTimeline() {
        until { shown("Timeline") }
        compose.onNodeWithText("Timeline").performClick()
    }

    @Test
    fun serverAndDevicePhotosMeetInTheTimeline() {
        openTimeline()
        until { photos("-a.jpg").fetchSemanticsNodes().size + photos("-b.jpg").fetchSemanticsNodes().size == 2 }
        until { photos("IMG_").fetchSemanticsNodes().size == 2 }
        // F2: a tap opens the photo in the lightbox.
        photos("-a.jpg")[0].performClick()
        val vm = ViewModelProvider(compose.activity)[AndroidAppViewModel::class.java]
        until { vm.timelineLightbox != null }
    }
}
