/*
 * Serializable record of one unassigned file path; type defaults to "photo" when absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class UnassignedFile(
    val file: String,
    val type: String = "photo",
)
