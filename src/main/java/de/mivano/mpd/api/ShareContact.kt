package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ein Empfänger für einen Share-Link.
 */
@Serializable
data class ShareContact(
    val email: String = "",
    val name: String? = null,
    @SerialName("last_used_at") val lastUsedAt: Double? = null,
)
