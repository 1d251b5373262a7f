package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Antwort beim Anlegen eines Shares: der Share-Token.
 */
@Serializable
data class ShareCreated(
    val token: String = "",
    @SerialName("expires_days") val expiresDays: Int? = null,
    val file: String? = null,
)
