package de.mivano.mpd.ui

import de.mivano.mpd.api.PdxElement

/**
 * Width is kept in dp, not pixels.
 */
private data class RowItem(
    val elem: PdxElement,
    val widthDp: Float,
)
