package de.mivano.mpd.ui

import androidx.compose.foundation.ScrollState

/** Scrolls the day's view back to the top. */
internal suspend fun resetTrailsDayScroll(scrollState: ScrollState) {
  // Suspends until the animation to offset zero ends or is cancelled.
  scrollState.animateScrollTo(0)
}
