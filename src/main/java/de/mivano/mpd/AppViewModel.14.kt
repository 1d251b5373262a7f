package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.TimelineItem
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class AppViewModel : ViewModel() {

    /** Pinnwand-Einträge. */
    private val timelineFeed = mutableStateListOf<TimelineItem>()

    /** Aus der Pinnwand geöffnete Foto-Lightbox: alle Pinnwand-Fotos und der Startindex.
     *  Lokale Fotos werden direkt über ihre localUri dargestellt. */
    var timelineLightbox by mutableStateOf<Pair<List<Photo>, Int>?>(null)
        internal set

    fun closeTimelineLightbox() { timelineLightbox = null }

    private fun TimelineItem.toPhoto(): Photo {
        val loc = localUri
        if (loc != null) {
            // A local photo uses its localUri for all four URLs and has no parent.
            return Photo(file, "", album, loc, loc, loc, loc, resolution,
                referenced = false, local = true)
        }
        return Photo(
            file = file,
            parent = space,
            album = album,
            thumbUrl = baseUrl + (thumbnails?.m ?: MpdApi.thumbnailPath(space, album, file, "m")),
            largeUrl = baseUrl + (thumbnails?.xl ?: MpdApi.thumbnailPath(space, album, file, "xl")),
            // full bevorzugt; fehlt es oder ist es leer, wird der Standardpfad für "full" genutzt.
            fullUrl = baseUrl + (thumbnails?.full?.takeIf { it.isNotBlank() }
                ?: MpdApi.thumbnailPath(space, album, file, "full")),
            originalUrl = baseUrl + (original ?: MpdApi.originalPath(space, album, file)),
            resolution = resolution,
            referenced = referenced,
            editableFormat = editableFormat,
        )
    }

    fun openFromTimeline(item: TimelineItem) {
        when {
            item.type != "video" -> {
                // Navigation über alle Foto-Einträge der Pinnwand.
                val fotos = timelineFeed.filter { it.type == "photo" }
                val ix = fotos.indexOfFirst {
                    it.space == item.space && it.album == item.album && it.file == item.file
                }
                if (ix >= 0) timelineLightbox = fotos.map { it.toPhoto() } to ix
            }
            else -> {
                val loc = item.localUri
                if (loc != null) openVideoUrl(loc)
                else baseUrl.toHttpUrlOrNull()?.let {
                    openVideoUrl(
                        it.newBuilder().addPathSegment("api").addPathSegment("video")
                            .addPathSegment(item.space).addPathSegment(item.album)
                            .addPathSegment(item.file).build().toString(),
                    )
                }
            }
        }
    }

    /** Setzt für eine Datei einen neuen Bearbeitungs-Zeitstempel. */
    fun bumpEditVersion(file: String) {
        // The current time serves as a new version value for the file.
        editVersions[file] = System.currentTimeMillis()
    }

    /** Verschiebt ein Element vor oder hinter das Ziel. Ohne gefundenes Ziel bleibt alles unverändert. */
    fun moveElement(id: String, targetId: String, before: Boolean) {
        if (id == targetId) return
        val offen = openAlbum ?: return
        val neue = moveElementMoved(offen.elements, id, targetId, before) { it.id }
            ?: return
        // The parsed and raw lists must stay in step. If either one lacks the id or the target,
        // neither is changed.
        val neueRoh = moveElementMoved(offen.rawElements, id, targetId, before) { it["id"]?.jsonPrimitive?.contentOrNull }
        if (neueRoh == null) return
        // This check comes after both moves, so an unchanged order also leaves rawElements, undo
        // and save state untouched.
        if (neue == offen.elements) return // unverändert (z. B. schon am Ziel)
        val (g, fi) = buildPhotos(neue)
        openAlbum = offen.copy(elements = neue, groups = g, photoIndexById = fi, rawElements = neueRoh)
        // Undo records the album as it was before the move.
        merkeUndo(offen)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    private fun <T> moveElementMoved(
        liste: List<T>, id: String, targetId: String, before: Boolean,
        schluessel: (T) -> String?,
    ): List<T>? {
        val verschobenes = liste.firstOrNull { schluessel(it) == id } ?: return null
        val ohne = liste.filterNot { schluessel(it) == id }
        val ziel = ohne.indexOfFirst { schluessel(it) == targetId }
        if (ziel < 0) return null
        // The target index is taken from the list without the moved element. Example: moving a
        // after c in [a, b, c] gives ohne = [b, c], ziel = 1, pos = 2, result [b, c, a].
        val pos = if (before) ziel else ziel + 1
        return ohne.toMutableList().apply { add(pos, verschobenes) }
    }

    /** Lightbox-Index für ein Element (Foto-Position, nicht Grid-Index), direkt aus photoIndexById. */
    fun photoIndexOf(elem: PdxElement): Int? = openAlbum?.photoIndexById?.get(elem.id)

    /**
     * The value is backed by Compose state so the UI observes it, and it can only be changed from
     * inside this class.
     */
    private val lightboxIndexState = mutableStateOf<Int?>(null)
    var lightboxIndex: Int?
        get() = lightboxIndexState.value
        private set(value) {
            lightboxIndexState.value = value
        }

    fun openLightbox(photoIndex: Int) {
        lightboxIndex = photoIndex
    }

    /** Geladene Tour-Daten je Schlüssel; laufende Ladevorgänge werden geteilt,
     *  damit gleichzeitige Anfragen denselben Lauf abwarten. */
    val tourDaten = HashMap<String, Any>()
    private val tourLaeufe = HashMap<String, Deferred<Any>>()
    suspend fun tourHolen(key: String, laden: suspend () -> Any): Any {
        tourDaten[key]?.let { return it }
        // The load runs in viewModelScope, not in the caller, so a cancelled caller does not stop
        // it and later callers can still await the same run.
        val lauf = tourLaeufe[key] ?: viewModelScope.async { laden().also { tourDaten[key] = it } }
            .also { tourLaeufe[key] = it }
        // The run is dropped only once it has finished. If the awaiting caller was cancelled
        // first, the run stays shared. A failed load is removed but never stored in tourDaten, so
        // the next call tries again.
        return try { lauf.await() } finally {
            if (lauf.isCompleted) tourLaeufe.remove(key)
        }
    }

    fun closeLightbox() {
        lightboxIndex = null
        // Lightbox kam von der Pinnwand → Album gleich mit schließen
        if (lightboxZurPinnwand) closeAlbum()
    }

    private val videoUrlState = mutableStateOf<String?>(null)
    var videoUrl: String?
        get() = videoUrlState.value
        private set(value) {
            videoUrlState.value = value
        }

    private val openPdfState = mutableStateOf<OpenPdf?>(null)
    var openPdf: OpenPdf?
        get() = openPdfState.value
        private set(value) {
            openPdfState.value = value
        }

    /** Eine PDF direkt über Titel und URL öffnen (ohne offenes Album). */
    fun openPdfUrl(title: String, url: String) {
        openPdf = OpenPdf(title, url)
    }

    private val companionEnabledState = mutableStateOf<Boolean?>(null)
    var companionEnabled: Boolean?
        get() = companionEnabledState.value
        private set(value) {
            companionEnabledState.value = value
        }

    /** Fragt den Host einmalig nach dem Companion-Status; bis zur Antwort gilt er als aus. */
    fun pruefeCompanion() {
        if (companionEnabled != null) return
        // Setting false before the request starts blocks repeated requests while the answer is
        // pending. Null means the host has not been asked yet.
        companionEnabled = false
        viewModelScope.launch {
            companionEnabled = api.companionStatus(baseUrl)
        }
    }
    fun openPdf(elem: PdxElement) {
        // Eigene documentUrl bevorzugt, sonst die Medien-URL im Album
        val url = elem.documentUrl?.let { baseUrl + it } ?: mediaUrl("document", elem) ?: return
        // The title falls back to the file name, then to an empty string.
        val titel = elem.title ?: elem.file ?: ""
        openPdf = OpenPdf(titel, url)
    }

    fun closePdf() { openPdf = null }

    fun openVideo(elem: PdxElement) {
        videoUrl = mediaUrl("video", elem)
    }

    fun closeVideo() {
        videoUrl = null
    }

    /** Medien-URL auf dem Host mit kodierten Pfadsegmenten; für Referenzen das `sourceAlbum`. */
    fun mediaUrl(kind: String, elem: PdxElement): String? {
        val offen = openAlbum ?: return null
        val base = baseUrl.toHttpUrlOrNull() ?: return null
        return base.newBuilder()
            .addPathSegment("api").addPathSegment(kind)
            .addPathSegment(offen.summary.space)
            .addPathSegment(elem.sourceAlbum ?: offen.summary.name)
            .addPathSegment(elem.file ?: "")
            .build().toString()
    }

    fun closeAlbum() {
        // Ungesicherte Änderungen vor dem Schließen sichern.
        verlaufLeeren()
        // Pending changes are saved before the auto-save job is cancelled and the save state is
        // reset.
        if (saveState == SaveState.Unsaved) saveNow()
        autoSaveJob?.cancel()
        setEditMode(false)
        setEditingElementId(null)
        saveState = SaveState.Idle
        setSaveError(null)
        videoUrl = null
        openPdf = null
        lightboxIndex = null
        tourDaten.clear()
        // Running loads are cancelled so none of them writes into the freshly cleared tourDaten.
        tourLaeufe.values.forEach { it.cancel() }
        tourLaeufe.clear()
        openAlbum = null
        setAlbumAusErinnerung(false)
        lightboxZurPinnwand = false
    }

    private var autoSaveJob: Job? = null
    private var lightboxZurPinnwand: Boolean = false
    val editVersions: SnapshotStateMap<String, Long> = mutableStateMapOf()
}
