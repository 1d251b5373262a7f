/*
 * Decodes a contacts list; an absent field yields an empty list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class ContactsResponse(
    val contacts: List<ShareContact> = emptyList()
)
