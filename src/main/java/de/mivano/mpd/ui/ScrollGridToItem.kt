/*
 * Scrolls the grid straight to the item at idx, suspending until the jump is done.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun scrollGridToItem(gridState: LazyGridState, idx: Int) {
    gridState.scrollToItem(idx)
}
