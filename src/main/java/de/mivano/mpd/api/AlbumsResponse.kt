/*
 * Album list wrapper; a missing albums key decodes to an empty list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class AlbumsResponse(
    val albums: List<AlbumSummary> = emptyList(),
)
