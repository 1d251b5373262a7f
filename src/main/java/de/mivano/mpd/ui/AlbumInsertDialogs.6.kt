/*
 * Lays out the dialog's footer row of action buttons, driven by the MutableState holders passed in
 * from the caller. The set-primary and delete buttons only raise request flags, while the insert
 * button hands the selected entries and all result, missing, question and deleteKey holders
 * straight to einfuegen. Every button is disabled while busyState is true, so no second action can
 * start during a running one.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tour_delete_n
import de.mivano.mpd.shared.res.tour_insert_n
import de.mivano.mpd.shared.res.tour_set_primary
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.stringResource

// Knopfleiste am Fuß des Dialogs.
@Composable
private fun addTourDialogButtons(
    primary: Pair<*, *>?,
    showDelete: Boolean,
    choices: List<TourWahl>,
    scope: CoroutineScope,
    selected: List<TourInsertEntry>,
    model: AppViewModel,
    root: String,
    open: OpenAlbum,
    onNavigate: (String) -> Unit,
    onRefreshOpenAlbum: () -> Unit,
    primaryRequested: MutableState<Boolean>,
    busyState: MutableState<Boolean>,
    deleteRequested: MutableState<Boolean>,
    result: MutableState<TourInsertResult?>,
    missing: MutableState<String?>,
    question: MutableState<InsertQuestion?>,
    deleteKey: MutableState<String?>,
) {
    // Keeps buttons of differing label heights on one centred line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Nur sichtbar, wenn ein Paar vorliegt; setzt lediglich die Anfrage, ausgeführt wird woanders.
        if (primary != null) {
            // The label stays muted even when enabled, marking this as a secondary action next to
            // delete and insert.
            TextButton(onClick = { primaryRequested.value = true }, enabled = !busyState.value) { Text(stringResource(Res.string.tour_set_primary), color = mpdMuted) }
        }
        // Löschen-Knopf: setzt lediglich die Anfrage, ausgeführt wird woanders.
        if (showDelete) {
            // The label carries choices.size, so with three choices it reads with "3"; red is used
            // only when the button is enabled, and an empty choice list or a busy state greys it
            // out.
            TextButton(onClick = { deleteRequested.value = true }, enabled = !busyState.value && choices.isNotEmpty()) { Text(stringResource(Res.string.tour_delete_n, choices.size.toString()), color = if (busyState.value || choices.isEmpty()) mpdMuted else mpdRed) }
        }
        // EINFÜGE-Knopf: startet den Einfüge-Lauf für die ausgewählten Touren.
        TextButton(
            enabled = !busyState.value && selected.isNotEmpty(),
            onClick = { einfuegen(scope, busyState, result, missing, selected, model, root, open, onNavigate, onRefreshOpenAlbum, question, deleteKey) },
        ) { Text(stringResource(Res.string.tour_insert_n, selected.size.toString())) }
    }
}
