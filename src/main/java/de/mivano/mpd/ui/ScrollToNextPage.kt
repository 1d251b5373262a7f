package de.mivano.mpd.ui

import androidx.compose.foundation.pager.PagerState
import de.mivano.mpd.api.Photo

/** Scrolls the fullscreen pager to the next slide, staying in bounds. */
private suspend fun scrollToNextPage(pagerState: PagerState, photos: List<Photo>) {
    // Clamps at lastIndex; with empty photos, lastIndex is -1 and so is the target.
    pagerState.animateScrollToPage((pagerState.currentPage + 1).coerceAtMost(photos.lastIndex))
}
