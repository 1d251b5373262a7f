/*
 * Shows a two-step dialog for picking photos from other albums in the same space as the open
 * album, and hands the chosen entries to onInsert. The first effect loads the album list once.
 * Tapping an album sets browsing, and that change restarts the second effect, which loads the
 * album's plain photos. Selections live in selState, which MixedPickerItem receives along with
 * browsingState. The dismiss button first steps back from the grid to the list and only closes the
 * dialog from the list.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_insert
import de.mivano.mpd.shared.res.fab_mixed
import de.mivano.mpd.shared.res.mixed_back_albums
import de.mivano.mpd.shared.res.mixed_insert_n
import de.mivano.mpd.shared.res.mixed_no_others
import org.jetbrains.compose.resources.stringResource

/**
 * Picker to insert **photos from another album** of the same memory space: step one
 * shows the other albums, step two the chosen album as a checkbox grid.
 */
@Composable
internal fun MixedPickerDialog(
    vm: AppViewModel,
    imageLoader: ImageLoader,
    onDismiss: () -> Unit,
    onInsert: (List<Pair<String, String>>) -> Unit,
) {
    // With no album open, the function returns before remembering any state or launching any
    // effect, so no dialog appears.
    val open = vm.openAlbum ?: return
    var albumList by remember { mutableStateOf<List<AlbumSummary>?>(null) }
    // The MutableState object is kept as well as the delegate so that MixedPickerItem can read and
    // write the same state.
    val browsingState = remember { mutableStateOf<AlbumSummary?>(null) }
    var browsing by browsingState
    var browsePhotos by remember { mutableStateOf<List<PdxElement>?>(null) }
    var err by remember { mutableStateOf<String?>(null) }
    // Pairs go into a set, so picking the same one twice leaves one entry. Nothing resets this set
    // when browsing changes, so picks from several albums build up until insert.
    val selState = remember { mutableStateOf<Set<Pair<String, String>>>(emptySet()) }
    var sel by selState

    // The Unit key runs this once while the dialog is in composition. For example, with space "s"
    // and album "a" open, the albums s/a, s/b and t/c are filtered down to just s/b.
    LaunchedEffect(Unit) {
        runCatching { vm.api.albums(vm.baseUrl) }
            .onSuccess { albumList = it.filter { a -> a.space == open.summary.space && a.name != open.summary.name } }
            .onFailure { err = it.message }
    }
    // Keyed on the album name, so this reruns for each newly browsed album and when going back to
    // the list. browsePhotos is cleared first so the spinner shows instead of the previous album's
    // photos.
    LaunchedEffect(browsing?.name) {
        browsePhotos = null
        val a = browsing ?: return@LaunchedEffect
        runCatching { vm.api.album(vm.baseUrl, a.space, a.name) }
            // only plain photos: no back-references and no broken entries
            .onSuccess { browsePhotos = it.content.elements
                .filter { e -> e.type == "photo" && e.file != null && e.sourceAlbum == null && e.error == null } }
            .onFailure { err = it.message }
    }

    // The title shows the browsed album's title, or its name if the title is blank, or the generic
    // label on the list step.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(browsing?.let { it.title.ifBlank { it.name } } ?: stringResource(Res.string.fab_mixed)) },
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                if (browsing == null) {
                    when {
                        // The spinner shows only while nothing has loaded and no error exists.
                        // After that, an error wins over any loaded list.
                        albumList == null && err == null ->
                            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                        albumList.orEmpty().isEmpty() || err != null ->
                            Text(err ?: stringResource(Res.string.mixed_no_others))
                        else -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                            items(albumList.orEmpty()) { a ->
                                Row(
                                    modifier = Modifier.fillMaxWidth()
                                        .clickable { browsing = a }.padding(vertical = 12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(a.title.ifBlank { a.name }, modifier = Modifier.weight(1f))
                                    // The photo count is right-aligned because the title before it
                                    // takes all the remaining weight.
                                    Text("${a.photoCount}", color = mpdMuted)
                                }
                            }
                        }
                    }
                } else {
                    val browseAlbum = browsing
                    val bp = browsePhotos
                    when {
                        // These branches follow the same order as the list step, and an empty
                        // photo result reuses the no-other-albums message.
                        bp == null && err == null ->
                            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                        bp.orEmpty().isEmpty() || err != null ->
                            Text(err ?: stringResource(Res.string.mixed_no_others))
                        else -> LazyVerticalGrid(
                            columns = GridCells.Adaptive(96.dp),
                            modifier = Modifier.fillMaxWidth().heightIn(max = 460.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            // Items are addressed by index over the filtered list.
                            // GridCells.Adaptive(96.dp) fits as many columns of at least 96dp as
                            // the width allows.
                            items(bp.orEmpty().size) { i -> MixedPickerItem(bp.orEmpty(), i, selState, browsingState, vm, imageLoader) }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                enabled = sel.isNotEmpty(),
                onClick = { onInsert(sel.toList()) },
            ) {
                // With three picks the label is the insert-n string with 3. The button is disabled
                // when nothing is picked, so onInsert never gets an empty list from it.
                Text(
                    if (sel.isNotEmpty()) stringResource(Res.string.mixed_insert_n, sel.size)
                    else stringResource(Res.string.common_insert),
                )
            }
        },
        dismissButton = {
            // while browsing an album this goes back to the album list
            TextButton(onClick = {
                if (browsing != null) browsing = null else onDismiss()
            }) {
                // The label follows the back-or-cancel choice made in the onClick above, based on
                // whether an album is being browsed.
                Text(
                    if (browsing != null) stringResource(Res.string.mixed_back_albums)
                    else stringResource(Res.string.common_cancel),
                )
            }
        },
    )
}
