/*
 * Adapts a per-item span function to the index-based form the grid asks for, passing the span
 * scope through unchanged.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AlbumGridSpanLookup(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, items[index])
}
