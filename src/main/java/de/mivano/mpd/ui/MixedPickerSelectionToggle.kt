/*
 * Click handler that toggles a key pair in the shared selection set, using the selected flag fixed
 * when the handler was built.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

internal class MixedPickerSelectionToggle(
    private val selection: MutableState<Set<Pair<String, String>>>,
    private val selected: Boolean,
    private val key: Pair<String, String>,
) : () -> Unit {
    override fun invoke() {
        // Assigns a new set rather than changing the old one, so state readers see the change.
        selection.value =
            if (selected) selection.value - key else selection.value + key
    }
}
