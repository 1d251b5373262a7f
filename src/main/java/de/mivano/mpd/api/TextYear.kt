/*
 * Serializable pair of Long counts, elements and words, each defaulting to zero when absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

@Serializable
data class TextYear(
    val elements: Long = 0,
    val words: Long = 0
)
