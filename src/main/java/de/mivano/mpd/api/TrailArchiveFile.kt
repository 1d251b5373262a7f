package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/** One archived trail file entry of a [TrailArchiveResponse]. */
@Serializable
data class TrailArchiveFile(
    val name: String = "",
    val kind: String = "",
    val month: String? = null,
    val bytes: Long = 0,
    val mtime: Long = 0,
)
