package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_pick_track
import de.mivano.mpd.ui.theme.MpdPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

// Two panes side by side on wide screens; on narrow screens either the list or the detail.
@Composable
private fun BoxWithConstraintsScope.ToursScreenBoxContent(
    entry: TourListEntry?,
    listPane: @Composable (Modifier, TourListEntry?) -> Unit,
    model: AppViewModel,
    enabled: Boolean,
    onError: (String) -> Unit,
    palette: MpdPalette,
) {
    if (maxWidth >= 840.dp) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Narrow list column; wider detail column next to it.
            listPane(Modifier.width(380.dp).fillMaxHeight(), entry)
            // The detail takes all width left after the 380dp list, e.g. 620dp on a 1000dp screen.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                if (entry == null) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        IconLabel(
                            icon = MpdIcons.map,
                            text = stringResource(Res.string.tours_pick_track),
                            tint = palette.muted,
                        )
                    }
                } else {
                    TourDetail(model, entry, enabled, onError)
                }
            }
        }
    } else {
        // Below 840dp only one pane fits, so a selected entry replaces the list entirely.
        if (entry == null) {
            listPane(Modifier.fillMaxSize(), null)
        } else {
            TourDetail(model, entry, enabled, onError)
        }
    }
}

private fun ToursScreenLaunch(
    scope: CoroutineScope,
    toursLoading: MutableState<Boolean>,
    tours: List<TourListEntry>,
    viewModel: AppViewModel,
    onError: (String) -> Unit,
    selected: MutableState<TourListEntry?>,
) {
    // The loading flag is cleared before the load starts, not when it finishes.
    toursLoading.value = false
    scope.launch {
        // An empty list yields null here, so the coroutine ends without loading or selecting
        // anything.
        val pick = tours.randomOrNull() ?: return@launch
        try {
            viewModel.loadTour(pick)
            // Selection changes only after loadTour returns; if it throws, the previous selection
            // stays in place.
            selected.value = pick
        } catch (e: Exception) {
            // An exception may carry no message, so its string form is reported instead.
            onError(e.message ?: e.toString())
        }
    }
}
