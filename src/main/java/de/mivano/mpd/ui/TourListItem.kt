/*
 * Draws one row of a lazy tour list from an index into a fixed list. The row highlights the
 * selected tour, shows a date or filename heading and an optional title, and adds whichever stats
 * and badges the entry has.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.ui.theme.MpdPalette

/**
 * Its shape matches a lazy-list item lambda taking the item scope and the row index; the scope
 * goes unused.
 */
internal class TourListItem(
    private val items: List<TourListEntry>,
    private val selected: TourListEntry?,
    private val onSelect: (TourListEntry) -> Unit,
    private val colors: MpdPalette,
) : @Composable ((LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val tour = items[index]
        // Selection is matched by key, not by object identity.
        val isSel = tour.key == selected?.key
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(onClick = remember(onSelect, tour) { { onSelect(tour) } })
                    .background(if (isSel) colors.bluePale else Color.Transparent)
                    .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When the formatted date is empty, the filename is shown instead.
            val date = formatTourDate(tour.date)
            Text(
                date.ifEmpty { tour.filename },
                color = colors.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            val title = tour.heading()
            // The muted subtitle line appears only for a non-empty heading.
            if (title.isNotEmpty()) {
                Text(title, color = colors.muted, fontSize = 12.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Each stat is drawn only when non-null; a dist of 12.3 gives "📍 12.3 km". The
                // size is faded to half alpha.
                tour.dist?.let { Text("📍 $it km", color = StartGreen, fontSize = 11.sp) }
                tour.duration?.let { Text("⏱ $it", color = colors.muted, fontSize = 11.sp) }
                tour.hrAvg?.let { Text("♥ Ø$it", color = colors.muted, fontSize = 11.sp) }
                tour.sizeKb?.let { Text("$it KB", color = colors.muted.copy(alpha = 0.5f), fontSize = 11.sp) }
            }
            // Badges go last, under the stats row.
            TourBadges(tour)
        }
    }
}
