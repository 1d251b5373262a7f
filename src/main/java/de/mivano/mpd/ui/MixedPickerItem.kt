/*
 * Draws one square grid cell for a picture in the album being browsed. The caller owns both
 * MutableStates: the cell reads browsing and selection, and writes only selection. Selection keys
 * pair the album name with the file, so picks from several albums can share one set. The cell
 * expects an album to be browsed and the element to have a file.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.ImageLoader
import coil3.compose.AsyncImage

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.mixed_selected

import org.jetbrains.compose.resources.stringResource

/**
 * Thumbnail cell of the mixed picker grid. Tapping it toggles the
 * (album name, file) pair in the selection; a selected cell gets a tinted
 * overlay with a check badge in its top-end corner.
 */
@Composable
internal fun LazyGridItemScope.MixedPickerItem(
    items: List<PdxElement>,
    index: Int,
    selection: MutableState<Set<Pair<String, String>>>,
    browsing: MutableState<AlbumSummary?>,
    vm: AppViewModel,
    imageLoader: ImageLoader
) {
    val item = items[index]
    // Both non-null assertions throw if nothing is being browsed or the element has no file.
    // Including the album name keeps equal file names from different albums distinct.
    val key = browsing.value!!.name to item.file!!
    val checked = selection.value.contains(key)
    // The click lambda is rebuilt whenever checked or key changes, so it always sees the current
    // state and a second tap undoes the first instead of repeating it.
    Box(
        Modifier.padding(3.dp).aspectRatio(1f).clip(RoundedCornerShape(6.dp))
            .background(Color.Black)
            .clickable(onClick = remember(checked, key) {
                { selection.value = if (checked) selection.value - key else selection.value + key }
            })
    ) {
        // The element's own small thumbnail is used when present; otherwise a path is built for
        // size "sm". Either way the path is appended to vm.baseUrl.
        AsyncImage(
            model = vm.baseUrl + (item.thumbnails?.sm ?: MpdApi.thumbnailPath(
                browsing.value!!.space, browsing.value!!.name, item.file!!, "sm"
            )),
            contentDescription = item.file,
            imageLoader = imageLoader,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        if (checked) {
            // This Box comes after the image in the outer Box, so it is drawn on top and tints the
            // whole cell.
            Box(
                Modifier.fillMaxSize().background(Color(0x662E75B6)),
                contentAlignment = Alignment.TopEnd
            ) {
                // The outer padding offsets the badge from the corner, and the inner padding
                // shrinks the glyph inside the 22dp circle.
                Icon(
                    MpdIcons.check,
                    contentDescription = stringResource(Res.string.mixed_selected),
                    tint = Color.White,
                    modifier = Modifier.padding(4.dp).size(22.dp)
                        .background(PinBlue, CircleShape).padding(4.dp)
                )
            }
        }
    }
}
