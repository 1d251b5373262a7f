package de.mivano.mpd.ui

import androidx.compose.foundation.pager.PagerState
import de.mivano.mpd.api.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun scrollToNextPage(scope: CoroutineScope, pagerState: PagerState, photos: List<Photo>) {
    scope.launch {
        // Caps at the last page: with 5 photos, page 4 targets 4, not 5.
        val target = (pagerState.currentPage + 1).coerceAtMost(photos.lastIndex)
        pagerState.animateScrollToPage(target)
    }
}
