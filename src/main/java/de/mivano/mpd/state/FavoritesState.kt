/*
 * Keeps an observable per-workspace set of favourite photos that mirrors the server's "favoriten"
 * album. ensureLoaded fills a workspace's set once in the background, and isFavorite reads only
 * that local set. toggle reads the album again, adds or removes the photo's element, and writes
 * the whole album back. It then updates the local set, and failures are stored in error as text.
 */
package de.mivano.mpd.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.Photo
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** Favourites (the "favoriten" album) per workspace, tracked per (album, photo). */
class FavoritesState(
    private val api: MpdApi,
    private val baseUrl: () -> String,
    private val scope: CoroutineScope,
) {
    /**
     * Entries are keys built by key; a workspace has an entry as soon as ensureLoaded has been
     * called for it, even if the entry is empty.
     */
    private val sets = mutableStateMapOf<String, Set<String>>() // space -> "album/file"
    var error by mutableStateOf<String?>(null)
    private val gate = Mutex() // serialise toggles

    private fun key(album: String, file: String) = "$album/$file"

    fun isFavorite(p: Photo): Boolean = sets[p.space]?.contains(key(p.album, p.file)) == true

    /** Load the Favoriten set for a workspace (stays empty on error). */
    fun ensureLoaded(space: String) {
        if (sets.containsKey(space)) return
        // The empty set is stored before launching, so repeat calls for the same workspace return
        // at once while the load runs; runCatching swallows failures and leaves the set empty.
        sets[space] = emptySet()
        scope.launch {
            runCatching {
                val env = api.album(baseUrl(), space, "favoriten")
                sets[space] = env.raw["elements"]?.jsonArray
                    ?.map { it.jsonObject }
                    ?.filter { it["type"]?.jsonPrimitive?.contentOrNull == "photo" && it["file"]?.jsonPrimitive?.contentOrNull != null }
                    ?.map { key(it["source_album"]?.jsonPrimitive?.contentOrNull ?: "favoriten", it["file"]!!.jsonPrimitive.content) }
                    ?.toSet().orEmpty()
            }
        }
    }

    /** Toggle a photo's favorite state; one automatic retry on a 409 conflict. */
    fun toggle(p: Photo) {
        scope.launch {
            // Holding the mutex across the attempt and its retry makes each read-modify-write
            // finish before the next toggle starts.
            gate.withLock {
                try {
                    toggleOnce(p)
                } catch (e: MpdHttpException) {
                    // Only a 409 gets one retry, which reads the album again; other HTTP codes and
                    // a failed retry set error from the exception's detail.
                    if (e.code != 409) error = e.detail
                    else try { toggleOnce(p) } catch (e2: MpdHttpException) { error = e2.detail } catch (e2: IOException) { error = serverUnreachable(e2) }
                } catch (e: IOException) {
                    error = serverUnreachable(e)
                }
            }
        }
    }

    private suspend fun toggleOnce(p: Photo) {
        val env = try {
            api.album(baseUrl(), p.space, "favoriten")
        } catch (e: MpdHttpException) {
            if (e.code == 404) { // no Favoriten album yet -> create it, then reload
                api.createEmptyAlbum(baseUrl(), p.space, "favoriten")
                api.album(baseUrl(), p.space, "favoriten")
            } else throw e
        }
        val elems = (env.raw["elements"]?.jsonArray?.map { it.jsonObject }) ?: emptyList()
        val remaining = elems.filterNot { el ->
            el["type"]?.jsonPrimitive?.contentOrNull == "photo" &&
                el["file"]?.jsonPrimitive?.contentOrNull == p.file &&
                (el["source_album"]?.jsonPrimitive?.contentOrNull ?: "favoriten") == p.album
        }
        // If filtering removed nothing, the photo was absent and is added; otherwise the filtered
        // list, without it, is written.
        val add = remaining.size == elems.size
        val newElems = if (add) {
            // Not a favourite yet -> add a reference via source_album
            val maxId = elems.mapNotNull { it["id"]?.jsonPrimitive?.contentOrNull?.toIntOrNull() }.maxOrNull() ?: 0
            val newId = "%04d".format(Locale.ROOT, maxId + 1)
            elems + buildJsonObject {
                put("id", newId)
                put("type", "photo")
                put("file", p.file)
                if (p.album != "favoriten") put("source_album", p.album)
            }
        } else remaining
        val meta = env.raw["meta"]?.jsonObject ?: buildJsonObject {}
        // Only a title of exactly "favoriten" is replaced with "Favoriten"; any other meta is
        // written back unchanged.
        val newMeta = if (meta["title"]?.jsonPrimitive?.contentOrNull == "favoriten")
            JsonObject(meta + ("title" to JsonPrimitive("Favoriten"))) else meta
        val body = updateBody(newMeta, newElems)
        api.updateAlbum(baseUrl(), p.space, "favoriten", body, modifiedOf(env.raw))
        // The local set changes only after updateAlbum returns without throwing.
        val k = key(p.album, p.file)
        val cur = sets[p.space] ?: emptySet()
        sets[p.space] = if (add) cur + k else cur - k
    }
}
