package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_all_tours
import de.mivano.mpd.shared.res.tours_none_found
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

private fun tourFilterValue(state: MutableState<Boolean>): Boolean = state.value

private fun setTourFilterValue(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** The rows of the filter dropdown: "All tours", then one row per available category. */
@Composable
private fun ColumnScope.tourFilterMenuContent(
    categories: List<String>, onSelect: (String?) -> Unit, open: MutableState<Boolean>,
) {
    // Null means no category filter. Every row also closes the menu after reporting its choice.
    DropdownMenuItem(
        text = { Text(stringResource(Res.string.tours_all_tours)) },
        onClick = { onSelect(null); setTourFilterValue(open, false) },
    )
    categories.forEach { cat ->
        DropdownMenuItem(
            text = { Text(cat) },
            onClick = { onSelect(cat); setTourFilterValue(open, false) },
        )
    }
}

@Composable
private fun TourList(shown: List<TourListEntry>, selected: TourListEntry?, onSelect: (TourListEntry) -> Unit) {
    val colors = Mpd.colors
    // An empty result shows a centered placeholder, and the return skips building an empty
    // LazyColumn.
    if (shown.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            IconLabel(MpdIcons.search, stringResource(Res.string.tours_none_found), color = colors.muted)
        }
        return
    }

    LazyColumn(modifier = Modifier.fillMaxSize().rubberBandOverscroll()) {
        // Keys must be unique within shown, or LazyColumn throws; stable keys keep each row's
        // state and scroll position tied to its tour when filtering changes the list.
        items(shown, key = { it.key }) { tour ->
            TourListItem(tour, selected, onSelect, colors)
        }
    }
}
