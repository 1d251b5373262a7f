/*
 * Decodes a list of album file entries; an absent list decodes as empty.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class AlbumFilesResponse(
    val files: List<AlbumFileEntry> = emptyList(),
)
