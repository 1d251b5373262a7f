/*
 * Album payload decoded by kotlinx.serialization, where each absent field falls back to its
 * default.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlbumContent(
    val meta: AlbumMeta = AlbumMeta(),
    val elements: List<PdxElement> = emptyList(),
    @SerialName("read_only") val readOnly: Boolean = true,
)
