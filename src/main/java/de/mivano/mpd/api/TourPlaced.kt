package de.mivano.mpd.api

/**
 * One file placed into a tour, with the album it came from and the
 * action recorded for it.
 */
data class TourPlaced(
    val file: String,
    val sourceAlbum: String?,
    val action: String?
)
