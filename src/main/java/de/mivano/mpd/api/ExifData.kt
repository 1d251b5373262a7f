/*
 * A serializable record grouping optional metadata parts and an error string.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/**
 * Each null default makes its field optional when decoding, so input missing that field still
 * parses.
 */
@Serializable
data class ExifData(
    val datetime:    String?      = null,
    val camera:      ExifCamera?  = null,
    val lens:        String?      = null,
    val settings:    ExifSettings? = null,
    val gps:         ExifGps?     = null,
    val description: String?      = null,
    val error:       String?      = null
)
