/*
 * Holds one search hit decoded with kotlinx.serialization; because every property has a default, a
 * JSON object missing any key still decodes.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case keys album_title, context_photo and element_id onto the camelCase
 * properties.
 */
@Serializable
data class SearchResult(
    val type: String = "",
    val space: String = "",
    val album: String = "",
    @SerialName("album_title") val albumTitle: String = "",
    val year: Int? = null,
    val text: String = "",
    val snippet: String = "",
    val score: Double = 0.0,
    @SerialName("context_photo") val contextPhoto: String? = null,
    val thumbnail: String? = null,
    @SerialName("element_id") val elementId: String? = null,
    val style: String? = null,
)
