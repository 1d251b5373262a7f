package de.mivano.mpd.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the fullscreen pager to the previous slide, staying in bounds. */
private suspend fun scrollToPreviousPage(pagerState: PagerState) {
    // Clamps at the first page, so page 0 stays at 0 instead of -1.
    pagerState.animateScrollToPage((pagerState.currentPage - 1).coerceAtLeast(0))
}

fun scrollToPreviousPage(scope: CoroutineScope, pagerState: PagerState) {
    scope.launch {
        // On page 0 the target stays 0 instead of -1.
        val target = (pagerState.currentPage - 1).coerceAtLeast(0)
        pagerState.animateScrollToPage(target)
    }
}
