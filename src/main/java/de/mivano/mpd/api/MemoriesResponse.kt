/*
 * Serializable payload holding MemoryYear entries with date, label and total; absent fields decode
 * as empty defaults.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class MemoriesResponse(
    val date: String = "",
    val label: String = "",
    val years: List<MemoryYear> = emptyList(),
    val total: Int = 0,
)
