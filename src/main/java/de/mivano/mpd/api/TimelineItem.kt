/*
 * Holds one timeline entry for JSON encoding and decoding with kotlinx.serialization, keeping
 * device-side fields beside but outside the wire format.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TimelineItem(
    val date: String = "",
    @SerialName("date_source") val dateSource: String = "",
    val space: String = "",
    val album: String = "",
    val file: String = "",
    val type: String = "photo",
    val referenced: Boolean = true,
    val folder: String = "album",
    val locked: Boolean = false,
    val resolution: Resolution? = null,
    val thumbnails: Thumbnails? = null,
    val original: String? = null,
    @SerialName("editable_format") val editableFormat: Boolean = true,
    val blurhash: String? = null,
    // client-only
    @Transient val localUri: String? = null,
    @Transient val localKey: String = "",
    @Transient val size: Long = 0L
)
