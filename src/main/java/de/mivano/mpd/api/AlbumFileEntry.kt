/*
 * Serializable entry: filename is required, while a missing thumbnail decodes as empty.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class AlbumFileEntry(val filename: String, val thumbnail: String = "")
