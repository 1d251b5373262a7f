package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MapPin
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.Thumbnails
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_err_delete_failed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

class AppViewModel : ViewModel() {

    val api = MpdApi()

    // --- Bearbeiten ---
    private var autoSaveJob: Job? = null

    /** Zuletzt gelöschtes Album, solange das Löschen rückgängig gemacht werden kann. */
    var pendingUndoDelete by mutableStateOf<DeletedAlbum?>(null)

    /** Dateien im Ordner hinzufügen.
     *  PDFs: kein Thumbnail. */
    fun addFolderFile(afterId: String?, file: String, type: String) {
        val album = openAlbum ?: return
        if (!isEditMode) return
        val newId = generateId(album)

        val space = album.summary.space
        val dir   = album.summary.name
        // Lowercased so "X.PDF" is detected as a PDF too.
        val ext   = file.lowercase()
        val isPdf = ext.endsWith(".pdf")

        val thumbnails: Thumbnails? = when (type) {
            "photo", "document" -> {
                if (isPdf) null
                else {
                    val sm = MpdApi.thumbnailPath(space, dir, file, "sm")
                    val sg = MpdApi.thumbnailPath(space, dir, file, "m")
                    val xl = MpdApi.thumbnailPath(space, dir, file, "xl")
                    val full = MpdApi.thumbnailPath(space, dir, file, "full")
                    Thumbnails(sm = sm, sg = sg, xl = xl, full = full)
                }
            }
            "video" -> {
                val p = MpdApi.videoThumbPath(space, dir, file)
                // Videos use one frame image for all three sizes and have no "full" entry.
                Thumbnails(sm = p, sg = p, xl = p)
            }
            else -> null
        }

        // Originalpfad nur für Fotos, Dokumentpfad nur für PDFs
        val originalPath = if (type == "photo") MpdApi.originalPath(space, dir, file) else null
        val imgPath      = if (type == "document" && isPdf) MpdApi.documentPath(space, dir, file) else null

        val newElement = PdxElement(
            id = newId, type = type, file = file,
            thumbnails = thumbnails, originalImgPath = originalPath, imgpath = imgPath
        )

        // The raw JSON carries only id, type and file. The derived paths exist only on the
        // in-memory element.
        insertElement(afterId, newElement, buildJsonObject {
            put("id",   newId); put("type", type); put("file", file)
        })
    }

    /** Tour direkt einfügen */
    fun addTour(afterId: String?, filename: String, sourceAlbum: String? = null) {
        val album = openAlbum ?: return
        if (!isEditMode) return

        val newId     = generateId(album)
        val newElement = PdxElement(id = newId, type = "tour", file = filename, sourceAlbum = sourceAlbum)

        insertElement(afterId, newElement, buildJsonObject {
            put("id",   newId)
            put("type", "tour")
            put("file", filename)
            if (sourceAlbum != null) put("source_album", sourceAlbum)
        })
    }

    /** Speichert sofort: bricht den geplanten AutoSave ab, wartet auf einen laufenden
     *  Speichervorgang und speichert direkt. Liefert true, wenn danach gespeichert ist. */
    suspend fun speichereSofort(): Boolean {
        // Cancelling first keeps a pending debounced save from firing again after this direct
        // save.
        autoSaveJob?.cancel()
        // Bereits laufenden Speichervorgang abwarten
        while (saveState == SaveState.Saving) {
            delay(200)
        }
        val album = openAlbum ?: return false
        save(album)
        // True only if this save ended in Saved. Without an open album the result is false and
        // nothing is saved.
        return saveState == SaveState.Saved
    }

    /** Ersetzt den Dateinamen eines bestehenden Elements (Tour).
     *  sourceAlbum=null entfernt die Angabe des Quellalbums. */
    fun ersetzeTourDatei(id: String, file: String, sourceAlbum: String?) {
        // Both updaters must stay in step: the typed copy and the raw JSON describe the same
        // element.
        updateElement(
            id,
            { it.copy(file = file, sourceAlbum = sourceAlbum) },
            { roh ->
                val map = roh.toMutableMap()
                map["file"] = JsonPrimitive(file)
                if (sourceAlbum != null) {
                    map["source_album"] = JsonPrimitive(sourceAlbum)
                } else {
                    // A null source album removes the key rather than writing a JSON null.
                    map.remove("source_album")
                }
                JsonObject(map)
            }
        )
    }

    /** Tour-Elemente zur Datei `file`, deren Quellalbum (sonst das offene Album) `folder` ist */
    fun tourElementeFuer(folder: String, file: String): List<PdxElement> {
        val album = openAlbum ?: return emptyList()
        return album.elements.filter { elem ->
            elem.type == "tour" &&
            elem.file == file &&
            (elem.sourceAlbum ?: album.summary.name) == folder
        }
    }

