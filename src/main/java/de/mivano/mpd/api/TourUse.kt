/*
 * Serializable album and optional title pair whose label uses a nonblank title, otherwise the
 * album.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class TourUse(
    val album: String,
    val title: String? = null,
) {
    val label: String
        get() = title?.takeIf { it.isNotBlank() } ?: album
}
