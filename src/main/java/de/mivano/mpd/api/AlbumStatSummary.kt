/*
 * Serializable album summary of a name, photo count and total size in megabytes, each empty or
 * zero when absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlbumStatSummary(
    val name: String = "",
    @SerialName("photo_count")
    val photoCount: Long = 0,
    @SerialName("total_size_mb")
    val totalSizeMb: Double = 0.0,
)
