/*
 * Starts an animated pager scroll to page ziel in scope and returns immediately.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun scrollToPage(scope: CoroutineScope, pagerState: PagerState, ziel: Int) {
    scope.launch { pagerState.animateScrollToPage(ziel) }
}
