package de.mivano.mpd.ui

import de.mivano.mpd.api.TourListEntry

// Wählt eine Tourzeile der Liste aus.
internal class TourSelectAction(
    private val onSelect: (TourListEntry) -> Unit,
    private val tour: TourListEntry,
) : () -> Unit {
    /**
     * The tour is fixed at construction, so this serves directly as a click callback.
     */
    override fun invoke() {
        onSelect(tour)
    }
}
