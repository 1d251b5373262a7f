/*
 * Renders one cell of a lazy grid of candidate album covers. The grid calls this class with its
 * item scope and an index, since the class itself is the item lambda. The cell shows the element's
 * small thumbnail cropped into a black rounded square. It adds a tinted overlay with a label when
 * the element's file equals the album's current thumbnail. Tapping the cell runs a
 * CoverPickerAction built from the view model, the element and the dismiss callback.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.PdxElement

class CoverPickerItemContent(
    private val items: List<PdxElement>,
    private val album: OpenAlbum,
    private val vm: AppViewModel,
    private val onDismiss: () -> Unit,
    private val imageLoader: ImageLoader,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, i: Int) {
        // The index must lie within items, or the lookup throws.
        val it = items[i]
        val isCurrent = it.file == album.summary.thumbnail
        // The click action is remembered, keyed on vm, the element and onDismiss, so a new action
        // object is built only when one of these changes.
        Box(
            Modifier
                .padding(3.dp)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.Black)
                .clickable(
                    onClick = remember(vm, it, onDismiss) { CoverPickerAction(vm, it, onDismiss) },
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // The URL is the view model's base URL joined with the small thumbnail path; the `!!`
            // throws for an element without thumbnails.
            AsyncImage(
                model = vm.baseUrl + it.thumbnails!!.sm,
                contentDescription = it.file,
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            // The overlay is declared after the image, so the Box draws it on top.
            if (isCurrent) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color(0x552E75B6)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "aktuell",
                        color = Color.White,
                        fontSize = 11.sp,
                    )
                }
            }
        }
    }

}
