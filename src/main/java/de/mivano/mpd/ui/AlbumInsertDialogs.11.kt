package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.cover_picker_empty
import de.mivano.mpd.shared.res.cover_picker_title
import org.jetbrains.compose.resources.stringResource

/** Cover picker: grid of the open album's photos; taps a cell to pick. */
@Composable
fun CoverPickerDialog(
    model: AppViewModel,
    loader: ImageLoader,
    onDismiss: () -> Unit,
) {
    // With no open album, nothing is shown and onDismiss is not called.
    val album = model.openAlbum ?: return
    // The filter reruns only when the element list changes.
    val photos = remember(album.elements) {
        // Elements without thumbnails are dropped because each cell shows only a thumbnail.
        album.elements.filter { it.type == "photo" && it.thumbnails != null }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) {} },
        title = { Text(stringResource(Res.string.cover_picker_title)) },
        text = {
            if (photos.isEmpty()) {
                Text(
                    stringResource(Res.string.cover_picker_empty),
                    color = mpdMuted,
                )
            } else {
                // Minimum cell width 88dp is the 80dp thumbnail plus 4dp padding on each side (80
                // + 2 × 4). The fixed 380dp height gives the grid a bounded height inside the
                // dialog.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 88.dp),
                    modifier = Modifier.fillMaxWidth().height(380.dp),
                ) {
                    // Element ids key the cells, so they must be unique within the filtered
                    // photos.
                    items(photos.size, key = { photos[it].id }) { index ->
                        val element = photos[index]
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .size(80.dp)
                                .clickable {
                                    // The pick uses the album captured at composition and runs
                                    // before the dialog is dismissed.
                                    model.pickElementCover(album, element)
                                    onDismiss()
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            ImageThumb(
                                baseUrl = album.baseUrl,
                                rel = element.thumbnails?.small?.href,
                                loader = loader,
                                description = element.title,
                                size = 80.dp,
                            )
                        }
                    }
                }
            }
        },
    )
}
