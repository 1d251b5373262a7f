/*
 * Decodes a list of strings under files, which is empty when the key is absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class GpxFilesResponse(
    val files: List<String> = emptyList(),
)
