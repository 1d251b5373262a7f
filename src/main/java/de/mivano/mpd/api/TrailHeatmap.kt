/*
 * Carries a serializable grid of double values, with cell size, total and truncation flag.
 */
package de.mivano.mpd.api

import kotlinx.serialization.Serializable

/**
 * Defaults make every field optional when decoding.
 */
@Serializable
data class TrailHeatmap(
    val cell: Double = 0.01,
    val cells: List<List<Double>> = emptyList(),
    val total: Long = 0,
    val truncated: Boolean = false,
)
