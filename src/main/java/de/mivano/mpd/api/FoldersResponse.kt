/*
 * Decodes a list of folder entries, which is empty when the folders key is absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class FoldersResponse(
    val folders: List<FolderCandidate> = emptyList(),
)
