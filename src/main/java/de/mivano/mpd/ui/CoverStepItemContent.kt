/*
 * Renders one grid cell for an item as a square, cropped, rounded thumbnail; tapping it asks the
 * view model to create an album from the folder's space and name plus the entry's filename. A
 * shared creating flag disables clicks from the tap until the completion callback clears it, so
 * cells sharing that state cannot start overlapping requests. The tap also clears
 * vm.createAlbumOpen before the request starts.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumFileEntry
import de.mivano.mpd.api.FolderCandidate

class CoverStepItemContent(
    private val items:     List<Any?>,
    private val vm:        AppViewModel,
    private val folder:    FolderCandidate,
    private val onError:   (String?) -> Unit,
    private val imageLoader: ImageLoader,
    private val creating:  MutableState<Boolean>
)
{
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int)
    {
        // The cast assumes every item in the list is an AlbumFileEntry; any other item throws
        // ClassCastException here.
        val entry = items[index] as AlbumFileEntry

        // The base URL and thumbnail path are joined with no separator, so any slash must already
        // be in one of them.
        AsyncImage(model              = vm.baseUrl + entry.thumbnail,
                   contentDescription = entry.filename,
                   imageLoader        = imageLoader,
                   contentScale       = ContentScale.Crop,
                   modifier           = Modifier.padding(3.dp)
                                                .aspectRatio(1f)
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(Color(0x22000000))
                                                .clickable(enabled = !creating.value)
                                                {
                                                   // Set first so the click is disabled on the next
                                                   // recomposition, which stops a second tap from
                                                   // starting a duplicate request.
                                                   creating.value = true
                                                   vm.createAlbumOpen = false
                                                   vm.createAlbumFromFolder(folder.space,
                                                                            folder.folderName,
                                                                            entry.filename)
                                                   { error ->
                                                      creating.value = false
                                                      // Runs when the request completes, re-enabling
                                                      // clicks and forwarding the possibly null message.
                                                      onError(error)
                                                   }
                                                })
    }
}
