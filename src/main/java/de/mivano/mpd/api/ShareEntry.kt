/*
 * Describes one share record decoded from JSON, mapping snake_case keys to camelCase properties
 * through SerialName.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults below: an empty tokenHash and null for every other field.
 */
@Serializable
data class ShareEntry(
    @SerialName("token_hash") val tokenHash: String = "",
    @SerialName("created_at") val createdAt: Double? = null,
    @SerialName("last_seen_at") val lastSeenAt: Double? = null,
    val theme: String? = null,
    @SerialName("expires_at") val expiresAt: Double? = null,
    val file: String? = null,
)
