package de.mivano.mpd.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.ui.theme.Mpd
import java.time.LocalDate
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

private const val DENSITY_DAY          = 0
private const val DENSITY_MONTH        = 1
private const val DENSITY_YEAR         = 2
private const val DENSITY_MONTH_CARDS  = 3
private const val DENSITY_YEAR_CARDS   = 4

private val TL_DARK = TlColors(
    bg           = Color(0xFF111111),
    bar          = Color(0xFF1E1E1E),
    text         = Color(0xFFFFFFFF),
    muted        = Color(0xCC1E1E1E.toInt()),
    indicatorBg  = Color(0x33FFFFFF),
    indicatorTxt = Color(0x99FFFFFF.toInt()),
)

private val TL_LIGHT = TlColors(
    bg           = Color(0xFFF6F5F2),
    bar          = Color(0xFFE6E4DF),
    text         = Color(0xFF1C1C1C),
    muted        = Color(0xF2FFFFFF.toInt()),
    indicatorBg  = Color(0x22000000),
    indicatorTxt = Color(0x99000000.toInt()),
)

internal fun monthLabel(date: String): String {
    if (date.length < 7) return date
    // Expects "yyyy-MM…", e.g. "2024-03-15" gives "March 2024" in an English locale.
    val m = date.substring(5, 7).toIntOrNull() ?: return date
    val y = date.substring(0, 4)
    if (m !in 1..12) return date
    return "${Month.of(m).getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())} $y"
}

internal fun dayLabel(date: String): String {
    // The length check keeps the substrings below from throwing.
    if (date.length < 10) return date
    val y = date.substring(0, 4).toIntOrNull() ?: return date
    val m = date.substring(5, 7).toIntOrNull() ?: return date
    val d = date.substring(8, 10).toIntOrNull() ?: return date
    if (m !in 1..12) return date
    val locale = Locale.getDefault()
    // German writes the day with a trailing period, e.g. "15. März".
    val pattern = if (locale.language == "de") "EEE, d. MMMM yyyy" else "EEE, d MMMM yyyy"
    // An impossible day such as "2024-02-30" makes LocalDate.of throw, so the raw string is
    // returned instead.
    return runCatching {
        LocalDate.of(y, m, d).format(DateTimeFormatter.ofPattern(pattern, locale))
    }.getOrDefault(date)
}

internal fun yearLabel(date: String): String = date.take(4)

// ── Layout: items to rows ─────────────────────────────────────────────────────

// Every group yields a header row (null item) followed by one row per item.
private fun buildLayout(items: List<TimelineItem>, density: Int): TlLayout {
    val labelOf: (String) -> String = when (density) {
        DENSITY_DAY  -> ::dayLabel
        DENSITY_YEAR -> ::yearLabel
        else         -> ::monthLabel
    }
    val groups   = mutableListOf<Pair<String, MutableList<TimelineItem>>>()
    val rowLabel = mutableListOf<String>()
    val rowItem  = mutableListOf<TimelineItem?>()

    for (item in items) {
        val label = labelOf(item.date)
        // Only adjacent items with equal labels share a group, so items must arrive sorted by
        // date; a label that reappears later starts a second group.
        if (groups.lastOrNull()?.first != label) groups.add(label to mutableListOf())
        groups.last().second.add(item)
    }
    // rowLabel and rowItem stay index-aligned: each header row and each item row adds exactly one
    // entry to both.
    for ((label, groupItems) in groups) {
        rowLabel.add(label); rowItem.add(null)
        for (item in groupItems) { rowLabel.add(label); rowItem.add(item) }
    }
    return TlLayout(groups, rowLabel, rowItem)
}

// ── tlColors — resolves the correct palette based on vm.timelineTheme ────────

@Composable
fun tlColors(vm: AppViewModel): TlColors = when (vm.timelineTheme) {
    "hell" -> TL_LIGHT
    "auto" -> if (Mpd.colors.bg.luminance() < 0.5f) TL_DARK else TL_LIGHT
    else   -> TL_DARK
}
