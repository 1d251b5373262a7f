/*
 * Draws one cover-candidate tile in a lazy grid: the entry at index i appears as a square,
 * rounded, cropped thumbnail loaded through the given Coil ImageLoader. Tapping a tile runs
 * TileCoverSaveAction, which sets the shared saving flag. While that flag is true, clicks on every
 * tile sharing it are disabled until TileCoverSaveCallback clears it. The entry whose filename
 * equals the album's thumbnail gets an "aktuell" banner.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import de.mivano.mpd.api.AlbumFileEntry
import de.mivano.mpd.api.AlbumSummary

class TileCoverItemContent(
    private val items: List<AlbumFileEntry>,
    private val album: AlbumSummary,
    private val saving: MutableState<Boolean>,
    private val vm: AppViewModel,
    private val imageLoader: ImageLoader,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(i: Int) {
        val f = items[i]
        val istAktuell = f.filename == album.thumbnail
        // Clicks are disabled while saving is true. The handler is remembered per saving, vm,
        // album and entry, so recomposition reuses one action object instead of creating a new
        // one.
        Box(
            Modifier
                .padding(3.dp)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0x22000000))
                .clickable(
                    enabled = !saving.value,
                    onClick = remember(saving, vm, album, f) { TileCoverSaveAction(vm, album, f, saving) },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The URL is vm.baseUrl joined directly to the entry's thumbnail path, with no
            // separator added. Crop fills the square and cuts off the overflow.
            AsyncImage(
                model = vm.baseUrl + f.thumbnail,
                contentDescription = f.filename,
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // The banner covers the bottom of the image because it is drawn after AsyncImage in
            // the same Box.
            if (istAktuell) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .background(Color(0xAA2E75B6)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("aktuell", color = Color.White, fontSize = 11.sp)
                }
            }
        }
    }
}
