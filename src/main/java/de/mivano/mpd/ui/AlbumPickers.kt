/*
 * Shows a dialog that loads the media files not yet assigned to the currently open album and lets
 * the user assign them one tap at a time. AppViewModel supplies the open album, the API client and
 * the base URL. A LaunchedEffect fetches the list into local state, and the dialog body switches
 * between error, loading spinner, empty message and a thumbnail grid. Tapping a tile removes it
 * from the local list at once and hands it to onPick, so the caller applies each assignment.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.ImageLoader
import coil3.compose.AsyncImage

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.UnassignedFile
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_done
import de.mivano.mpd.shared.res.common_load_failed
import de.mivano.mpd.shared.res.media_add_to_album
import de.mivano.mpd.shared.res.media_all_in_album
import de.mivano.mpd.shared.res.media_pending
import de.mivano.mpd.shared.res.video

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/** Dialog zum Auswählen unzugeordneter Medien, um sie in das offene Album zu ziehen. */
@Composable
fun AddMediaDialog(
    vm: AppViewModel,
    imageLoader: ImageLoader,
    onDismiss: () -> Unit,
    onPick: (UnassignedFile) -> Unit,
) {
    // With no open album the composable returns before emitting anything, so no dialog appears and
    // onDismiss is never invoked.
    val album = vm.openAlbum ?: return
    // Both state holders are keyed on the album name, so switching to another album resets them to
    // null and the spinner shows again until the new list arrives.
    var files by remember(album.summary.name) { mutableStateOf<List<UnassignedFile>?>(null) }
    var error by remember(album.summary.name) { mutableStateOf<String?>(null) }
    // Keyed on the same name as the state, so a name change cancels the running load and starts a
    // new one for the new album's space and name.
    LaunchedEffect(album.summary.name) {
        runCatching { vm.api.unassignedMedia(vm.baseUrl, album.summary.space, album.summary.name) }
            .onSuccess { files = it }
            .onFailure { error = it.message }
    }
    // The Done button only dismisses; each pick has already been passed to onPick, so there is no
    // batch step to commit or cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.media_add_to_album), fontWeight = FontWeight.Bold) },
        text = {
            when {
                // Error is checked first, so a failed load shows its message even though files is
                // still null.
                error != null -> Text(stringResource(Res.string.common_load_failed, error ?: ""), color = mpdRed)
                // Null files means the request has not finished yet; a fixed 120dp box keeps the
                // dialog from collapsing while the spinner shows.
                files == null -> Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }

                // Reached both when the server returns no files and after the user has picked the
                // last remaining tile locally.
                files!!.isEmpty() -> Text(stringResource(Res.string.media_all_in_album), color = mpdMuted)
                // Raster aus Vorschaukacheln (mind. 88dp), antippen ordnet die Datei zu.
                else -> Column {
                    // The size is passed twice: once as the quantity that selects the plural form,
                    // once as the format argument, so 1 file and 5 files get different wording.
                    Text(
                        pluralStringResource(Res.plurals.media_pending, files!!.size, files!!.size),
                        color = mpdMuted,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    // Adaptive cells fit as many 88dp-minimum columns as the width allows and
                    // share the leftover space; 300dp gives 3 columns of 100dp. The fixed 380dp
                    // height gives the grid a bounded area to scroll within.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(88.dp),
                        modifier = Modifier.fillMaxWidth().height(380.dp),
                    ) {
                        // Keying by file name keeps each tile tied to its file when earlier tiles
                        // are removed.
                        items(files!!, key = { it.file }) { f ->
                            Box(
                                modifier = Modifier
                                    .padding(3.dp)
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(Color.Black)
                                    .clickable {
                                        // The tile is dropped from local state before onPick runs,
                                        // so it vanishes immediately without reloading; every
                                        // entry with the same file name is removed.
                                        files = files!!.filterNot { it.file == f.file }
                                        onPick(f)
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                // The thumbnail URL is the base URL followed by the path MpdApi
                                // builds from space, album, file and the "sm" size.
                                AsyncImage(
                                    model = vm.baseUrl + MpdApi.thumbnailPath(
                                        album.summary.space, album.summary.name, f.file, "sm",
                                    ),
                                    contentDescription = f.file,
                                    imageLoader = imageLoader,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier.fillMaxSize(),
                                )
                                // Only the exact type string "video" gets the play badge; any
                                // other type shows just the image.
                                if (f.type == "video") {
                                    Box(
                                        Modifier.size(30.dp).background(Color.Black.copy(alpha = 0.55f), CircleShape),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Icon(
                                            MpdIcons.play,
                                            contentDescription = stringResource(Res.string.video),
                                            tint = Color.White,
                                            modifier = Modifier.size(16.dp),
                                        )
                                    }
                                }
                                // Declared after the image and badge, so it draws on top; long
                                // names are cut to one ellipsized line along the bottom edge.
                                Text(
                                    f.file,
                                    color = Color.White,
                                    fontSize = 9.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    modifier = Modifier.align(Alignment.BottomCenter)
                                        .fillMaxWidth()
                                        .background(Color.Black.copy(alpha = 0.5f))
                                        .padding(horizontal = 4.dp, vertical = 2.dp),
                                )
                            }
                        }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_done)) } },
    )
}
