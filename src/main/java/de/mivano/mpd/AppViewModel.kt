package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.ThumbCrop
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_err_save_failed
import de.mivano.mpd.state.modifiedOf
import de.mivano.mpd.state.updateBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.koin.mp.KoinPlatform

open class AppViewModel : ViewModel() {
    private val settings: SettingsStore = KoinPlatform.getKoin().get()
    val api: MpdApi = KoinPlatform.getKoin().get()

    fun updateAppSettings(updates: JsonObject, onDone: (String?) -> Unit = {}) {
        // Without a base URL nothing is sent and onDone is never called.
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                val data = api.updateAppSettings(url, updates)
                setAppSettings(data)
                onDone(null)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // failed save.
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.vm_err_save_failed))
            }
        }
    }

    // Tile-Menü-Zustand (Cover/Umbenennen/Zuschnitt/Löschen)
    var tileCoverAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileRenameAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileCropAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileDeleteAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileShareAlbum by mutableStateOf<AlbumSummary?>(null)
    var photoShare by mutableStateOf<Triple<String, String, String>?>(null)
    var contribOpen by mutableStateOf(false)

    /** Liest → Patcht → (bei 409) Relesen/Neupatchen eines Albums. */
    private fun patchAlbumMeta(
        summary: AlbumSummary,
        patch: Map<String, JsonElement?>,
        onDone: (String?) -> Unit,
    ) {
        // Without a base URL nothing is sent and onDone is never called.
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                try {
                    patchOnce(url, summary, patch)
                } catch (e: MpdHttpException) {
                    // On a 409 the album is read and patched once more; a second 409 goes to the
                    // outer catch and reports its detail.
                    if (e.code == 409) patchOnce(url, summary, patch) else throw e
                }
                // The album list is cleared before reloading so it reflects the patch.
                setAlbums(null)
                loadAlbums()
                onDone(null)
            } catch (e: MpdHttpException) {
                onDone(e.detail)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as a
                // failed save.
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.vm_err_save_failed))
            }
        }
    }

    private suspend fun patchOnce(base: String, summary: AlbumSummary, patch: Map<String, JsonElement?>) {
        val ed = api.album(base, summary.space, summary.name)
        // An album without meta is patched starting from an empty object.
        var meta: JsonObject = ed.raw["meta"]?.jsonObject ?: JsonObject(emptyMap())
        // A null value removes the key from meta; any other value adds or replaces it.
        for ((k, v) in patch) meta = if (v == null) JsonObject(meta - k) else JsonObject(meta + (k to v))
        val elements = ed.raw["elements"]?.jsonArray?.map { it.jsonObject }.orEmpty()
        // Elements go back unchanged, and the modified value from this same read is sent with the
        // update.
        api.updateAlbum(base, summary.space, summary.name, updateBody(meta, elements), modifiedOf(ed.raw))
    }

    /**
     * A new cover also removes any stored thumbnail_crop.
     */
    fun setCoverFromTile(summary: AlbumSummary, filename: String, onDone: (String?) -> Unit) =
        patchAlbumMeta(summary, mapOf("thumbnail" to JsonPrimitive(filename), "thumbnail_crop" to null), onDone)

    fun renameAlbumFromTile(summary: AlbumSummary, title: String, onDone: (String?) -> Unit) =
        patchAlbumMeta(summary, mapOf("title" to JsonPrimitive(title.trim())), onDone)

    /** Speichert den Cover-Zuschnitt (null = zurücksetzen). */
    fun setCoverCrop(summary: AlbumSummary, crop: ThumbCrop?, onDone: (String?) -> Unit) {
        val patch: JsonElement? = crop?.let {
            buildJsonObject {
                put("x", JsonPrimitive(it.x)); put("y", JsonPrimitive(it.y))
                put("w", JsonPrimitive(it.w)); put("h", JsonPrimitive(it.h))
            }
        }
        patchAlbumMeta(summary, mapOf("thumbnail_crop" to patch), onDone)
    }

}
