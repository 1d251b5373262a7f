/*
 * Builds the filter-and-list column of the tours screen from Compose state holders supplied by the
 * caller. Small private helpers read or write each MutableState value, so child composables get
 * plain values while their callbacks write back into the same holders. The column stacks the type,
 * duration and player filters, a state filter, an optional bulk bar and the tour list. A bulk-bar
 * click only raises the bulk-pending flag. onTourDismissed handles a dismissal in two stages,
 * depending on whether an entry is open.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_stubs_unused
import de.mivano.mpd.state.Texte

private fun readTourList(state: MutableState<List<TourListEntry>>): List<TourListEntry> = state.value

private fun readSearchText(state: MutableState<String>): String = state.value

private fun readActiveKey(state: MutableState<String>): String = state.value

private fun readCount(state: MutableState<Int>): Int = state.value

private fun writeCount(
    state: MutableState<Int>,
    value: Int,
) = run {
    state.value = value
}

private fun readTypeFilter(state: MutableState<String>): String = state.value

private fun readStateFilter(state: MutableState<String>): String = state.value

private fun readDurationFilter(state: MutableState<String>): String = state.value

private fun readPlayerFilter(state: MutableState<String>): String = state.value

private fun readBulkPending(state: MutableState<Boolean>): Boolean = state.value

private fun setBulkPending(
    state: MutableState<Boolean>,
    value: Boolean,
) = run {
    state.value = value
}

private fun readSelectedKey(state: MutableState<String?>): String? = state.value

/**
 * With an entry open, a dismissal only hands null to setSelectedKey. The screen is closed through
 * setToursOpen(false) only when no entry is open, so leaving from a detail view takes two
 * dismissals.
 */
private fun onTourDismissed(
    entry: TourListEntry?,
    model: AppViewModel,
    state: MutableState<String?>,
) = if (entry != null) {
    setSelectedKey(state = state, value = null)
} else {
    model.setToursOpen(false)
}

@Composable
private fun tourColumnContent(
    list: List<TourListEntry>,
    typeFilter: MutableState<String>,
    durationFilter: MutableState<String>,
    playerFilter: MutableState<String>,
    stateFilter: MutableState<String>,
    effectiveIncomplete: List<TourListEntry>,
    parentRows: List<TourListEntry>,
    selectedState: MutableState<String?>,
    selectedKey: MutableState<String?>,
    bulkPending: MutableState<Boolean>,
    filterModifier: Modifier,
    selectedEntry: TourListEntry?,
) = Column(
    modifier = filterModifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // Each filter receives its current string, and its callback routes the choice back into the
    // matching holder, which the next composition reads.
    TourFilters(
        list = list,
        typeFilter = readTypeFilter(state = typeFilter),
        durationFilter = readDurationFilter(state = durationFilter),
        playerFilter = readPlayerFilter(state = playerFilter),
        onTypeSelected = { value -> setTypeFilter(state = typeFilter, value = value) },
        onDurationSelected = { value ->
            setDurationFilter(state = durationFilter, value = value)
        },
        onPlayerSelected = { value -> setPlayerFilter(state = playerFilter, value = value) },
    )
    StateFilters(value = readStateFilter(state = stateFilter)) { value ->
        setStateFilter(state = stateFilter, value = value)
    }
    // The bar appears while incomplete entries remain or a key is selected. For example, with no
    // selection and 3 incomplete entries, it shows the localized text filled with "3" and is
    // enabled. With key "a1" selected, the label is "a1" and the bar is disabled.
    if (effectiveIncomplete.isNotEmpty() || (readSelectedKey(state = selectedKey) != null)) {
        BulkBar(
            label = readSelectedKey(state = selectedKey) ?: Texte.t(
                Res.string.tours_stubs_unused,
                effectiveIncomplete.size.toString()
            ),
            enabled = readSelectedKey(state = selectedKey) == null,
        ) {
            // The click only sets bulkPending to true; nothing in this column resets it.
            setBulkPending(state = bulkPending, value = true)
        }
    }
    // A tapped row writes its key into selectedState, which is a separate holder from the
    // selectedKey that drives the bar above.
    TourList(
        rows = parentRows,
        selectedEntry = selectedEntry,
    ) { row -> setSelectedKey(state = selectedState, value = row.key) }
}
