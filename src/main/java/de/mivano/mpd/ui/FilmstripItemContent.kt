/*
 * Draws each filmstrip thumbnail in a lazy list, with every item sharing one photo list, pager
 * state, coroutine scope and image loader. The outline follows the pager's current page, and a tap
 * starts an animated pager scroll in the shared scope.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.api.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders one filmstrip thumbnail: outlined when it shows the pager's current page,
 * and scrolling the pager to its page when tapped.
 */
internal class FilmstripItemContent(
    private val items: List<Photo>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val imageLoader: ImageLoader,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must come from a lazy list sized to items, or this lookup throws.
        val photo = items[index]
        // Reading currentPage here recomposes the thumbnail whenever the pager's current page
        // changes.
        val selected = index == pagerState.currentPage
        // The border comes after the clip, so the outline follows the same 6dp rounded corners.
        // The click launches a coroutine because animateScrollToPage suspends.
        AsyncImage(
            model = photo.mUrl,
            contentDescription = null,
            imageLoader = imageLoader,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(52.dp, 52.dp)
                .clip(RoundedCornerShape(6.dp))
                .then(if (selected) Modifier.border(2.dp, mpdGoldLt, RoundedCornerShape(6.dp)) else Modifier)
                .androidClickableNoRipple { scope.launch { pagerState.animateScrollToPage(index) } },
        )
    }
}
