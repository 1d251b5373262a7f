/*
 * A kotlinx-serializable record for one element, with an id and type plus optional content such as
 * a file, text, URL, map pins, thumbnails and resolution. It also carries flags and derives an
 * aspect ratio from its resolution.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PdxElement(
    val id: String = "",
    val type: String = "",
    val file: String? = null,
    val text: String? = null,
    val style: String? = null,
    val source: String? = null,
    val label: String? = null,
    val title: String? = null,
    val url: String? = null,
    val note: String? = null,
    val locked: Boolean = false,
    val resolution: Resolution? = null,
    val blurhash: String? = null,
    val thumbnails: Thumbnails? = null,
    val original: String? = null,
    @SerialName("document_url") val documentUrl: String? = null,
    @SerialName("source_album") val sourceAlbum: String? = null,
    @SerialName("editable_format") val editableFormat: Boolean = true,
    val pins: List<MapPin> = emptyList(),
    val layer: String? = null,
    @SerialName("type_hint")  val typeHint:   String? = null,
    @SerialName("map_layer")  val mapLayer:   String? = null,
    @SerialName("show_elevation") val showElevation: Boolean = true,
    val error: String? = null
) {
    /** Width divided by height; 1.5 when the resolution is missing or not positive. */
    val aspectRatio: Float
        get() = resolution?.takeIf { it.width > 0 && it.height > 0 }
            ?.let { it.width.toFloat() / it.height }
            ?: 1.5f
}
