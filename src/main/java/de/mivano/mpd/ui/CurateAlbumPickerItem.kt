/*
 * Draws one row of an album picker list from the album at the given index, with its title on the
 * left and a year marker on the right. Tapping the row first calls onDismiss, then asks the view
 * model to import the current selection into that album, identified by its space and name.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.timeline_year_match

import org.jetbrains.compose.resources.stringResource

/**
 * items-Body: jeder Eintrag = Titel links + Jahres-Info rechts
 * (Stern = exakter Jahres-Treffer, sonst nacktes Jahr). Tippen schließt
 * den Picker und übernimmt die Auswahl in das Album.
 */
internal class CurateAlbumPickerItem(
    private val items: List<AlbumSummary>,
    private val selYear: String,
    private val onDismiss: () -> Unit,
    private val vm: AppViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val album = items[index]
        // Compares as text, so an album year of 2019 matches a selYear of "2019".
        val yearMatch = album.year.toString() == selYear
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                .clickable { onDismiss(); vm.importSelectionTo(album.space, album.name) }
                .padding(horizontal = 8.dp, vertical = 9.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty title falls back to the album name. The weight gives the title the spare
            // width and truncates it to one line, which keeps the year marker at the right edge.
            Text(album.title.ifEmpty { album.name }, modifier = Modifier.weight(1f), maxLines = 1)
            when {
                yearMatch -> IconLabel(
                    MpdIcons.star, stringResource(Res.string.timeline_year_match), mpdGoldLt, 11.sp,
                    iconSize = 12.dp, gap = 3.dp,
                )
                // Checked only when the year does not match. A year of 0 or less shows no label on
                // the right.
                album.year > 0 -> Text("${album.year}", color = mpdMuted, fontSize = 11.sp)
            }
        }
    }
}
