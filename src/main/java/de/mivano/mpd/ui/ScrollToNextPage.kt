/*
 * Advances the pager one page, capped at the last photo index. The public form launches the scroll
 * in the given scope, so callers that don't suspend can use it.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.pager.PagerState
import de.mivano.mpd.api.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the fullscreen pager to the next slide, staying in bounds. */
private suspend fun scrollToNextPage(pagerState: PagerState, photos: List<Photo>) {
    pagerState.animateScrollToPage((pagerState.currentPage + 1).coerceAtMost(photos.lastIndex))
}

fun scrollToNextPage(scope: CoroutineScope, pagerState: PagerState, photos: List<Photo>) {
    scope.launch {
        // With five photos on page 4, the next page 5 is capped at lastIndex 4, so the pager stays
        // put.
        val target = (pagerState.currentPage + 1).coerceAtMost(photos.lastIndex)
        pagerState.animateScrollToPage(target)
    }
}
