package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys still decode; without a space value,
 * thumbnail_url decides.
 */
@Serializable
data class MemoryPhoto(
    val filename: String = "",
    val album: String = "",
    @SerialName("thumbnail_url") val thumbnailUrl: String = "",
    val location: String = "",
    val time: String? = null,
    @SerialName("space") val spaceField: String? = null,
) {
    /** "shared" or "personal" — prefers the explicit field, falls back to thumbnail_url param */
    val space: String get() = spaceField ?: if (thumbnailUrl.contains("space=personal")) "personal" else "shared"
}