    /** Fügt eine Karte mit mehreren Pins ein. */
    fun addMap(afterId: String?, title: String, pins: List<MapPin>) {
        val album = openAlbum ?: return
        // A map without pins is never inserted.
        if (!isEditMode || pins.isEmpty()) return
        val newId = generateId(album)
        // A blank title becomes null and is left out of the JSON.
        val t = title.trim().ifEmpty { null }
        val newElement = PdxElement(id = newId, type = "map", pins = pins, title = t)
        insertElement(afterId, newElement, buildJsonObject {
            put("id",   newId)
            put("type", "map")
            putJsonArray("pins") {
                pins.forEach { pin -> addJsonObject {
                    put("lat", pin.lat)
                    put("lon", pin.lon)
                    // Blank labels are omitted from the stored pin.
                    pin.label?.takeIf { l -> l.isNotBlank() }?.let { l -> put("label", l) }
                } }
            }
            if (t != null) put("title", t)
        })
    }

    /** Foto aus einem anderen Album einfügen */
    fun addPhotoFromOtherAlbum(afterId: String?, sourceAlbum: String, file: String) {
        val album = openAlbum ?: return
        if (!isEditMode) return
        val newId = generateId(album)
        val space = album.summary.space

        // Thumbnails aus dem Quell-Album
        val thumbnails = Thumbnails(
            sm  = MpdApi.thumbnailPath(space, sourceAlbum, file, "sm"),
            sg  = MpdApi.thumbnailPath(space, sourceAlbum, file, "m"),
            xl  = MpdApi.thumbnailPath(space, sourceAlbum, file, "xl"),
            full = MpdApi.thumbnailPath(space, sourceAlbum, file, "full")
        )
        val originalPath = MpdApi.originalPath(space, sourceAlbum, file)

        val newElement = PdxElement(
            id             = newId,
            type           = "photo",
            file           = file,
            sourceAlbum    = sourceAlbum,
            thumbnails     = thumbnails,
            originalImgPath = originalPath
        )

        insertElement(afterId, newElement, buildJsonObject {
            put("id",          newId)
            put("type",        "photo")
            put("file",        file)
            put("source_album", sourceAlbum)
        })
    }

    /** Elementbild als Albumcover setzen. */
    fun setAlbumCover(elem: PdxElement, onDone: (String) -> Unit) {
        val album = openAlbum ?: return
        val file  = elem.file ?: return
        viewModelScope.launch {
            // Videos use only their stored thumbnail, which may be null. Other types fall back to
            // a thumbnail path in the open album.
            val coverpath = when (elem.type) {
                "video" -> elem.thumbnails?.sm
                else    -> elem.thumbnails?.sm
                    ?: MpdApi.thumbnailPath(album.summary.space, album.summary.name, file, "sm")
            }
            try {
                api.setCover(baseUrl, album.summary.space, album.summary.name,
                    coverpath, elem.sourceAlbum)
                onDone("Cover gesetzt")
            } catch (e: Exception) {
                onDone("Fehler: ${e.message ?: "Cover konnte nicht gesetzt werden"}")
            }
        }
    }

    fun scheduleAutoSave() {
        // Debounce: every call cancels the previous job, so only the last edit within 2 seconds
        // triggers a save.
        autoSaveJob?.cancel()
        autoSaveJob = viewModelScope.launch {
            delay(2_000)
            // The album is read after the delay, so the album open at that moment is the one
            // saved.
            val album = openAlbum ?: return@launch
            save(album)
        }
    }

    /** Speichert sofort ohne Debounce-Wartezeit. */
    fun saveNow() {
        // Unlike the auto-save, the album is captured before launching, so the album open at call
        // time is saved.
        val album = openAlbum ?: return
        autoSaveJob?.cancel()
        viewModelScope.launch { save(album) }
    }

    /** Löscht das offene Album auf dem Server und wechselt zurück zur Albenliste. */
    fun deleteCurrentAlbum(onError: (String) -> Unit) {
        val album = openAlbum ?: return
        viewModelScope.launch {
            try {
                val folderToken = api.deleteAlbum(baseUrl, album.summary.space, album.summary.name)
                // Undo is offered only when the server returns a folder token.
                pendingUndoDelete = if (folderToken != null) {
                    DeletedAlbum(
                        space       = album.summary.space,
                        folder      = album.summary.name,
                        displayName = album.title,
                        folderToken = folderToken
                    )
                } else null
                closeAlbum()
                // Clears the cached album list after leaving the deleted album.
                albums = null
            } catch (e: Exception) {
                // On failure the album stays open and the caller gets the message or a localized
                // fallback.
                onError(e.message ?: t(Res.string.vm_err_delete_failed))
            }
        }
    }
}
