package de.mivano.mpd

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.Thumbnails
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_cover_deleted_x
import de.mivano.mpd.shared.res.vm_err_delete_failed_x
import de.mivano.mpd.state.modifiedOf
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.io.IOException

open class AppViewModel(initialBaseUrl: String = "") : ViewModel() {

    private var lastRemoved: RemovedElement? = null

    val api = MpdApi()

    // ════════════════════════════════════════════════════════════════════════
    //  Aktionen: Dateien löschen
    // ════════════════════════════════════════════════════════════════════════

    /** Lösche die Datei des zum Löschen vorgemerkten Elements ([pendingDelete])
     *  aus dem Server-Storage und aus dem offenen Album. */
    fun performDeleteFile() {
        val target = pendingDelete ?: return
        // Cleared before the early returns and before the request, so a second call cannot delete
        // the same target twice, even when no album is open or the element has no file.
        pendingDelete = null
        val current = openAlbum ?: return
        val file = target.file ?: return
        viewModelScope.launch {
            try {
                val result = api.deleteFile(baseUrl, current.summary.space, current.summary.name, file, true)
                // Entferne das Element mit der Datei lokal (falls vorhanden)
                if (result.removedFromJson) {
                    // The server has already removed the element from the stored album, so the
                    // local removal skips autosave. The modified stamp is then taken from the
                    // server copy. If that fetch fails, the old stamp stays.
                    removeElement(target.id, autoSave = false)
                    // Änderungsstand des Albums vom Backend übernehmen; Fehler dabei werden ignoriert
                    runCatching {
                        api.album(baseUrl, current.summary.space, current.summary.name)
                    }.getOrNull()?.let { envelope ->
                        openAlbum = openAlbum?.copy(modified = modifiedOf(envelope.raw))
                    }
                } else {
                    // The server left the album JSON untouched, so the removal goes through the
                    // regular save path.
                    removeElement(target.id)
                }
                // The file no longer exists on the server, so restoring the element would point at
                // a missing file.
                lastRemoved = null  // Verhindere Undo für diese Operation
                if (result.wasThumbnail) {
                    deleteNotice = t(Res.string.vm_cover_deleted_x, file)
                }
            } catch (e: MpdHttpException) {
                // Only HTTP and I/O failures become a notice. Any other exception is not caught
                // here.
                deleteNotice = t(Res.string.vm_err_delete_failed_x, e.detail)
            } catch (e: IOException) {
                deleteNotice = t(Res.string.vm_err_delete_failed_x, e.message)
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Aktionen: text- / separator- / link-Blöcke
    // ════════════════════════════════════════════════════════════════════════

    // ── Separator-Stil ────────────────────────────────────────────────

    /**
     * Setzt den Stil eines Separator-Blocks. Der Standardstil „line“ wird
     * nicht gespeichert, sondern entfernt.
     */
    fun setSeparatorStyle(id: String, style: String) {
        updateElement(
            id,
            typed = { elem -> elem.copy(style = style.takeIf { it != "line" }) },
            raw = { elem ->
                if (style == "line") JsonObject(elem - "style")
                else JsonObject(elem + ("style" to JsonPrimitive(style)))
            },
        )
    }

    // ── Neue ID (höchste vorhandene + 1) ──────────────────────────────

    private fun generateId(album: OpenAlbum): String {
        // Ids that are not integers are ignored. With no numeric id the result is "0001". For ids
        // "0007", "0012" and "abc" the result is "0013".
        val maxId = album.rawElements.mapNotNull { raw ->
            raw["id"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()
        }.maxOrNull() ?: 0
        // padStart only sets a minimum width, so 9999 + 1 gives "10000".
        return (maxId + 1).toString().padStart(4, '0')
    }

    /** Füge das Dokumenten-Element nach typed und raw dem offenen Album hinzu. */
    private fun insertElement(afterId: String?, typedElem: PdxElement, rawElem: JsonObject) {
        val album = openAlbum ?: return
        // The same afterId is applied to the typed and raw lists so that both keep the same order.
        val newTyped = insertAfter(album.elements, afterId, typedElem) { it.id }
        // The photo list and its index are rebuilt from the new typed list, so the new element's
        // position is reflected there.
        val (newPhotos, newIndex) = buildPhotos(newTyped)
        val newRaw = insertAfter(album.rawElements, afterId, rawElem) {
            it["id"]?.jsonPrimitive?.contentOrNull
        }
        val textDelta = if (typedElem.type == "text") 1 else 0
        openAlbum = album.copy(
            elements = newTyped,
            photos = newPhotos,
            photoIndexById = newIndex,
            rawElements = newRaw,
            mediaCount = album.mediaCount +
                if (typedElem.type == "photo" || typedElem.type == "video") 1 else 0,
            textCount = album.textCount + textDelta,
        )
        // Receives the album as it was before the insert, so undo restores that state.
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    private fun <T> insertAfter(
        list: List<T>, afterId: String?, elem: T, idOf: (T) -> String?,
    ): MutableList<T> {
        // An afterId that is not found yields -1, so the element goes to the front, the same as
        // null. For example, afterId at index 2 inserts at index 3.
        val idx = if (afterId != null) list.indexOfFirst { idOf(it) == afterId } else -1
        return list.toMutableList().apply { add(idx + 1, elem) }
    }

    // ── Neue Medien-Elemente ──────────────────────────────────────────
    /**
     * Extern erstellte Datei als ein neues `photo`/`video`-Element ins
     * offene Album einfügen (nach [afterId], null = vorne einfügen).
     * Liefert die neue Element-ID oder null (kein offenes Album / View-Modus).
     */
    fun addMediaElement(afterId: String?, file: String, type: String): String? {
        val album = openAlbum ?: return null
        // In view mode nothing is inserted and no id is generated.
        if (!isEditMode) return null
        val id = generateId(album)
        val space = album.summary.space
        val name = album.summary.name
        val typed = PdxElement(
            id = id,
            type = type,
            file = file,
            thumb = Thumbnails(
                small = MpdApi.thumbnailPath(space, name, file, "sm"),
                medium = MpdApi.thumbnailPath(space, name, file, "m"),
                large = MpdApi.thumbnailPath(space, name, file, "xl"),
                full = MpdApi.thumbnailPath(space, name, file, "full"),
            ),
            original = MpdApi.originalPath(space, name, file),
        )
        // Raw-Sicht: Minimalelement.
        val raw = buildJsonObject {
            // The raw element holds only id, type and file. Thumbnail and original paths exist
            // only in the typed view.
            put("id", JsonPrimitive(id))
            put("type", JsonPrimitive(type))
            put("file", JsonPrimitive(file))
        }
        insertElement(afterId, typed, raw)
        return id
    }

    /**
     * Albumtitel umbenennen. Leere Eingabe und unverändert gelassener
     * Titel lösen keine Änderung aus; gespeichert wird wie bei
     * Element-Änderungen.
     */
    fun setAlbumTitle(title: String) {
        val album = openAlbum ?: return
        val neu = title.trim()
        // The title is compared after trimming, so "Foo " against "Foo" changes nothing.
        if (neu.isEmpty() || neu == album.title) return
        openAlbum = album.copy(
            title = neu,
            rawMeta = JsonObject(album.rawMeta + ("title" to JsonPrimitive(neu))),
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    /**
     * Albumjahr setzen (nur 1800..2099 und nur bei Änderung);
     * gespeichert wird wie beim Albumtitel.
     */
    fun setAlbumYear(year: Int) {
        val album = openAlbum ?: return
        // Out-of-range years are ignored without any notice.
        if (year !in 1800..2099 || year == album.summary.year) return
        openAlbum = album.copy(
            summary = album.summary.copy(year = year),
            rawMeta = JsonObject(album.rawMeta + ("year" to JsonPrimitive(year))),
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    /** Neuen leeren Text-Block einfügen und den Editor auf ihm öffnen. */
    fun addTextElement(afterId: String?) {
        val album = openAlbum ?: return
        if (!isEditMode) return
        val id = generateId(album)
        val typed = PdxElement(id = id, type = "text", text = "")
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id)); put("type", JsonPrimitive("text")); put("text", JsonPrimitive(""))
        }
        insertElement(afterId, typed, raw)
        // Set after the insert so that the editor id refers to an existing element.
        editingElementId = id
    }

    /** Separator-Block einfügen (Standardstil „line“, Beschriftung optional). */
    fun addSeparator(afterId: String?, label: String, style: String) {
        val album = openAlbum ?: return
        if (!isEditMode) return
        val id = generateId(album)
        val trimmed = label.trim()
        val typed = PdxElement(
            id = id, type = "separator",
            label = trimmed.takeIf { it.isNotEmpty() },
            style = style.takeIf { it != "line" },
        )
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id))
            put("type", JsonPrimitive("separator"))
            if (trimmed.isNotEmpty()) put("label", JsonPrimitive(trimmed))
            if (style != "line") put("style", JsonPrimitive(style))
        }
        insertElement(afterId, typed, raw)
    }

    /** Link-Block mit URL und optionalem Titel sowie Anmerkung einfügen. */
    fun addLink(afterId: String?, url: String, title: String, note: String) {
        val album = openAlbum ?: return
        if (!isEditMode) return
        val trimmedUrl = url.trim()
        // A blank URL inserts nothing, and no id is consumed.
        if (trimmedUrl.isEmpty()) return
        val id = generateId(album)
        val trimmedTitle = title.trim()
        val trimmedNote = note.trim()
        val typed = PdxElement(
            id = id, type = "link", url = trimmedUrl,
            title = trimmedTitle.takeIf { it.isNotEmpty() },
            note = trimmedNote.takeIf { it.isNotEmpty() },
        )
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id))
            put("type", JsonPrimitive("link"))
            put("url", JsonPrimitive(trimmedUrl))
            if (trimmedTitle.isNotEmpty()) put("title", JsonPrimitive(trimmedTitle))
            if (trimmedNote.isNotEmpty()) put("note", JsonPrimitive(trimmedNote))
        }
        insertElement(afterId, typed, raw)
    }

}
