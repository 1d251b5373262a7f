package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.UnassignedFile
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.cancel
import de.mivano.mpd.shared.res.folder_audio_title
import de.mivano.mpd.shared.res.folder_document_title
import de.mivano.mpd.shared.res.folder_no_files
import org.jetbrains.compose.resources.stringResource

// Loads the unassigned files of the open album for the given kind and lets the user pick one.
@Composable
fun AddFolderFileDialog(vm: AppViewModel, kind: String, onDismiss: () -> Unit, onPick: (UnassignedFile) -> Unit) {
    // Without an open album nothing is shown and onDismiss is never called, so the caller must
    // clear its own dialog state.
    val album = vm.openAlbum ?: return
    // Null means still loading, which is kept distinct from an empty result so the spinner and the
    // "no files" text do not mix.
    val files = remember { mutableStateOf<List<UnassignedFile>?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // Any kind other than "audio" gets the document title and icon.
    val title = stringResource(if (kind == "audio") Res.string.folder_audio_title else Res.string.folder_document_title)
    val icon = if (kind == "audio") MpdIcons.Audio else MpdIcons.Document
    // The request reruns only when the album name or kind changes.
    LaunchedEffect(album.summary.name, kind) {
        runCatching {
            vm.api.unassignedFiles(vm.baseUrl, album.summary.space, album.summary.name, kind)
        }.onSuccess { files.value = it }
            .onFailure { loadError.value = it.message }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.cancel)) }
        },
        title = { Text(title) },
        text = {
            LoadState(
                loadError.value,
                files.value,
                { it.isEmpty() },
                { CircularProgressIndicator() },
                { Text(it) },
                { Text(stringResource(Res.string.folder_no_files)) },
            ) { list ->
                LazyColumn(Modifier.fillMaxWidth().height(320.dp)) {
                    // Lazy list keys must be unique, so each file may appear only once in the
                    // result.
                    items(list, key = { it.file }) { item ->
                        Row(
                            Modifier.fillMaxWidth().clickable { onPick(item) }.padding(horizontal = 8.dp, vertical = 14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(icon, null)
                            Spacer(Modifier.width(10.dp))
                            // A blank display name falls back to the raw file name.
                            Text(if (item.displayName.isEmpty()) item.file else item.displayName)
                        }
                        HorizontalDivider()
                    }
                }
            }
        },
    )
}
