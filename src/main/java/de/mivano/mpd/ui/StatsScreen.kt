/*
 * Shows collection statistics from vm.stats. It starts a load on entry, lets LoadState pick
 * between the error, loading, empty and data slots, and renders data as key figures followed by
 * horizontal bar sections. StatsInhalt turns each map of the StatsResponse, plus the optional
 * TextStats, into a titled list of (label, value, display text) rows. balken then draws each
 * non-empty list as bars scaled to that list's largest value.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.StatsResponse
import de.mivano.mpd.api.TextStats
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.stats_albums_with_text
import de.mivano.mpd.shared.res.stats_cameras
import de.mivano.mpd.shared.res.stats_close
import de.mivano.mpd.shared.res.stats_diary_score
import de.mivano.mpd.shared.res.stats_diary_texts
import de.mivano.mpd.shared.res.stats_filesize_per_year
import de.mivano.mpd.shared.res.stats_gps_per_year
import de.mivano.mpd.shared.res.stats_hours
import de.mivano.mpd.shared.res.stats_month_letters
import de.mivano.mpd.shared.res.stats_no_data
import de.mivano.mpd.shared.res.stats_per_month
import de.mivano.mpd.shared.res.stats_per_year
import de.mivano.mpd.shared.res.stats_period
import de.mivano.mpd.shared.res.stats_photos
import de.mivano.mpd.shared.res.stats_scanning
import de.mivano.mpd.shared.res.stats_season_labels
import de.mivano.mpd.shared.res.stats_seasons
import de.mivano.mpd.shared.res.stats_storage
import de.mivano.mpd.shared.res.stats_storage_per_year
import de.mivano.mpd.shared.res.stats_style_default
import de.mivano.mpd.shared.res.stats_style_heading
import de.mivano.mpd.shared.res.stats_style_info
import de.mivano.mpd.shared.res.stats_style_note
import de.mivano.mpd.shared.res.stats_style_quote
import de.mivano.mpd.shared.res.stats_text_styles
import de.mivano.mpd.shared.res.stats_texts
import de.mivano.mpd.shared.res.stats_top_albums
import de.mivano.mpd.shared.res.stats_weekday_labels
import de.mivano.mpd.shared.res.stats_weekdays
import de.mivano.mpd.shared.res.stats_words
import de.mivano.mpd.shared.res.stats_writing_per_year
import de.mivano.mpd.ui.theme.Mpd
import java.util.Locale
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

/** Sammlungsstatistik: Kennzahlen und Balken je Jahr, Monat, Jahreszeit, Wochentag, Stunde usw. */
@Composable
fun StatsScreen(vm: AppViewModel) {
    // stats carries open, scanning, error, data and text. Closing only sets open to false.
    val stats = vm.stats
    // Keyed on Unit, so load is called each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(Unit) { stats.load() }
    MpdScreen(
        backDescription = stringResource(Res.string.stats_close),
        onClose = { stats.open = false },
        header = ComposableSingletonsStatsScreenKt.titleBar,
    ) {
        // isEmpty counts a response with zero photos as empty even if other maps hold entries. The
        // loading slot shows the scanning message while stats.scanning is set and a spinner
        // otherwise.
        LoadState(
            error = stats.error,
            data = stats.data,
            isEmpty = { it.totalPhotos == 0L },
            errorContent = ComposableSingletonsStatsScreenKt.errorText,
            loading = {
                if (stats.scanning) ErrorCenter(stringResource(Res.string.stats_scanning), Mpd.colors.muted) else LoadingCenter()
            },
            empty = { ErrorCenter(stringResource(Res.string.stats_no_data), Mpd.colors.muted) },
        ) { data -> StatsInhalt(data, stats.text) }
    }
}

/**
 * One bar section. titel is the heading resource. Each row is a Triple of the label, the value
 * that sets the bar length, and the text printed to the right of the bar.
 */
private class Abschnitt(val titel: StringResource, val zeilen: List<Triple<String, Double, String>>)

