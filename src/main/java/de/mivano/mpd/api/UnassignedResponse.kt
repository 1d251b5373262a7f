/*
 * Wraps the list of unassigned files; a missing field decodes as an empty list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class UnassignedResponse(
    val unassigned: List<UnassignedFile> = emptyList(),
)
