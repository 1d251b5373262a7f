/*
 * Holds one import's outcome; the defaults describe a fresh file that is neither a duplicate nor
 * adopted.
 */
package de.mivano.mpd.api

data class ImportResult(
    val duplicate: Boolean = false,
    val renamedFrom: String? = null,
    val filename: String? = null,
    val adopted: Boolean = false,
)
