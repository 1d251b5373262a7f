/*
 * Wraps decoded share records; a missing shares key decodes to an empty list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class ShareListResponse(
    val shares: List<ShareEntry> = emptyList(),
)
