/*
 * Pairs a user with its per-source trail counts; missing fields decode to an empty user and empty
 * list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class TrailSourcesResponse(
    val user: String = "",
    val sources: List<TrailSource> = emptyList(),
)