@Composable
private fun StatsInhalt(d: StatsResponse, text: TextStats?) {
    /**
     * Localised label arrays. beschriftung indexes months from 1 and weekdays from 0; jahreszeit
     * indexes seasons by the order of JAHRESZEITEN.
     */
    val monate = stringArrayResource(Res.array.stats_month_letters)
    val jahreszeiten = stringArrayResource(Res.array.stats_season_labels)
    val wochentage = stringArrayResource(Res.array.stats_weekday_labels)
    /**
     * Known text-style keys map to localised names; an unknown key is shown as is.
     */
    val stile = mapOf(
        "default" to stringResource(Res.string.stats_style_default), "heading" to stringResource(Res.string.stats_style_heading),
        "quote" to stringResource(Res.string.stats_style_quote), "note" to stringResource(Res.string.stats_style_note),
        "info" to stringResource(Res.string.stats_style_info),
    )
    /**
     * Year keys are sorted as strings. For four-digit years this matches numeric order. The first
     * and last entries give the period figure.
     */
    val jahre = d.photosPerYear.keys.sorted()
    /**
     * Month, weekday and hour keys are strings, so they sort through toIntOrNull, and a
     * non-numeric key counts as 0 and comes first. Years and GPS or size keys sort as strings,
     * while seasons keep the map's own order. Cameras and top albums keep the first 10 after their
     * comparators. The GPS percentage prints with no decimals, so 87.4 becomes "87 %". The three
     * text sections are appended only when text is non-null. Diary rows fall back to the album
     * when the title is blank.
     */
    val abschnitte = listOf(
        Abschnitt(Res.string.stats_per_year, d.photosPerYear.entries.sortedBy { it.key }.map { zahl(it.key, it.value) }),
        Abschnitt(Res.string.stats_per_month, d.photosPerMonth.entries.sortedBy { it.key.toIntOrNull() ?: 0 }
            .map { zahl(beschriftung(it.key, monate, 1), it.value) }),
        Abschnitt(Res.string.stats_seasons, d.seasonCounts.entries.map { zahl(jahreszeit(it.key, jahreszeiten), it.value) }),
        Abschnitt(Res.string.stats_weekdays, d.weekdayCounts.entries.sortedBy { it.key.toIntOrNull() ?: 0 }
            .map { zahl(beschriftung(it.key, wochentage, 0), it.value) }),
        Abschnitt(Res.string.stats_hours, d.hourCounts.entries.sortedBy { it.key.toIntOrNull() ?: 0 }.map { zahl(it.key, it.value) }),
        Abschnitt(Res.string.stats_cameras, d.devices.entries.sortedWith(StatsContentEntryComparator()).take(10).map { zahl(it.key, it.value) }),
        Abschnitt(Res.string.stats_gps_per_year, d.gpsCoveragePct.entries.sortedBy { it.key }
            .map { Triple(it.key, it.value, "%.0f %%".format(it.value)) }),
        Abschnitt(Res.string.stats_storage_per_year, d.sizeMbPerYear.entries.sortedBy { it.key }.map { Triple(it.key, it.value, groesse(it.value)) }),
        Abschnitt(Res.string.stats_filesize_per_year, d.avgFilesizeMbPerYear.entries.sortedBy { it.key }
            .map { Triple(it.key, it.value, "%.1f MB".format(it.value)) }),
        Abschnitt(Res.string.stats_top_albums, d.albumsSummary.sortedWith(AlbumStatSummaryPhotoCountComparator()).take(10)
            .map { zahl(it.name, it.photoCount) }),
    ) + if (text == null) emptyList() else listOf(
        Abschnitt(Res.string.stats_text_styles, text.styleCounts.entries.sortedWith(StatsContentEntryComparatorAlt())
            .map { zahl(stile[it.key] ?: it.key, it.value) }),
        Abschnitt(Res.string.stats_writing_per_year, text.perYear.entries.sortedBy { it.key }.map { zahl(it.key, it.value.words) }),
        Abschnitt(Res.string.stats_diary_score, text.topByScore.map { Triple(it.title.ifBlank { it.album }, it.score, "%.1f".format(it.score)) }),
    )
    /**
     * The first item holds all key figures. Each non-empty section then adds a heading item plus
     * one item per row through balken.
     */
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            // %,d groups thousands by the default locale, so 12345 becomes "12,345" in English and
            // "12.345" in German.
            Kennzahl(stringResource(Res.string.stats_photos), "%,d".format(Locale.getDefault(), d.totalPhotos))
            Kennzahl(stringResource(Res.string.stats_storage), groesse(d.totalSizeMb))
            // The period appears only when photosPerYear has keys, and is shown as the first key,
            // an en dash, then the last key.
            if (jahre.isNotEmpty()) Kennzahl(stringResource(Res.string.stats_period), "${jahre.first()} – ${jahre.last()}")
            if (text != null) {
                Ueberschrift(stringResource(Res.string.stats_texts))
                // Counts from TextStats are shown as plain toString, without the thousands
                // grouping used for photos and words.
                Kennzahl(stringResource(Res.string.stats_diary_texts), text.totalTextElements.toString())
                Kennzahl(stringResource(Res.string.stats_words), "%,d".format(Locale.getDefault(), text.totalWords))
                Kennzahl(stringResource(Res.string.stats_albums_with_text), text.totalAlbumsWithText.toString())
            }
        }
        // Empty sections are skipped; balken calls maxOf on the rows, and maxOf throws on an empty
        // list.
        for (a in abschnitte) if (a.zeilen.isNotEmpty()) balken(a)
    }
}

