package de.mivano.mpd

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.data.SettingsStore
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MpdApi against the replacement server in stubs/, started on a free port. */
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    private val server = MpdServer("admin", "admin-password-1").start()
    private val base = server.baseUrl
    private val settings = SettingsStore(ApplicationProvider.getApplicationContext<Context>())
    private val api = MpdApi(settings)

    @After
    fun stop() = server.stop()

    @Test
    fun loginStoresTokenAndSessionAndWhoamiGrantsNoModule() = runBlocking {
        val wrong = assertThrows(MpdHttpException::class.java) { runBlocking { api.login(base, "admin", "falsch") } }
        assertEquals(401, wrong.code)
        assertNull(settings.bearerToken())

        api.login(base, "admin", "admin-password-1")
        assertNotNull(settings.bearerToken())
        assertNotNull(settings.session())
        val who = api.whoami(base)
        assertEquals("admin", who.user)
        assertEquals("admin", who.role)
        assertEquals(emptyList<String>(), who.modules)

        api.logout(base)
        assertNull(settings.bearerToken())
    }

    @Test
    fun staleSaveIsRefusedWith409AndTheRepatchAfterAFreshReadLands() = runBlocking {
        api.login(base, "admin", "admin-password-1")
        api.createEmptyAlbum(base, "shared", "Urlaub")
        val stale = api.album(base, "shared", "Urlaub").raw
        // Another device saves first.
        api.updateAlbum(base, "shared", "Urlaub", updateBody(meta(stale, "Sommer"), emptyList()), modifiedOf(stale))

        val conflict = assertThrows(MpdHttpException::class.java) {
            runBlocking { api.updateAlbum(base, "shared", "Urlaub", updateBody(meta(stale, "Alt"), emptyList()), modifiedOf(stale)) }
        }
        assertEquals(409, conflict.code)
        // As patchAlbumMeta does on a 409: read again, patch, send with the fresh stamp.
        val fresh = api.album(base, "shared", "Urlaub").raw
        api.updateAlbum(base, "shared", "Urlaub", updateBody(meta(fresh, "Neu"), emptyList()), modifiedOf(fresh))
        assertEquals("Neu", api.album(base, "shared", "Urlaub").content.meta.title)
    }

    @Test
    fun uploadedJpegAppearsInTheTimelineWithAThumbnail() = runBlocking {
        api.login(base, "admin", "admin-password-1")
        val jpeg = File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        api.uploadFile(base, "shared", "2024", "2024-05-01_12-30-00-a.jpg", jpeg)
        val clash = assertThrows(MpdHttpException::class.java) {
            runBlocking { api.uploadFile(base, "shared", "2024", "2024-05-01_12-30-00-a.jpg", jpeg) }
        }
        assertEquals(409, clash.code)

        val page = api.timeline(base, null)
        val item = page.items.single()
        assertEquals("2024-05-01T12:30:00", item.date)
        assertEquals("2024", item.album)
        assertNull(page.nextCursor)
        val thumb = Request.Builder().url(base + item.thumbnails!!.sm).build()
        api.httpClient().newCall(thumb).execute().use { res ->
            assertEquals(200, res.code)
            val img = ImageIO.read(res.body!!.byteStream())
            assertTrue(img.width in 1..320)
        }
    }

    @Test
    fun plusModulesStayLockedAndA409ModuleMissingReportsTheModule() = runBlocking {
        api.login(base, "admin", "admin-password-1")
        assertEquals(emptyList<String>(), api.whoami(base).modules)
        val locked = assertThrows(MpdHttpException::class.java) { runBlocking { api.search(base, "Strand") } }
        assertEquals(403, locked.code)

        val missing = mutableListOf<String>()
        api.onModuleMissing = { missing += it }
        server.moduleMissingAs409 = true
        assertThrows(MpdHttpException::class.java) { runBlocking { api.stats(base) } }
        assertEquals(listOf("stats"), missing)
    }

    private fun meta(raw: JsonObject, title: String) =
        JsonObject(raw["meta"]!!.jsonObject + ("title" to JsonPrimitive(title)))
}
