/*
 * Shows a month grid for the open album and marks each local calendar day on which at least one
 * element's file name yields an epoch timestamp. A sorted map from day to element id is built once
 * per element list, and the dialog opens on the month of the earliest marked day. The user can
 * page through months with the arrows. Tapping a marked day stores that day's element id in the
 * view model's pending scroll field and closes the dialog; the scroll itself happens wherever that
 * field is read.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.calendar_album_days
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.filenameEpochSeconds
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.TextStyle
import java.util.Locale
import org.jetbrains.compose.resources.stringResource

/**
 * Monatskalender des Albums: Tage mit Aufnahmen (Zeitstempel im Dateinamen) sind markiert;
 * Antippen springt zum ersten Element dieses Tages.
 */
@Composable
fun AlbumCalendarDialog(vm: AppViewModel, album: OpenAlbum, onDismiss: () -> Unit) {
    val c = Mpd.colors
    // The map is sorted by date in ascending order. Elements without a file, or whose name yields
    // no timestamp, are skipped. The `!in` check keeps the first element in album order for each
    // day. The day is taken in the device's default zone, so the same timestamp near midnight can
    // land on a different day after a zone change.
    val tage = remember(album.elements) {
        val m = sortedMapOf<LocalDate, String>()
        for (e in album.elements) {
            val sek = e.file?.let { filenameEpochSeconds(it) } ?: continue
            val tag = Instant.ofEpochSecond(sek).atZone(ZoneId.systemDefault()).toLocalDate()
            if (tag !in m) m[tag] = e.id
        }
        m
    }
    // Because the map is sorted, the first key is the earliest recorded day. An album with no
    // timestamps opens on the current month.
    val albumMonat = tage.keys.firstOrNull()?.let { YearMonth.from(it) } ?: YearMonth.now()
    // The remember has no key, so the shown month survives recompositions but does not follow a
    // later change of albumMonat.
    var monat by remember { mutableStateOf(albumMonat) }
    val locale = Locale.getDefault()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton({ monat = monat.minusMonths(1) }, content = calendarPreviousIcon)
                    Text("${monat.month.getDisplayName(TextStyle.FULL_STANDALONE, locale)} ${monat.year}",
                        Modifier.weight(1f), textAlign = TextAlign.Center, fontWeight = FontWeight.SemiBold)
                    IconButton({ monat = monat.plusMonths(1) }, content = calendarNextIcon)
                }
                Text(stringResource(Res.string.calendar_album_days) + ": ${tage.size}", color = c.muted, fontSize = 12.sp)
            }
        },
        text = {
            Column {
                Row {
                    for (i in 0 until 7) Text(DayOfWeek.MONDAY.plus(i.toLong()).getDisplayName(TextStyle.NARROW, locale),
                        Modifier.weight(1f), color = c.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
                }
                // This counts the blank cells before day 1 with Monday as the first column, since
                // DayOfWeek.value runs from Monday = 1 to Sunday = 7. A month starting on a
                // Wednesday (3) gets 2 blanks.
                val leer = monat.atDay(1).dayOfWeek.value - 1
                val zellen = leer + monat.lengthOfMonth()
                // The row count is the ceiling of cells / 7. With 2 blanks and 31 days there are
                // 33 cells, and (33 + 6) / 7 = 5 rows.
                for (woche in 0 until (zellen + 6) / 7) Row {
                    for (wt in 0 until 7) {
                        // This maps a grid cell to a day of the month. With leer = 2, week 0 and
                        // column 2 give n = 1, and the cells before it give 0 and -1, which become
                        // spacers.
                        val n = woche * 7 + wt - leer + 1
                        if (n < 1 || n > monat.lengthOfMonth()) { Spacer(Modifier.weight(1f)); continue }
                        // A null result means no recording on that day, so the cell stays
                        // uncoloured and not clickable.
                        val ziel = tage[monat.atDay(n)]
                        Box(
                            Modifier.weight(1f).aspectRatio(1f).padding(2.dp).clip(CircleShape)
                                .then(if (ziel != null) Modifier.background(c.blue).clickable {
                                    vm.pendingScrollElementId = ziel
                                    onDismiss()
                                } else Modifier),
                            contentAlignment = Alignment.Center,
                        ) { Text("$n", color = if (ziel != null) c.textOnAccent else c.text, fontSize = 13.sp) }
                    }
                }
            }
        },
        confirmButton = { TextButton(onDismiss, content = calendarCloseButtonText) },
        dismissButton = {
            Row {
                // Jumps back to the month of the earliest recorded day, or to the current month
                // for an album without timestamps.
                TextButton({ monat = albumMonat }, content = calendarAlbumButtonText)
                TextButton({ monat = YearMonth.now() }, content = calendarTodayButtonText)
            }
        },
    )
}
