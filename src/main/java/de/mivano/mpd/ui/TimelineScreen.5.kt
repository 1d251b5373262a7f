package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.TimelineItem

private fun isSyncPending(state: MutableState<Boolean>) = state.value

private fun setSyncPending(state: MutableState<Boolean>, z: Boolean) { state.value = z }

private fun isDeleteOpen(state: MutableState<Boolean>) = state.value

private fun setDeleteOpen(state: MutableState<Boolean>, z: Boolean) { state.value = z }

private fun downloadSelection(model: AppViewModel, dienste: SystemDienste) {
    model.herunterladen(curationDownloadAction(dienste, model))
}

private fun saveSelection(model: AppViewModel, list: List<TimelineItem>) {
    model.sichereJetzt(list.map { it.localKey })
}

private fun clearSelection(model: AppViewModel, state: MutableState<Boolean>) {
    // The dialog closes before the selection is deleted.
    setDeleteOpen(state, false); model.deleteSelection()
}

/**
 * AlertDialog mit durchsuchbarer Album-Liste (Alben aus dem Jahr der Auswahl zuoberst, sonst neuere zuerst).
 */
@Composable
private fun CurateAlbumPicker(model: AppViewModel, onDismiss: () -> Unit) {
    val filter = remember { mutableStateOf("") }
    // Frühestes Jahr der Auswahl als Default-Vorsortierung; ohne Jahr Fallback jüngstes.
    val selYear = model.timelineSelection.minOfOrNull { it.date.take(4) } ?: ""
    val filtered = (model.albums ?: emptyList()).filter {
        // A blank filter keeps every album. Otherwise the title or name must contain the text,
        // ignoring case.
        filter.value.isBlank() ||
            it.title.contains(filter.value, ignoreCase = true) ||
            it.name.contains(filter.value, ignoreCase = true)
    }.sortedWith(compareByDescending<AlbumSummary> { it.year.toString() == selYear }.thenByDescending { it.year })
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { curateConfirmLabel() } },
        title = { curateDialogTitle() },
        text = { curateAlbumPickerContent(filtered, selYear, onDismiss, model, filter) },
    )
}

@Composable
private fun curateAlbumPickerContent(list: List<AlbumSummary>, s: String,
        onDismiss: () -> Unit, model: AppViewModel, state: MutableState<String>) {
    Column {
        OutlinedTextField(
            value = state.value,
            onValueChange = { setAlbumSearch(state, it) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { albumSearchLabel() },
        )
        // The height cap keeps the list bounded inside the dialog.
        LazyColumn(Modifier.padding(top = 8.dp).heightIn(max = 340.dp)) {
            // Keys must be unique within the list, because Compose rejects duplicate keys. Two
            // albums with the same space and name would break this.
            items(list.size,
                key = { index: Int -> list[index].let { "${it.space}/${it.name}" } }) { albumPickerItem(list, s, onDismiss, model, it) }
        }
    }
}
