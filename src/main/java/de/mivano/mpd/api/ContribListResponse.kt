/*
 * Wraps the API's list of contribution entries, which defaults to empty when the key is absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class ContribListResponse(
    val contribs: List<ContribEntry> = emptyList(),
)
