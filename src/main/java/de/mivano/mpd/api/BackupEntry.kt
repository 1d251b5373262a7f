/*
 * Describes one backup by filename; size and created fall back to 0 and an empty string when
 * absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class BackupEntry(
    val filename: String,
    val size: Long = 0,
    val created: String = "",
)
