package de.mivano.mpd.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.SearchResult

/**
 * `LazyListScope.items` itemContent for search results. Reads the item at
 * the given index and shows it with the `SearchResultCard` composable.
 */
class SearchResultItemContent(
    private val items: List<Any?>,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Every entry in items must be a non-null SearchResult; anything else, null included,
        // makes this cast throw while composing.
        val result = items[index] as SearchResult
        SearchResultCard(
            model = vm,
            result = result,
            loader = imageLoader,
        )
    }
}
