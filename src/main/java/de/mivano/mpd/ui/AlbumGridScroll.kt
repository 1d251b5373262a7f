/*
 * Suspends until the grid jumps, without animation, to the given item index.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun scrollGridToItem(gridState: LazyGridState, index: Int) {
    gridState.scrollToItem(index)
}
