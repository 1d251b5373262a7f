/*
 * Defines the ContribCreated payload for kotlinx.serialization, mapping snake_case JSON keys onto
 * the properties.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode without error; a missing expiresAt stays
 * null rather than zero.
 */
@Serializable
data class ContribCreated(
    val token: String = "",
    val url: String = "",
    val space: String = "",
    @SerialName("folder_name") val folderName: String = "",
    @SerialName("expires_at") val expiresAt: Double? = null,
    @SerialName("max_files") val maxFiles: Int = 0,
)
