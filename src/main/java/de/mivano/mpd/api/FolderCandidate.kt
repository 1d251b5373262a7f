/*
 * Holds one folder entry decoded from JSON, with its snake_case keys mapped to camelCase
 * properties.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only folder_name is required; any other missing key falls back to its default.
 */
@Serializable
data class FolderCandidate(
    @SerialName("folder_name")  val folderName:  String,
    val space:                                   String  = "",
    @SerialName("media_count")  val mediaCount:  Int     = 0,
    @SerialName("first_photo")  val firstPhoto:  String? = null,
)
