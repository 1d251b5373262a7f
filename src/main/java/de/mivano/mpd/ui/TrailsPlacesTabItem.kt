/*
 * Renders one row of a numbered list of trail places inside a lazy list. The class is itself the
 * composable item function, so a list passes it the scope and an index, and it draws the place at
 * that index from items. Each row shows the rank, a title with fallbacks, a line of stats and, for
 * unnamed places, a faint source line. Tapping opens the day of the last visit, but only when a
 * last timestamp exists.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.TrailPlace
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.trails_place_unnamed
import de.mivano.mpd.ui.theme.MpdPalette
import java.time.LocalDate
import org.jetbrains.compose.resources.stringResource

/**
 * lastTemplate is a format string that gets the date already formatted with DMY as its one
 * argument.
 */
internal class TrailsPlacesTabItem(
    private val items: List<TrailPlace>,
    private val onOpenDay: (LocalDate) -> Unit,
    private val colors: MpdPalette,
    private val lastTemplate: String,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this throws IndexOutOfBoundsException.
        val p = items[i]
        // day stays null without lastTs, which also turns off the click below.
        val day = p.lastTs?.let { localDateOf(it) }
        // The click lambda is remembered by day and onOpenDay, so it is rebuilt only when one of
        // them changes.
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(enabled = day != null, onClick = remember(day, onOpenDay) { { day?.let { onOpenDay(it) } } })
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rank is 1-based: index 0 shows "1".
            Text((i + 1).toString(), modifier = Modifier.width(26.dp),
                color = colors.muted, fontSize = 12.sp)
            Column(modifier = Modifier.weight(1f)) {
                // Title tries name, then city, then the localized unnamed text; blank values are
                // skipped like null. Custom places show in bold.
                Text(
                    text = p.name?.takeIf { it.isNotBlank() }
                        ?: p.city?.takeIf { it.isNotBlank() }
                        ?: stringResource(Res.string.trails_place_unnamed),
                    color = colors.text, fontSize = 15.sp,
                    fontWeight = if (p.custom) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // With n = 3 this reads "3× · " plus the duration, then " · " and the templated
                // date only when lastTs is set.
                Text(buildString {
                    append("${p.n}×")
                    append(" · ${humanDuration(p.seconds)}")
                    p.lastTs?.let { append(" · ${lastTemplate.format(localDateOf(it).format(DMY))}") }
                }, color = colors.muted, fontSize = 12.sp)
                // Places without an own name also show where they came from
                if (p.name.isNullOrBlank() && p.placeRef != null) {
                    Text("${sourceLabel(p.source)} · ${p.placeRef}", color = colors.muted.copy(alpha = .6f),
                        fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}
