package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult

import de.mivano.mpd.AppViewModel

// Remembers the grid's scroll position in the view model when the grid leaves composition.
class AlbumGridDisposable(
    private val vm: AppViewModel,
    private val gridState: LazyGridState,
) : DisposableEffectResult {
    /**
     * Index and offset are saved together, so restoring puts back the partial scroll within the
     * first visible item.
     */
    override fun dispose() {
        vm.albumsScrollIndex = gridState.firstVisibleItemIndex
        vm.albumsScrollOffset = gridState.firstVisibleItemScrollOffset
    }
}
