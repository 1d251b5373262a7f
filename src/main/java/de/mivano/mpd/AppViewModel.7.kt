package de.mivano.mpd

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.state.modifiedOf
import de.mivano.mpd.state.serverUnreachable
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class AppViewModel : ViewModel() {

    val api: MpdApi

    // ---- UI-Zustand (State hier → überlebt Rotation) --------------------------------

    /** Bereich, dessen Album gerade geöffnet wird. */
    private var pendingSpace: String? = null

    /** Ob die Lightbox beim Schließen zur Pinnwand zurückführt. */
    private var lightboxZurPinnwand = false

    /** Papierkorb-Status je Bereich. */
    private val recycleBySpace: SnapshotStateMap<String, Boolean> = mutableStateMapOf()

    // ===== Bearbeiten + Autospeichern ================================================

    /** Bearbeiten an/aus – reiner UI-Zustand. Default aus = Schmökermodus. */
    private val isEditModeHolder: MutableState<Boolean> = mutableStateOf(false)

    /** Gerade bearbeiteter Text-Block; null = keiner. */
    private val editingElementIdHolder: MutableState<String?> = mutableStateOf(null)

    /** Anzeigestatus des Autospeicherns. */
    private val saveStateHolder: MutableState<SaveState>

    /** Kurze Fehlermeldung zum letzten Speichern. */
    private val saveErrorHolder: MutableState<String?> = mutableStateOf(null)

    /** Job des Autospeicherns. */
    private var autoSaveJob: Job? = null

    // ================= Rückgängig / Wiederholen ======================================

    /** Vorher-Zustände (Undo). Nicht im Compose-State. */
    private val undoStapel = ArrayDeque<OpenAlbum>()
    /** Wiederhol-Stapel (Redo). */
    private val redoStapel = ArrayDeque<OpenAlbum>()
    /** Button aktiv/ausgegraut. */
    private val canUndoHolder: MutableState<Boolean> = mutableStateOf(false)
    private val canRedoHolder: MutableState<Boolean> = mutableStateOf(false)

    // ================= Album öffnen ==================================================

    fun openAlbum(summary: AlbumSummary, showFile: String?) {
        // Ignores a second open while a load runs, so two responses cannot race to set the open
        // album.
        if (albumLoading) return
        viewModelScope.launch {
            setAlbumLoading(true)
            setAlbumsError(null)
            pendingSpace = summary.space
            try {
                val env = api.album(baseUrl, summary.space, summary.name)
                val content = env.content
                val (photos, index) = buildPhotos(content.elements, summary.name, content.meta.showLocked)
                // Cleared only after the fetch succeeded; on an error the previous tour data
                // stays.
                tourDaten.clear() // Tour-Daten des vorigen Albums verwerfen

                setOpenAlbum(
                    OpenAlbum(
                        summary = summary,
                        title = content.meta.title.ifBlank { summary.name },
                        elements = content.elements,
                        photos = photos,
                        photoIndexByFile = index,
                        showLocked = content.meta.showLocked,
                        photoCount = content.elements.count { it.type == "photo" || it.type == "video" },
                        textCount = content.elements.count { it.type == "text" },
                        readOnly = content.readOnly,
                        // zusätzlich die Roh-JSON mittragen, damit beim Zurückschreiben
                        // unbekannte Felder erhalten bleiben
                        rawMeta = env.raw["meta"]?.jsonObject ?: JsonObject(emptyMap()),
                        rawElements = env.raw["elements"]?.jsonArray
                            ?.map { it.jsonObject } ?: emptyList(),
                        serverModified = modifiedOf(env.raw),
                    )
                )
                // A file that is not among the photos leaves the lightbox index unchanged.
                if (showFile != null) {
                    val idx = photos.indexOfFirst { it.file == showFile }
                    if (idx >= 0) setLightboxIndex(idx)
                }
            } catch (e: MpdHttpException) {
                // On failure the reminder and pinboard return flags are reset, so closing later
                // does not navigate back as if the album had opened.
                setAlbumsError(e.detail)
                setAlbumAusErinnerung(false)
                lightboxZurPinnwand = false
            } catch (e: IOException) {
                setAlbumsError(serverUnreachable(e))
                setAlbumAusErinnerung(false)
                lightboxZurPinnwand = false
            } finally {
                // Runs on every exit, including exceptions not caught here, so the loading flag
                // cannot get stuck.
                setAlbumLoading(false)
            }
        }
        // These run right away, while the album load above is still in flight, so the recycle
        // status reloads alongside the album rather than after it.
        recycleBySpace.remove(summary.space)
        loadRecycleStatusForSpaces(setOf(summary.space))
    }
    private fun setEditMode(z: Boolean) { isEditModeHolder.value = z }
    val isEditMode: Boolean get() = isEditModeHolder.value
    private fun setEditingElementId(s: String?) { editingElementIdHolder.value = s }
    val editingElementId: String? get() = editingElementIdHolder.value
    internal fun setSaveState(state: SaveState) { saveStateHolder.value = state }
    val saveState: SaveState get() = saveStateHolder.value
    private fun setSaveError(s: String?) { saveErrorHolder.value = s }
    val saveError: String? get() = saveErrorHolder.value
    private fun setCanUndo(z: Boolean) { canUndoHolder.value = z }
    val canUndo: Boolean get() = canUndoHolder.value
    private fun setCanRedo(z: Boolean) { canRedoHolder.value = z }
    val canRedo: Boolean get() = canRedoHolder.value

    /** Vorher-Zustand auf den Undo-Stapel (höchstens 50); leert den Wiederhol-Stapel. Nur im Bearbeiten. */
    private fun merkeUndo(vorher: OpenAlbum) {
        // Outside edit mode no history is recorded, and any new step empties redo.
        if (!isEditMode) return
        undoStapel.addLast(vorher)
        // Keeps at most 50 snapshots: the oldest is dropped first, so the 51st edit discards the
        // earliest undo step.
        while (undoStapel.size > 50) undoStapel.removeFirst()
        redoStapel.clear()
        setCanUndo(true); setCanRedo(false)
    }
    private fun verlaufLeeren() {
        undoStapel.clear(); redoStapel.clear()
        setCanUndo(false); setCanRedo(false)
    }
    fun undo() {
        // Stacks hold whole album snapshots; the current one moves to the opposite stack so it can
        // be restored again.
        val jetzt = openAlbum ?: return
        val vorher = undoStapel.removeLastOrNull() ?: return
        redoStapel.addLast(jetzt)
        setOpenAlbum(vorher)
        setCanUndo(undoStapel.isNotEmpty()); setCanRedo(true)
        // The restored snapshot differs from the saved state, so it is marked unsaved and written
        // back like any other edit.
        setSaveState(SaveState.Unsaved); scheduleAutoSave()
    }
    fun redo() {
        val jetzt = openAlbum ?: return
        val nachher = redoStapel.removeLastOrNull() ?: return
        undoStapel.addLast(jetzt)
        setOpenAlbum(nachher)
        setCanRedo(redoStapel.isNotEmpty()); setCanUndo(true)
        setSaveState(SaveState.Unsaved); scheduleAutoSave()
    }

    fun toggleEditMode() {
        if (isEditMode) {
            // Bearbeiten AUS: Textbearbeitung schließen, Verlauf leeren und offene
            // oder fehlgeschlagene Änderungen sofort speichern.
            setEditingElementId(null)
            setEditMode(false)
            // History is cleared before the save, so a snapshot from the session cannot be
            // restored after leaving edit mode.
            verlaufLeeren()
            // Error is included so a failed save gets another attempt when editing ends.
            if (saveState == SaveState.Unsaved || saveState == SaveState.Error) saveNow()
        } else {
            // Nur ein schreibbares Album darf in den Bearbeitenmodus; fremde (readOnly)
            // bleiben im Schmökermodus.
            val album = openAlbum
            if (album != null && !album.readOnly) {
                setEditMode(true)
                // Edit mode starts from the server state, unless local changes are still pending.
                frischenStandHolen()
            }
        }
    }

    /**
     * Lädt den frischen Serverstand nach – aber nur, wenn keine Änderungen auf das Speichern
     * warten und kein Autospeichern läuft.
     */
    fun frischenStandHolen() {
        if (openAlbum == null) return
        // Reloading now would overwrite local changes that have not reached the server yet.
        if (saveState == SaveState.Unsaved || saveState == SaveState.Error) return
        if (autoSaveJob?.isActive == true) return
        reloadAlbum()
    }

    /** Tippen auf einen Text-Block (nur im Bearbeiten-Modus): merkt ihn als gerade bearbeitet. */
    fun startTextEdit(id: String) { if (isEditMode) setEditingElementId(id) }
    fun closeTextEdit() { setEditingElementId(null) }

    /**
     * Ersetzt ein Element im aktuellen Stand (typisiert + RAW) und plant das Autospeichern ein.
     */
    private fun updateElement(
        id: String,
        typed: (PdxElement) -> PdxElement,
        raw: (JsonObject) -> JsonObject,
    ) {
        val album = openAlbum ?: return
        // The typed and raw lists are changed together by id; a raw entry without a matching "id"
        // string stays unchanged.
        val newElements = album.elements.map { if (it.id == id) typed(it) else it }
        val newRaw = album.rawElements.map {
            if (it["id"]?.jsonPrimitive?.contentOrNull == id) raw(it) else it
        }
        setOpenAlbum(album.copy(elements = newElements, rawElements = newRaw))
        // Records the state from before this change, so undo returns to exactly this snapshot.
        merkeUndo(album)

        setSaveState(SaveState.Unsaved)
        scheduleAutoSave()
    }
    /** Übernimmt den getrimmten neuen Inhalt eines Textblocks in den aktuellen Stand. */
    fun commitTextEdit(id: String, newText: String) {
        val cleaned = newText.trim()
        val album = openAlbum ?: return
        val element = album.elements?.firstOrNull { it.id == id } ?: return
        // Unverändert → nichts zu tun.
        if ((element.text ?: "") == cleaned) return
        updateElement(
            id = id,
            typed = { it.copy(text = cleaned) },
            raw = { o -> JsonObject(o + ("text" to JsonPrimitive(cleaned))) },
        )
    }
}
