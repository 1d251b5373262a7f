package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A contribution entry as returned by the API. */
@Serializable
data class ContribEntry(
    @SerialName("token_hash") val tokenHash: String = "",
    val space: String = "",
    @SerialName("folder_name") val folderName: String = "",
    @SerialName("created_at") val createdAt: Double? = null,
    @SerialName("expires_at") val expiresAt: Double? = null,
    @SerialName("max_files") val maxFiles: Int = 0,
    val uploaded: Int = 0,
)
