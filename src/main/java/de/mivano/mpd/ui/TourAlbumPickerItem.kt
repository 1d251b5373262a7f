/*
 * Renders one row of the tour album picker, showing the album's year, its title or name, and an
 * "already in" marker when the album is used by the tour. The row is clickable only while the
 * shared busy flag is false and the album's name is not in usedNames. A click hands the scope,
 * busy flag, view model, tour, summary and both callbacks to TourAlbumPlaceAction.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_already_in
import de.mivano.mpd.ui.theme.Mpd
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.stringResource

// Einzelner Album-Eintrag der Tour-Album-Auswahl. Bereits in der Tour
// belegte Alben sind ausgegraut und nicht anklickbar.
@Composable
internal fun LazyItemScope.TourAlbumPickerItem(
    summary: AlbumSummary,
    usedNames: Set<String>,
    busy: MutableState<Boolean>,
    scope: CoroutineScope,
    vm: AppViewModel,
    tour: TourListEntry,
    onDismiss: () -> Unit,
    onPlaced: (String) -> Unit,
) {
    // Membership is checked by the album's name, not its displayed title, so two albums with equal
    // titles but different names are judged separately.
    val alreadyInTour = usedNames.contains(summary.name)
    // Reading busy.value during composition makes this row recompose whenever the flag changes, so
    // every row given the same state enables or disables its click together.
    val isBusy = busy.value
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .clickable(
                enabled = !isBusy && !alreadyInTour,
                // Places the tour in the album; busy resets after success and failure alike.
                onClick = TourAlbumPlaceAction(scope, busy, vm, tour, summary, onDismiss, onPlaced),
            )
            .padding(horizontal = 8.dp, vertical = 10.dp),
    ) {
        // Used albums get the muted color on the title only; the year is always muted.
        val titleColor = if (alreadyInTour) Mpd.colors.muted else Mpd.colors.text
        Text(summary.year.toString(), fontSize = 11.sp, color = Mpd.colors.muted)
        Spacer(Modifier.width(8.dp))
        // A blank title falls back to the name: a title of "  " with name "b" shows "b".
        val titleShown = summary.title.ifBlank { summary.name }
        // The weight makes the title take the width left over after the year and the optional
        // marker, and long titles end in an ellipsis on one line.
        Text(
            text = titleShown,
            fontSize = 14.sp,
            color = titleColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // The marker appears exactly when the click is disabled because of usedNames; busy alone
        // greys nothing.
        if (alreadyInTour) {
            Text(stringResource(Res.string.tours_already_in), fontSize = 11.sp, color = StartGreen)
        }
    }
}
