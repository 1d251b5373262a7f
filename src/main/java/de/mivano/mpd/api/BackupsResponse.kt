/*
 * Decodes a backups list; an absent field yields an empty list.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class BackupsResponse(
    val backups: List<BackupEntry> = emptyList()
)
