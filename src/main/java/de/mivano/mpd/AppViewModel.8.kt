package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import de.mivano.mpd.api.PdxElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

open class AppViewModel : ViewModel() {

    private var lastRemoved: RemovedElement? = null      // für undoRemove

    /** Element aus dem offenen Album entfernen. Liefert einen Anzeigenamen des
     *  entfernten Elements oder null, wenn nichts entfernt wurde. */
    fun removeElement(id: String, autoSave: Boolean): String? {
        val album = openAlbum ?: return null
        // The typed and raw lists are searched separately because an element may sit at different
        // positions in each; both positions are kept for undo.
        val idx = album.elements.indexOfFirst { it.id == id }
        val ridx = album.rawElements.indexOfFirst { it["id"]?.jsonPrimitive?.contentOrNull == id }
        // Both copies must exist, otherwise the two lists would drift apart.
        if (idx < 0 || ridx < 0) return null   // Element schon weg
        val elem = album.elements[idx]
        // Undo-Puffer (Element + rohes JSON + Positionen) für undoRemove
        lastRemoved = RemovedElement(elem, album.rawElements[ridx], idx, ridx)
        val newElements = album.elements.filterIndexed { i, _ -> i != idx }
        val (photos, photoMap) = buildPhotos(newElements)
        openAlbum = album.copy(
            elements = newElements,
            photos = photos, photoMap = photoMap,
            mediaCount = album.mediaCount - if (elem.type == "photo" || elem.type == "video") 1 else 0,
            textCount = album.textCount - if (elem.type == "text") 1 else 0,
            rawElements = album.rawElements.filterIndexed { i, _ -> i != ridx },
        )
        if (editingElementId == id) editingElementId = null
        if (autoSave) {
            // The undo entry gets the album as it was before the removal.
            merkeUndo(album)
            saveState = SaveState.Unsaved
            scheduleAutoSave()
        }
        // The display name falls back through file, label, title and the first 30 characters of
        // non-blank text, then the type.
        return elem.file ?: elem.label ?: elem.title ?: elem.text?.take(30)?.takeIf { it.isNotBlank() } ?: elem.type
    }

    /** Letztes Entfernen rückgängig machen (Element und rohes JSON gemeinsam). */
    fun undoRemove() {
        val undo = lastRemoved ?: return
        // This is cleared first so that a second call cannot insert the element twice.
        lastRemoved = null
        val album = openAlbum ?: return
        val newElements = album.elements.toMutableList()
            .apply { add(undo.typedIndex.coerceAtMost(size), undo.typed) }
        val (photos, photoMap) = buildPhotos(newElements)
        openAlbum = album.copy(
            elements = newElements,
            photos = photos, photoMap = photoMap,
            mediaCount = album.mediaCount + if (undo.typed.type == "photo" || undo.typed.type == "video") 1 else 0,
            textCount = album.textCount + if (undo.typed.type == "text") 1 else 0,
            rawElements = album.rawElements.toMutableList()
                .apply { add(undo.rawIndex.coerceAtMost(size), undo.raw) },
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    /** Anzeige gesperrter Elemente umschalten; das Flag steht in rawMeta
     *  (`show_locked`). */
    fun toggleShowLocked() {
        val album = openAlbum ?: return
        val newVal = !album.showLocked
        // Photos are rebuilt with the new value, because album.showLocked is only flipped in the
        // copy below.
        val (photos, photoMap) = buildPhotos(album.elements, showLocked = newVal)
        openAlbum = album.copy(
            showLocked = newVal, photos = photos, photoMap = photoMap,
            rawMeta = JsonObject(album.rawMeta + ("show_locked" to JsonPrimitive(newVal))),
        )
        // Gespeichert wird nur bei beschreibbaren Alben
        if (!album.readOnly) {
            merkeUndo(album)
            saveState = SaveState.Unsaved
            scheduleAutoSave()
        }
    }

    /** Sperre eines Elements umschalten: nur `locked`, Reihenfolge bleibt. */
    fun toggleLocked(id: String) {
        val album = openAlbum ?: return
        val current = album.elements.firstOrNull { it.id == id } ?: return
        val locked = !current.locked
        updateElement(id,
            typed = { it.copy(locked = locked) },
            raw = { obj -> JsonObject(if (locked) obj + ("locked" to JsonPrimitive(true)) else obj - "locked") },
        )
    }

    /** Separator-Titel setzen (leer/nur Leerraum → Feld raus). */
    fun setSeparatorLabel(id: String, label: String) {
        val trimmed = label.trim()
        val album = openAlbum ?: return
        val current = album.elements.firstOrNull { it.id == id } ?: return
        // A missing label compares as empty, so clearing an absent label returns before
        // updateElement.
        if ((current.label ?: "") == trimmed) return
        updateElement(id,
            typed = { it.copy(label = trimmed.ifEmpty { null }) },
            raw = { obj -> JsonObject(if (trimmed.isEmpty()) obj - "label"
                                      else obj + ("label" to JsonPrimitive(trimmed))) },
        )
    }

    /** Text-Stil setzen; „default" entfernt das Feld. */
    fun setTextStyle(id: String, style: String) {
        updateElement(id,
            typed = { it.copy(style = if (style == "default") null else style) },
            raw = { obj -> JsonObject(if (style == "default") obj - "style"
                                      else obj + ("style" to JsonPrimitive(style))) },
        )
    }

    /** Zitat-Quelle setzen (leer/nur Leerraum → Feld raus). */
    fun setQuoteSource(id: String, source: String) {
        val trimmed = source.trim()
        val album = openAlbum ?: return
        val current = album.elements.firstOrNull { it.id == id } ?: return
        if ((current.source ?: "") == trimmed) return
        updateElement(id,
            typed = { it.copy(source = trimmed.ifEmpty { null }) },
            raw = { obj -> JsonObject(if (trimmed.isEmpty()) obj - "source"
                                      else obj + ("source" to JsonPrimitive(trimmed))) },
        )
    }

    // ---- Link-Bearbeiten ----
    var editingLinkId: String? by mutableStateOf(null)

    fun updateLink(id: String, url: String, title: String, note: String) {
        val cleanUrl = url.trim()
        if (cleanUrl.isEmpty()) return   // ohne URL nichts zu speichern
        val cleanTitle = title.trim()
        val cleanNote = note.trim()
        updateElement(id,
            typed = { it.copy(title = cleanTitle.ifEmpty { null },
                              url = cleanUrl, note = cleanNote.ifEmpty { null }) },
            raw = { obj ->
                var o = obj - "title" - "note" + ("url" to JsonPrimitive(cleanUrl))
                if (cleanTitle.isNotEmpty()) o = o + ("title" to JsonPrimitive(cleanTitle))
                if (cleanNote.isNotEmpty()) o = o + ("note" to JsonPrimitive(cleanNote))
                JsonObject(o)
            },
        )
    }

    // ---- Datei löschen: vorgemerktes Element und Hinweis nach dem Löschen ----
    var pendingDelete: PdxElement? by mutableStateOf(null)
        private set

    var deleteNotice: String? by mutableStateOf(null)
        private set

    fun requestDeleteFile(elem: PdxElement) { pendingDelete = elem }
    fun cancelDeleteFile() { pendingDelete = null }
    fun clearDeleteNotice() { deleteNotice = null }
}
