package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/** Search response with the matched results and their counts. */
@Serializable
internal data class SearchResponse(
    val query: String = "",
    val results: List<SearchResult> = emptyList(),
    val count: Int = 0,
    val total: Int = 0,
)
