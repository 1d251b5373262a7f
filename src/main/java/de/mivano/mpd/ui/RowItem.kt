/*
 * Bundles a PdxElement with a Float width as one immutable value.
 */
package de.mivano.mpd.ui

import de.mivano.mpd.api.PdxElement

internal data class RowItem(
    val elem: PdxElement,
    val widthDp: Float,
)
