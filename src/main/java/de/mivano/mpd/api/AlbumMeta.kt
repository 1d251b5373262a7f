/*
 * Serializable album metadata whose absent fields default to an empty title, year zero and
 * showLocked true.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlbumMeta(
    val title: String = "",
    val year: Int = 0,
    @SerialName("show_locked")
    val showLocked: Boolean = true,
)
