/*
 * Serializable album entry; SerialName maps the snake_case keys onto the camelCase properties.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name and space are required; absent fields decode to empty, zero or null.
 */
@Serializable
data class AlbumSummary(
    val name: String,
    val space: String,
    val title: String = "",
    val year: Int = 0,
    val thumbnail: String = "",
    @SerialName("thumbnail_crop") val thumbnailCrop: ThumbCrop? = null,
    @SerialName("photo_count") val photoCount: Int = 0,
    @SerialName("video_count") val videoCount: Int = 0,
)