/**
 * Builds a count row: the value as a Double for the bar and the plain integer as text. For
 * example, 42 becomes ("label", 42.0, "42").
 */
private fun zahl(label: String, n: Long) = Triple(label, n.toDouble(), n.toString())

/** Zahl-Schlüssel (ab [erster]) als Beschriftung aus [namen], sonst der Schlüssel selbst. */
private fun beschriftung(key: String, namen: List<String>, erster: Int): String =
    key.toIntOrNull()?.let { namen.getOrNull(it - erster) } ?: key

/**
 * A key's position in this list picks the label from stats_season_labels. jahreszeit lower-cases
 * the key, so "Summer" finds index 1. An unknown key gives -1, getOrNull returns null, and the raw
 * key is shown instead.
 */
private val JAHRESZEITEN = listOf("spring", "summer", "autumn", "winter")

private fun jahreszeit(key: String, namen: List<String>): String =
    namen.getOrNull(JAHRESZEITEN.indexOf(key.lowercase())) ?: key

/**
 * From 1024 MB up the value is shown in GB with one decimal, so 1536 becomes "1.5 GB". Below that
 * it is shown as whole MB, so 512.4 becomes "512 MB". The decimal separator follows the default
 * locale.
 */
private fun groesse(mb: Double): String = if (mb >= 1024) "%.1f GB".format(mb / 1024) else "%.0f MB".format(mb)

private fun LazyListScope.balken(a: Abschnitt) {
    // Bars are relative to the section's largest value. If that maximum is 0 or less, 1.0 is used,
    // so the division below never divides by zero. With a maximum of 200, a value of 50 fills a
    // quarter of the track.
    val max = a.zeilen.maxOf { it.second }.takeIf { it > 0 } ?: 1.0
    item { Ueberschrift(stringResource(a.titel)) }
    // One lazy item per row, so long sections such as hours or years are composed only as they
    // scroll into view.
    items(a.zeilen.size) { i ->
        val (label, wert, text) = a.zeilen[i]
        val c = Mpd.colors
        Row(Modifier.fillMaxWidth().padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
            // A fixed 96 dp label column, cut to one line with an ellipsis, so every bar starts at
            // the same x position.
            Text(label, Modifier.width(96.dp), color = c.muted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Box(Modifier.weight(1f).height(14.dp)) {
                // The fraction is clamped to 0.01..1. A zero value still shows a sliver, and no
                // bar can exceed its track.
                Box(Modifier.fillMaxWidth((wert / max).toFloat().coerceIn(0.01f, 1f)).fillMaxHeight()
                    .clip(RoundedCornerShape(3.dp)).background(c.blue))
            }
            // A fixed 64 dp value column keeps the bar tracks equally long from row to row.
            Text(text, Modifier.padding(start = 8.dp).width(64.dp), color = c.text, fontSize = 12.sp)
        }
    }
}

/**
 * Heading used both for the text-figures block and for every bar section.
 */
@Composable
private fun Ueberschrift(text: String) =
    Text(text, Modifier.padding(top = 18.dp, bottom = 6.dp), color = Mpd.colors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

/**
 * The label takes the remaining width through weight, which pushes the value to the end of the
 * row.
 */
@Composable
private fun Kennzahl(label: String, wert: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(label, Modifier.weight(1f), color = Mpd.colors.muted, fontSize = 14.sp)
        Text(wert, color = Mpd.colors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
