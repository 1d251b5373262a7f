/*
 * Groups one year's memory photos, decoded with kotlinx.serialization; missing keys fall back to
 * zero or empty defaults.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemoryYear(
    val year: Int = 0,
    @SerialName("years_ago") val yearsAgo: Int = 0,
    val photos: List<MemoryPhoto> = emptyList(),
    val total: Int = 0,
)
