package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.api.TourUse
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tour_already_inserted
import de.mivano.mpd.shared.res.tour_double
import de.mivano.mpd.shared.res.tour_in_album
import de.mivano.mpd.shared.res.tour_stub
import de.mivano.mpd.shared.res.tour_used_in
import de.mivano.mpd.state.Texte
import org.jetbrains.compose.resources.stringResource

// One selectable tour entry with its checkbox, title, details, usage notes and status label.
@Composable
private fun TourRow(
    entry: TourListEntry,
    here: Boolean,
    inFolder: Boolean,
    others: List<TourUse> = emptyList(),
    gewaehlt: Boolean = false,
    doppelt: Boolean = false,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            .background(if (gewaehlt) mpdGoldBg else Color.Transparent).clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The new checked value is ignored and onClick runs instead, so the checkbox and the row
        // toggle the same way. The checked state always comes from gewaehlt.
        Checkbox(checked = gewaehlt, onCheckedChange = { onClick() })
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Date and start time are joined with a space, and empty parts are dropped. If
                // both are empty, the filename is shown instead, so the line is never blank.
                Text(
                    text = listOf(entry.date, startZeit(entry) ?: "").filter { it.isNotEmpty() }
                        .joinToString(" ").ifEmpty { entry.filename },
                    color = if (here) mpdMuted else Color.Unspecified,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (doppelt) Text(
                    text = stringResource(Res.string.tour_double),
                    modifier = Modifier.padding(start = 6.dp)
                        .border(1.dp, mpdRed.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    color = mpdRed,
                    fontSize = 10.sp,
                )
            }
            // A blank title falls back to the label, and an empty label adds nothing.
            val info = buildList {
                (entry.title?.takeIf { it.isNotBlank() } ?: entry.label)
                    ?.takeIf { it.isNotEmpty() }?.let { add(it) }
                entry.dist?.let { add("📍 ${it} km") }
                entry.duration?.let { add("⏱ $it") }
                entry.hrAvg?.let { add("♥ Ø$it") }
            }.joinToString("  ")
            // The line is left out when there is no title, distance, duration or heart rate.
            if (info.isNotEmpty()) Text(info, color = mpdMuted, fontSize = 12.sp)
            // Each other use adds one note, and a stub adds one more. The text is capped at two
            // lines.
            val hinweise = buildList {
                others.forEach { add(Texte.t(Res.string.tour_used_in, it.label)) }
                if (entry.stub != null) add(Texte.t(Res.string.tour_stub))
            }
            if (hinweise.isNotEmpty()) Text(
                hinweise.joinToString(" · "),
                color = mpdMuted,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // When here is true, "already inserted" wins over "in album", even if inFolder is also
        // true.
        if (here || inFolder) Text(
            text = stringResource(if (here) Res.string.tour_already_inserted else Res.string.tour_in_album),
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(mpdGoldBg)
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = mpdGoldLt,
            fontSize = 11.sp,
        )
    }
}
