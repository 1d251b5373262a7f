package de.mivano.mpd

import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.Photo
import kotlinx.serialization.json.JsonObject

/** Geöffnetes Album – Elemente, Fotos, Rohdaten fürs Speichern. */
data class OpenAlbum(
    val summary: AlbumSummary,
    val title: String,
    val elements: List<PdxElement>,
    val photos: List<Photo>,
    val photoIndexById: Map<String, Int>,   // Foto-ID → Index
    /** Gesperrtes anzeigen (Vorgabe: ja). */
    val showLocked: Boolean = true,
    val mediaCount: Int,
    val textCount: Int,
    val readOnly: Boolean,
    val rawMeta: JsonObject,
    val rawElements: List<JsonObject>,
    /** Album-Stand (Modified-Feld) der geladenen Daten. */
    val baseModified: String? = null,
)
