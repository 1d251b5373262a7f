/*
 * Draws one row of a lazy list of album summaries, chosen by the row's index. The row shows the
 * album's title and, when that album occurs in the shared selection state, a count with a check
 * icon. Tapping the row writes the album's name into the browsing state. Both states are
 * MutableState holders passed in by the caller, so the row only reads the selection and only
 * writes browsing. Compose recomposes readers when either state changes.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.mixed_selected

import kotlin.Pair

import org.jetbrains.compose.resources.stringResource

private class MixedPickerItemContent(
    private val items: List<AlbumSummary>,
    private val selection: androidx.compose.runtime.MutableState<List<Pair<String, *>>>,
    private val browsing: androidx.compose.runtime.MutableState<String?>
) : @Composable (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val summary = items[index]
        // Count how many times this album appears in the selection list
        val selCount = selection.value.count { (name, _) -> name == summary.name }
        // Because the click lambda is remembered with summary as its key, the same lambda is kept
        // until this row shows a different album.
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                .clickable(onClick = remember(summary) { { browsing.value = summary.name } })
                .padding(horizontal = 8.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A blank title, including one of only spaces, falls back to the album's name.
            val title = summary.title.ifBlank { summary.name }
            Text(
                title,
                Modifier.weight(1f),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // selCount matches pairs by name alone, so two entries with this album's name show 2
            // whatever their second values are; with no match the badge is left out.
            if (selCount > 0) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(selCount.toString(), color = mpdGoldLt, fontSize = 12.sp)
                    Spacer(Modifier.width(3.dp))
                    Icon(
                        MpdIcons.check,
                        stringResource(Res.string.mixed_selected),
                        Modifier.size(12.dp),
                        tint = mpdGoldLt
                    )
                }
            }
        }
    }
}
