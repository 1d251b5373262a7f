/*
 * Launches a coroutine animating the pager onto its current page at zero offset, without waiting.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun scrollToCurrentPage(scope: CoroutineScope, pagerState: PagerState) {
    scope.launch {
        pagerState.animateScrollToPage(pagerState.currentPage)
    }
}
