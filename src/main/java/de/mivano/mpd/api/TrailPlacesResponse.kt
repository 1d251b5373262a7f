/*
 * Wraps decoded TrailPlace entries; a missing places key yields an empty list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class TrailPlacesResponse(
    val places: List<TrailPlace> = emptyList(),
)
