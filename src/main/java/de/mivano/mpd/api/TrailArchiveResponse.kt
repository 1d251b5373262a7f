package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/** Trail archive response — mirrors
 *  `{ user, files: [{name, kind, month, bytes, mtime}], bytes }`. */
@Serializable
data class TrailArchiveResponse(
    val user: String = "",
    val files: List<TrailArchiveFile> = emptyList(),
    val bytes: Long = 0,
)
