/*
 * Decodes a place name, with optional coordinates, from JSON.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take defaults; osmName maps the JSON key osm_name.
 */
@Serializable
data class TrailPlaceName(
    val name: String? = null,
    val custom: Boolean = false,
    @SerialName("osm_name") val osmName: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
)
