/*
 * Turns a per-item span function into the grid's index-based span callback, resolving each index
 * through items.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class TimelineScreenItemSpan(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The receiver scope is passed as the first argument, since an extension lambda can be called
     * like a plain function.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
