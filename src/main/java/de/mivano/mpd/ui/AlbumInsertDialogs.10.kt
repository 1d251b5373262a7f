/*
 * Composables for a dialog that picks albums, either from a list of album summaries or from the
 * grid of elements inside an opened album. All state lives in MutableState holders owned by the
 * caller: active is the opened album (null shows the list), selected is the chosen albums in
 * order, and albums and albumItems hold loaded data, where null means still loading. The content
 * composable branches on error, active and loaded data, and builds rows and tiles that toggle
 * selection or set active. insertSelected hands the selection to a callback, and onPickerBack
 * steps back out of an opened album before dismissing.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil3.ImageLoader

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_load_failed
import de.mivano.mpd.shared.res.mixed_browse_action
import de.mivano.mpd.shared.res.mixed_no_albums

import org.jetbrains.compose.resources.stringResource

@Composable
private fun mixedPickerListItem(
    albums: List<AlbumSummary>,
    selected: MutableState<List<AlbumSummary>>,
    active: MutableState<AlbumSummary?>,
    index: Int,
) {
    val album = albums[index]
    // Membership is checked with the list's contains, so it compares albums by equality rather
    // than by position.
    val checked = album in selected.value
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable {
                // The list is replaced rather than mutated, so the state write is what triggers
                // recomposition; plus appends at the end, so with [A] selected, tapping B gives
                // [A, B].
                if (checked) selected.value = selected.value - album
                else selected.value = selected.value + album
            }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null callback makes the checkbox display-only, so a tap on it falls through to the
        // row's clickable and toggles there.
        Checkbox(checked = checked, onCheckedChange = null)
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = album.name,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )
            if (album.albumArtist.isNotBlank()) {
                Text(
                    text = album.albumArtist,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // Browsing only sets active, which switches the dialog to the grid branch; it leaves the
        // selection untouched.
        TextButton(onClick = { active.value = album }) {
            Text(
                text = stringResource(Res.string.mixed_browse_action),
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

@Composable
private fun mixedPickerGridItem(
    items: List<PdxElement>,
    selected: MutableState<List<AlbumSummary>>,
    active: MutableState<AlbumSummary?>,
    model: AppViewModel,
    loader: ImageLoader,
    index: Int,
) {
    val item = items[index]
    val albums = mixedResolvedAlbums(item, active, selected)
    // Non-album elements resolve to an empty list, so they are never shown as checked; an empty
    // selection on the open album is likewise unchecked.
    val checked = albums.isNotEmpty() && albums.all { it in selected.value }
    Column(
        modifier = Modifier.padding(4.dp)
            .clickable {
                selected.value = if (checked) {
                    // Minus with a set removes every occurrence of each resolved album, not just
                    // the first.
                    selected.value - albums.toSet()
                } else {
                    // New albums are deduplicated by name, those already chosen are dropped, and
                    // the rest go in front: with [A] selected and [B, B] resolved, the result is
                    // [B, A]. An empty resolved list leaves the selection as it was.
                    albums.distinctBy { it.name }.filter { it !in selected.value } + selected.value
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            MpdArtwork(
                uri = item.thumbUri,
                query = model.artQuery(item),
                loader = loader,
                modifier = Modifier.size(76.dp).semantics { this.contentDescription = item.name },
            )
            // The check badge sits over the top-end corner of the 76dp artwork.
            if (checked) {
                Box(
                    modifier = Modifier.align(Alignment.TopEnd).padding(2.dp).size(20.dp)
                        .background(MaterialTheme.colorScheme.primary, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onPrimary,
                        modifier = Modifier.size(14.dp),
                    )
                }
            }
        }
        Text(
            text = item.name,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.width(80.dp).clickable {
                // Tapping the name only opens album elements, building the summary from the
                // element's name and type.
                if (item.itemType == "album") {
                    active.value = AlbumSummary(item.name, item.itemType)
                }
            },
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // Unlike the name tap, this button sets active for any element type.
        TextButton(
            onClick = { active.value = fromElement(item) },
            modifier = Modifier.width(80.dp),
        ) {
            Text(
                text = stringResource(Res.string.mixed_browse_action),
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

// The albums a grid element stands for: none unless it is an album, the current selection
// while that same album is open, otherwise the element itself as an album.
private fun mixedResolvedAlbums(
    item: PdxElement,
    active: MutableState<AlbumSummary?>,
    selected: MutableState<List<AlbumSummary>>,
): List<AlbumSummary> {
    val drilledAlbum = active.value
    return when {
        item.itemType != "album" -> emptyList()
        drilledAlbum != null && drilledAlbum.name == item.name -> selected.value
        else -> listOf(AlbumSummary(item.name, item.itemType))
    }
}

/** Body of the mixed picker dialog: the load error, a spinner while loading, the album list
 *  (or an empty note) while no album is open, and the open album's element grid. */
@Composable
private fun mixedPickerDialogContent(
    model: AppViewModel,
    imageLoader: ImageLoader,
    error: MutableState<String?>,
    active: MutableState<AlbumSummary?>,
    albums: MutableState<List<AlbumSummary>?>,
    selected: MutableState<List<AlbumSummary>>,
    albumItems: MutableState<List<PdxElement>?>,
) {
    val loaded = albums.value
    val summary = active.value
    when {
        // A load error wins over every other state, including an opened album.
        error.value != null -> {
            Text(
                text = stringResource(Res.string.common_load_failed, error.value.orEmpty()),
                color = mpdRed,
            )
        }
        // With no album open, null data shows a spinner and an empty list shows a note instead of
        // the list.
        summary == null -> when {
            loaded == null -> Box(
                modifier = Modifier.fillMaxWidth().height(100.dp),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }

            loaded.isEmpty() -> Text(
                text = stringResource(Res.string.mixed_no_albums),
                color = mpdMuted,
            )

            else -> LazyColumn(modifier = Modifier.fillMaxWidth().height(360.dp)) {
                // Album names are the item keys, and lazy list keys must be unique, so two albums
                // with the same name cannot both appear.
                items(count = loaded.size, key = { loaded[it].name }) { index ->
                    mixedPickerListItem(loaded, selected, active, index)
                }
            }
        }
        else -> {
            // The element grid has its own loading state, separate from the album list.
            val pdx = albumItems.value
            if (pdx == null) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(100.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }
            } else {
                // Adaptive columns are each at least 88dp wide, which matches an 80dp tile plus
                // 4dp padding on each side; a 360dp-wide dialog therefore fits four columns.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(88.dp),
                    modifier = Modifier.fillMaxWidth().height(360.dp),
                    content = {
                        items(count = pdx.size, key = { pdx[it].id }) { index ->
                            mixedPickerGridItem(pdx, selected, active, model, imageLoader, index)
                        }
                    },
                )
            }
        }
    }
}

private fun insertSelected(
    function: (List<AlbumSummary>) -> Unit,
    state: MutableState<List<AlbumSummary>>,
) {
    // The callback gets a fresh list in selection order, and the selection state itself is not
    // cleared here.
    function(state.value.toList())
}

// Back closes an open album first; only from the album list does it dismiss.
private fun onPickerBack(
    function: () -> Unit,
    state: MutableState<AlbumSummary?>,
) {
    if (state.value != null) {
        // Clearing active sends the content back to the album list branch, and the selection is
        // kept.
        state.value = null
    } else {
        function()
    }
}
