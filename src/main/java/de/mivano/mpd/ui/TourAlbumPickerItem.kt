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
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.tours_already_in
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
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
    // Membership is checked by the album's name, not its shown title, so usedNames must hold
    // names.
    val alreadyInTour = usedNames.contains(summary.name)
    // Reading busy here recomposes the item whenever it changes, so every item sharing this state
    // is disabled while one placement runs.
    val isBusy = busy.value
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .clickable(
                enabled = !isBusy && !alreadyInTour,
                onClick = {
                    scope.launch {
                        busy.value = true
                        try {
                            vm.addTourAlbum(tour, summary)
                            // Runs only after addTourAlbum returns without throwing.
                            onPlaced(tour.key)
                        } catch (e: Exception) {
                            // Falls back to the generic text when the exception carries no
                            // message.
                            vm.meldung(e.message ?: Texte.t(Res.string.err_generic), false)
                        } finally {
                            // Runs after success and failure alike: busy is cleared and the picker
                            // closes either way.
                            busy.value = false
                            onDismiss()
                        }
                    }
                },
            )
            .padding(horizontal = 8.dp, vertical = 10.dp),
    ) {
        // Albums already in the tour are drawn muted.
        val titleColor = if (alreadyInTour) Mpd.colors.muted else Mpd.colors.text
        Text(summary.year.toString(), fontSize = 11.sp, color = Mpd.colors.muted)
        Spacer(Modifier.width(8.dp))
        // A blank title falls back to the album name.
        val titleShown = summary.title.ifBlank { summary.name }
        Text(
            text = titleShown,
            fontSize = 14.sp,
            color = titleColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        if (alreadyInTour) {
            Text(stringResource(Res.string.tours_already_in), fontSize = 11.sp, color = StartGreen)
        }
    }
}
