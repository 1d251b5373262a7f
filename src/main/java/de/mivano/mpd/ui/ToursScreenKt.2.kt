package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.ui.theme.Mpd
import kotlinx.coroutines.launch

@Composable
private fun DetailRow(label: String, value: String?, small: Boolean = false, maxLines: Int = 1) {
    // A null value renders no row at all, so optional fields can be passed straight in.
    if (value == null) return
    val c = Mpd.colors
    Row(
        Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            label,
            color = c.muted,
            fontSize = 13.sp,
            modifier = Modifier.width(90.dp),
        )
        Text(
            value,
            color = c.text,
            fontSize = if (small) 11.sp else 13.sp,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Dialog zum Auswählen des Albums, in dem der Tonträger platziert werden soll.
 *  Listet nur Shared-Space-Alben auf. */
@Composable
private fun TourAlbumPicker(
    model: AppViewModel,
    entry: TourListEntry,
    onDismiss: () -> Unit,
    onPlaced: (String) -> Unit,
) {
    // This scope belongs to the dialog, so removing the dialog cancels a running addMedia call.
    val scope = rememberCoroutineScope()
    var allAlbums by remember { mutableStateOf<List<AlbumSummary>?>(null) }
    var error by remember { mutableStateOf("") }
    var working by remember { mutableStateOf(false) }
    // This set of slugs is compared against album.slug below, and it is rebuilt only when entry
    // changes.
    val usedIn = remember(entry) { entry.usedIn.map { it.album }.toSet() }

    // The Unit key means albums load once per dialog; a new entry does not reload them.
    LaunchedEffect(Unit) {
        runCatching { model.api.albums(model.baseUrl) }
            .onSuccess { all ->
                // Nur Shared-Space-Alben
                allAlbums = all.filter { it.space == "shared" }
                    .sortedWith(compareByDescending<AlbumSummary> { it.albumOrderNr }.thenBy { it.label })
            }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Abbrechen") }
        },
        title = { Text("Tonträger in Album platzieren") },
        text = {
            val list = allAlbums
            when {
                // Branch order matters: an error hides both the spinner and the list, so after a
                // failure the dialog shows only the message until it is dismissed.
                error.isNotEmpty() -> Text(error, color = Mpd.colors.danger)
                working -> Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Wird angelegt …")
                }
                list == null -> Text("Alben werden geladen …", color = Mpd.colors.muted)
                list.isEmpty() -> Text(
                    "Keine Shared-Alben verfügbar, in denen der Tonträger noch nicht vorkommt.",
                    color = Mpd.colors.muted,
                )
                else -> LazyColumn(Modifier.fillMaxWidth().height(420.dp)) {
                    // Slugs serve as LazyColumn keys, so two albums with the same slug would make
                    // the list throw.
                    items(list, key = { it.slug }) { album ->
                        val disabled = album.slug in usedIn
                        // Albums that already contain the medium stay listed but cannot be
                        // clicked, and they get a note.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable(enabled = !disabled) {
                                    // Setting working first swaps the list for the spinner, so no
                                    // second album can be clicked while the request runs.
                                    working = true
                                    scope.launch {
                                        runCatching {
                                            model.api.addMedia(
                                                model.baseUrl,
                                                space = "shared",
                                                album = album.slug,
                                                title = entry.title,
                                                tag = entry.tag,
                                                date = null,
                                            )
                                        }.onSuccess {
                                            onPlaced(album.label)
                                        }.onFailure {
                                            // Only failure resets working; on success it stays
                                            // true and the spinner remains while onPlaced runs.
                                            working = false
                                            error = it.message ?: "Anlegen fehlgeschlagen"
                                        }
                                    }
                                }
                                .padding(vertical = 8.dp, horizontal = 4.dp),
                        ) {
                            Text(album.label, modifier = Modifier.weight(1f))
                            if (disabled) {
                                Text("schon im Album", color = Mpd.colors.muted, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
        },
    )
}
