/*
 * Emits one card per entry of memories into a lazy list: a fixed-width clipped column holding the
 * entry's first photo as a square cropped thumbnail, loaded from the view model's base URL plus
 * its thumbnail path, and a one-line plural caption of how many years ago it was.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MemoryYear
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.timeline_years_ago
import org.jetbrains.compose.resources.pluralStringResource

/**
 * Content of the memories carousel: one card per year, showing the year's first
 * photo and how many years ago it was.
 */
internal class MemoriesCarouselContent(
    private val memories: List<MemoryYear>,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
    private val headerColor: Color,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            // Cards are generated by index and each reads its entry from memories; no key is
            // given, so Compose identifies cards by position.
            items(memories.size) { i ->
                val y = memories[i]
                // first() throws if an entry has no photos, so every MemoryYear passed in needs at
                // least one.
                val first = y.photos.first()
                // The click handler is remembered per vm, so it is rebuilt only when the view
                // model changes, and it is the same for every card whichever one is tapped.
                Column(
                    modifier = Modifier
                        .width(96.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .clickable(onClick = remember(vm) { MemoriesCarouselOpen(vm) }),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AsyncImage(
                        model = vm.baseUrl + first.thumbnailUrl,
                        contentDescription = null,
                        imageLoader = imageLoader,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // yearsAgo is passed twice, once to pick the plural form and once as the
                    // format argument, so a value of 3 selects the plural string and inserts 3
                    // into it.
                    Text(
                        pluralStringResource(Res.plurals.timeline_years_ago, y.yearsAgo, y.yearsAgo),
                        modifier = Modifier.padding(top = 5.dp),
                        color = headerColor,
                        fontSize = 12.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
