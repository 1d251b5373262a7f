/*
 * Serializable wrapper around a tour list that defaults to empty when the field is absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class ToursResponse(
    val tours: List<TourListEntry> = emptyList(),
)
