/*
 * Exercises AndroidAppViewModel and the MpdApi it owns against an MpdServer started for each test.
 * The view model's coroutines are driven by idling Robolectric's main looper inside until. login
 * fills the view model's form fields and waits for either LoggedIn or an error, so a rejected
 * password ends the wait instead of hanging. The tests cover the signed-in state and stored
 * credentials, and trusting a certificate the client first refuses. They also cover
 * optimistic-concurrency conflicts on album saves, upload name clashes and timeline thumbnails,
 * and module locks reported as 403 or as a 409 module-missing reply.
 */
package de.mivano.mpd

import android.os.Looper
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.state.modifiedOf
import de.mivano.mpd.state.updateBody
import de.mivano.mpd.stubs.MpdServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The view model and MpdApi against the replacement server in stubs/, started on a free port. */
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val base = server.baseUrl
    private val vm = AndroidAppViewModel(RuntimeEnvironment.getApplication())
    /**
     * The view model's own client, so calls made here go through the same instance that login
     * used.
     */
    private val api: MpdApi = vm.api

    @After
    fun stop() = server.stop()

    /** Runs the main looper until [done] holds (the view model's coroutines resume there). */
    private fun until(done: () -> Boolean) {
        // Checks every 10 ms for up to 10 s. Each pass idles the main looper so pending
        // continuations run, and check fails the test with "timed out" once the deadline passes.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun login(password: String = "admin-password-1") {
        vm.serverUrl = base; vm.username = "admin"; vm.password = password
        vm.login()
        // Stops on either outcome, so a wrong password ends with error set rather than a timeout.
        until { vm.state is AppState.LoggedIn || vm.error != null }
    }

    @Test
    fun loginShowsTheSeededAdminWithNoModule() {
        // A wrong password first: the state must stay Setup and the error must carry the server's
        // message.
        login("falsch")
        assertEquals("Benutzername oder Passwort falsch", vm.error)
        assertEquals(AppState.Setup, vm.state)

        login()
        val who = (vm.state as AppState.LoggedIn).who
        assertEquals("admin", who.user)
        // The seeded admin has an empty module list, and login must leave both a bearer token and
        // a session in settings.
        assertEquals(emptyList<String>(), who.modules)
        assertNotNull(vm.settings.bearerToken())
        assertNotNull(vm.settings.session())
    }

    @Test
    fun anUntrustedCertificateIsOfferedAndTheLoginGoesThroughOnceTrusted() {
        // httpsPort = 0 lets the server take a free port; its certificate is not yet trusted, so
        // login pauses with pendingCert set to that certificate's SHA-256.
        val tls = MpdServer("admin", "admin-password-1").start(httpsPort = 0)
        try {
            vm.serverUrl = tls.httpsBaseUrl; vm.username = "admin"; vm.password = "admin-password-1"
            vm.login()
            until { vm.pendingCert != null || vm.error != null }
            assertEquals(tls.certSha256, vm.pendingCert?.sha256)
            // Trusting the offered certificate lets the login finish, and the HTTPS address is
            // then saved as baseUrl.
            vm.trustPendingCert()
            until { vm.state is AppState.LoggedIn || vm.error != null }
            assertEquals(tls.httpsBaseUrl, vm.settings.baseUrl)
        } finally {
            tls.stop()
        }
    }

    @Test
    fun staleSaveIsRefusedWith409AndTheRepatchAfterAFreshReadLands() = runBlocking {
        login()
        api.createEmptyAlbum(base, "shared", "Urlaub")
        // This copy and its modified stamp are read before the other save, so the stamp is
        // outdated from the next call on.
        val stale = api.album(base, "shared", "Urlaub").raw
        // Another device saves first.
        api.updateAlbum(base, "shared", "Urlaub", updateBody(meta(stale, "Sommer"), emptyList()), modifiedOf(stale))

        // Saving again with the outdated stamp must be refused with HTTP 409 rather than overwrite
        // the other device's change.
        val conflict = assertThrows(MpdHttpException::class.java) {
            runBlocking { api.updateAlbum(base, "shared", "Urlaub", updateBody(meta(stale, "Alt"), emptyList()), modifiedOf(stale)) }
        }
        assertEquals(409, conflict.code)
        // As patchAlbumMeta does on a 409: read again, patch, send with the fresh stamp.
        val fresh = api.album(base, "shared", "Urlaub").raw
        // The re-read gives the current stamp, so this save is accepted and the title becomes
        // "Neu".
        api.updateAlbum(base, "shared", "Urlaub", updateBody(meta(fresh, "Neu"), emptyList()), modifiedOf(fresh))
        assertEquals("Neu", api.album(base, "shared", "Urlaub").content.meta.title)
    }

    @Test
    fun uploadedJpegAppearsInTheTimelineWithAThumbnail() {
        login()
        // 640x480 on purpose, so a thumbnail at most 320 wide shows the server scaled it down.
        val jpeg = File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        runBlocking { api.uploadFile(base, "shared", "2024", "2024-05-01_12-30-00-a.jpg", jpeg) }
        // Uploading the same name into the same album a second time is refused with 409.
        val clash = assertThrows(MpdHttpException::class.java) {
            runBlocking { api.uploadFile(base, "shared", "2024", "2024-05-01_12-30-00-a.jpg", jpeg) }
        }
        assertEquals(409, clash.code)

        vm.loadTimeline(refresh = true)
        until { vm.timelineItems.isNotEmpty() || vm.timelineError != null }
        val item = vm.timelineItems.single()
        // The timeline date matches the timestamp in the uploaded file name, rewritten in ISO
        // form, and the album is the folder name.
        assertEquals("2024-05-01T12:30:00", item.date)
        assertEquals("2024", item.album)
        // The small thumbnail path is relative, so it is appended to base and fetched through the
        // app's own HTTP client.
        val thumb = Request.Builder().url(base + item.thumbnails!!.sm).build()
        api.httpClient().newCall(thumb).execute().use { res ->
            assertEquals(200, res.code)
            val img = ImageIO.read(res.body!!.byteStream())
            assertTrue(img.width in 1..320)
        }
    }

    @Test
    fun plusModulesStayLockedAndA409ModuleMissingMarksTheModule() {
        login()
        // search is a locked module while timeline is free, and a search call is refused with 403.
        assertFalse(vm.moduleAllowed("search"))
        assertTrue(vm.moduleAllowed("timeline"))
        val locked = assertThrows(MpdHttpException::class.java) { runBlocking { api.search(base, "Strand") } }
        assertEquals(403, locked.code)

        // With moduleMissingAs409 the server answers a locked call with 409 instead; the view
        // model then records "stats" as the only missing module.
        server.moduleMissingAs409 = true
        assertThrows(MpdHttpException::class.java) { runBlocking { api.stats(base) } }
        assertEquals(listOf("stats"), vm.missingModules.toList())
    }

    /**
     * Copies the raw meta object with only title replaced, so the other fields pass through
     * unchanged into the update body.
     */
    private fun meta(raw: JsonObject, title: String) =
        JsonObject(raw["meta"]!!.jsonObject + ("title" to JsonPrimitive(title)))
}
