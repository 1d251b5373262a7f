/*
 * Holds an aggregated photo statistics payload for kotlinx.serialization, mapping each serial key
 * to a typed property that falls back to zero or an empty collection when absent.
 */
package de.mivano.mpd.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StatsResponse(
    @SerialName("total_photos")
    val totalPhotos: Long = 0,
    @SerialName("total_size_mb")
    val totalSizeMb: Double = 0.0,
    @SerialName("photos_per_year")
    val photosPerYear: Map<String, Long> = emptyMap(),
    @SerialName("photos_per_month")
    val photosPerMonth: Map<String, Long> = emptyMap(),
    @SerialName("season_counts")
    val seasonCounts: Map<String, Long> = emptyMap(),
    @SerialName("weekday_counts")
    val weekdayCounts: Map<String, Long> = emptyMap(),
    @SerialName("hour_counts")
    val hourCounts: Map<String, Long> = emptyMap(),
    val devices: Map<String, Long> = emptyMap(),
    @SerialName("gps_coverage_pct")
    val gpsCoveragePct: Map<String, Double> = emptyMap(),
    @SerialName("total_size_mb_per_year")
    val sizeMbPerYear: Map<String, Double> = emptyMap(),
    @SerialName("photos_per_year_month")
    val photosPerYearMonth: Map<String, Map<String, Long>> = emptyMap(),
    @SerialName("avg_filesize_mb_per_year")
    val avgFilesizeMbPerYear: Map<String, Double> = emptyMap(),
    @SerialName("albums_summary")
    val albumsSummary: List<AlbumStatSummary> = emptyList(),
    val spaces: List<String> = emptyList(),
)
