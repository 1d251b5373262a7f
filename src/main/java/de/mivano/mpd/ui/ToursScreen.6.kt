package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_filter_all
import de.mivano.mpd.shared.res.tours_search_placeholder
import de.mivano.mpd.shared.res.tours_year
import de.mivano.mpd.shared.res.tours_year_pick
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/** Sport filter keys and their chip labels. */
private val SPORT_FILTERS = listOf("all" to "Alle", "cycle" to "🚴", "walk" to "🚶", "run" to "🏃")

/** Accent colour for the active sport chip and a picked year. */
private val StartGreen = Color(0xFF43C98CL)

/**
 * Sport chips, year dropdown and free-text search field over the tour list.
 */
@Composable
private fun TourFilters(
    tours: List<TourListEntry>,
    sport: String,
    year: String?,
    query: String,
    onSport: (String) -> Unit,
    onYear: (String?) -> Unit,
    onQuery: (String) -> Unit,
) {
    val colors = Mpd.colors

    // The year is the first four characters of each tour date, e.g. "2023-05-14" gives "2023";
    // shorter dates are skipped. Duplicates collapse and the list sorts newest first, e.g.
    // ["2024", "2023"]. It is recomputed only when the tours list changes.
    val years = remember(tours) {
        tours.mapNotNull { it.date.take(4).takeIf { y -> y.length == 4 } }.distinct().sortedDescending()
    }
    // Plain remember, so the menu's open state survives recomposition but not recreation of the
    // screen.
    val yearMenuOpen = remember { mutableStateOf(false) }

    // Horizontal scroll lets the chips and the fixed 120 dp search field run past the screen width
    // instead of squeezing.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SPORT_FILTERS.forEach { (key, label) ->
            val selected = sport == key
            // The "all" chip takes its label from the string resource, so the "Alle" entry in
            // SPORT_FILTERS is never shown.
            val chipLabel = if (key == "all") stringResource(Res.string.tours_filter_all) else label
            // The click lambda is remembered per onSport and key, so a new one is made only when
            // either changes.
            Text(
                chipLabel,
                Modifier.clip(RoundedCornerShape(14.dp))
                    .border(1.dp, if (selected) StartGreen else colors.border, RoundedCornerShape(14.dp))
                    .clickable(remember(onSport, key) { { onSport(key) } })
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                color = if (selected) StartGreen else colors.muted, fontSize = 13.sp,
            )
        }
        // Year chip with a dropdown of the years found in the tours, newest first.
        Box(contentAlignment = Alignment.TopStart) {
            Row(
                Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .border(1.dp, colors.border, RoundedCornerShape(14.dp))
                    .clickable(remember { { yearMenuOpen.value = true } })
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Start-aligned combined label: text then chevron sit directly beside each other.
                Text(
                    year ?: stringResource(Res.string.tours_year),
                    color = if (year != null) StartGreen else colors.muted,
                    fontSize = 13.sp,
                )
                // Once a year is picked the chip shows only the year in green, without the
                // chevron.
                if (year == null) {
                    Spacer(Modifier.width(4.dp))
                    // Chevron beside the placeholder while no year is picked.
                    Icon(MpdIcons.chevronDown, stringResource(Res.string.tours_year_pick), Modifier.size(16.dp), tint = colors.muted)
                }
            }
            // Placed in the same Box as the chip, so the menu opens anchored at the chip.
            DropdownMenu(
                expanded = yearMenuOpen.value, onDismissRequest = { yearMenuOpen.value = false },
                content = { yearMenuItems(onYear, years, yearMenuOpen) },
            )
        }
        // Free-text search field.
        BasicTextField(
            query, onQuery, singleLine = true,
            modifier = Modifier.width(120.dp),
            textStyle = TextStyle(color = colors.text, fontSize = 13.sp),
            cursorBrush = SolidColor(colors.blue),
            decorationBox = { inner ->
                Box(
                    Modifier.clip(RoundedCornerShape(14.dp)).background(colors.surface)
                        .border(1.dp, colors.border, RoundedCornerShape(14.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp).width(120.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The placeholder shows only while the query is empty and is drawn before the
                    // field, so it sits under the cursor.
                    if (query.isEmpty()) Text(stringResource(Res.string.tours_search_placeholder), color = colors.muted, fontSize = 13.sp)
                    inner()
                }
            },
        )
    }
}
