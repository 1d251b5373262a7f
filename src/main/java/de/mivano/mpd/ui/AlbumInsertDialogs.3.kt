package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Switch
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.module_tours_name
import de.mivano.mpd.shared.res.tour_delete_title
import de.mivano.mpd.shared.res.tour_swap_body
import de.mivano.mpd.shared.res.tour_swap_drop
import de.mivano.mpd.shared.res.tour_swap_keep
import de.mivano.mpd.shared.res.tours_recycle_hint
import de.mivano.mpd.state.Texte
import de.mivano.mpd.state.moduleLockedText
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** Dialog zum Auswaehlen von Touren fuer das geoeffnete Album, mit Rueckfragen
 *  zum Loeschen und zum Tauschen zweier Touren. */
@Composable
fun AddTourDialog(vm: AppViewModel, onDismiss: () -> Unit, onPicked: (List<Pair<String, String>>) -> Unit) {
    // With no open album the dialog renders nothing, so callers must only show it while an album
    // is open.
    val album = vm.openAlbum ?: return
    // Only shared albums count as "here". In any other space nurHier is always false, so nothing
    // there is deletable as used only here and no swap is ever offered.
    val hierAlbum = album.summary.space == "shared"
    val name = album.summary.name
    val curate = vm.canCurate("shared")
    val scope = rememberCoroutineScope()
    var tours by remember { mutableStateOf<List<TourListEntry>?>(null) }
    var folderFiles by remember { mutableStateOf<Set<String>>(emptySet()) } // GPX-Dateien im Album-Ordner
    var error by remember { mutableStateOf<String?>(null) }
    var actionError by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf(setOf<String>()) }
    var changed by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmSwap by remember { mutableStateOf(false) }
    var reloadCounter by remember { mutableStateOf(0) } // Erhoehen laedt die Touren neu

    // Tour liegt nur in diesem geteilten Album
    fun nurHier(tour: TourListEntry): Boolean =
        hierAlbum && tour.usedIn.isNotEmpty() && tour.usedIn.all { it.album == name }

    // The selection is cleared before the call so that keys of tours that are about to vanish do
    // not stay selected after the reload.
    fun loeschen(wahlen: List<TourWahl>) {
        selected = emptySet()
        busy = true
        actionError = null
        scope.launch {
            // The album name is passed only for a shared album, matching the "used only here" rule
            // in nurHier.
            runCatching { vm.deleteTours(wahlen.map { it.tour }, if (hierAlbum) name else null) }
                .onSuccess { changed = true }
                .onFailure { actionError = it.message }
            // This reloads after failure as well as success, so the list shows whatever state the
            // server ended in.
            reloadCounter++
            busy = false
        }
    }

    // Zeitraum der Fotos im Album (Datum am Anfang des Dateinamens)
    val cutoff = remember(album.elements) {
        // Dates are compared as strings. That sorts correctly because the yyyy-MM-dd prefix is
        // fixed-width, e.g. "2023-05-01_a.jpg" and "2023-05-07_b.jpg" give "2023-05-01" to
        // "2023-05-07".
        val re = Regex("^(\\d{4}-\\d{2}-\\d{2})")
        val dates = album.elements.filter { it.type == "photo" }
            .mapNotNull { p -> p.file?.let { re.find(it)?.groupValues?.get(1) } }
        if (dates.isEmpty()) null else dates.min() to dates.max()
    }
    // The filter starts off when the photos give no date range. There is no remember key, so the
    // value is not reset if the cutoff appears later.
    var filterOff by remember { mutableStateOf(cutoff == null) } // AUS = alle Touren anzeigen, kein Filter

    // Touren und die GPX-Dateien des Album-Ordners laden
    LaunchedEffect(album.summary.name, reloadCounter) {
        runCatching { vm.api.tours(vm.baseUrl) }
            .onSuccess { tours = it }
            .onFailure { error = apiErrorText(it, moduleLockedText(Texte.t(Res.string.module_tours_name))) }
        // If this fails, folderFiles keeps its previous value and no error is shown.
        runCatching { vm.api.gpxFiles(vm.baseUrl, album.summary.space, album.summary.name) }
            .onSuccess { folderFiles = it.toSet() }
    }

    val choices = remember(tours, folderFiles, filterOff, cutoff) {
        val full = tours
        if (full == null) emptyList<TourWahl>() else {
            // Tours with an empty date are hidden while the filter is on. Both bounds are
            // inclusive.
            val filtered = if (cutoff == null || filterOff) full
            else full.filter { it.date.isNotEmpty() && it.date >= cutoff.first && it.date <= cutoff.second }
            // This is built from the unfiltered list, so a folder file whose tour is only hidden
            // by the date filter does not come back as a folder-only row.
            val shown = if (hierAlbum) full.filter { it.folder == name }.map { it.filename }.toSet() else emptySet()
            // Dateien im Album-Ordner, zu denen es keinen Tour-Eintrag gibt, kommen ans Ende
            filtered.map { TourWahl(it.key, it, hierAlbum && it.folder == name) } +
                folderFiles.filter { file -> file !in shown }.sortedDescending()
                    .map { file -> TourWahl("folder-$file", TourListEntry(file), true, true) }
        }
    }
    // Selected keys that are filtered out of choices drop out of picked but stay in selected.
    val picked = choices.filter { it.key in selected }
    val dups = remember(tours) { doppelteTouren(tours ?: emptyList()) }
    // Deleting needs a tour with a folder that is either unused or used only in this shared album.
    // Folder-only rows are never deletable.
    val deletable = if (!curate) emptyList() else picked.filter {
        !it.nurOrdner && it.tour.folder.isNotEmpty() &&
            (it.tour.usedIn.isEmpty() || nurHier(it.tour))
    }
    // Tausch-Kandidaten: die nur hier verwendete Tour faellt weg, die andere bleibt
    val swapCandidates: Pair<TourWahl, TourWahl>? = if (!curate || picked.size != 2) null else {
        // Exactly one pick must be used only here (it is dropped), and exactly one must not be in
        // this album (it is kept). Otherwise no swap is offered.
        val dropped = picked.filter { !it.nurOrdner && nurHier(it.tour) }
        val kept = picked.filter { !(it.tour.usedIn.any { use -> use.album == name } && hierAlbum) }
        if (dropped.size == 1 && kept.size == 1 && dropped[0] != kept[0]) dropped[0] to kept[0] else null
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(pickerTitle()) },
        confirmButton = {
            Row {
                if (curate) TextButton(enabled = deletable.isNotEmpty() && !busy,
                    onClick = { confirmDelete = true }) { Text(foldersExplainedDelete(deletable.size)) }
                if (curate && swapCandidates != null) TextButton(enabled = !busy,
                    onClick = { confirmSwap = true }) { Text(swapLabel()) }
                TextButton(enabled = picked.isNotEmpty() && !busy, onClick = {
                    onPicked(picked.map { choice -> choice.tour.folder to choice.tour.filename })
                }) { Text(onlySelected(picked.size, waehleMehrPaare = true)) }
            }
        },
        dismissButton = { TextButton(onDismiss) { Text(cancelLabel()) } },
        text = {
            Column {
                // A load error takes precedence over an action error.
                val message = error ?: actionError
                if (message != null) {
                    Text(message, color = MpdError)
                }
                val tl = tours
                when {
                    tl == null -> Text(loading())
                    tl.isEmpty() -> Text(noTours())
                    else -> {
                        // Klick auf die Zeile waehlt die Tour aus
                        LazyColumn(Modifier.heightIn(max = 420.dp)) {
                            // Folder-only rows use the "folder-" prefix in their keys, while tour
                            // rows use the tour key.
                            items(choices, key = { it.key }) { choice ->
                                // Touren, die auch in anderen Alben liegen, sind nicht waehlbar
                                val locked = !choice.nurOrdner && choice.tour.usedIn.isNotEmpty() && !nurHier(choice.tour)
                                Row(Modifier.fillMaxWidth().clickable(enabled = !locked && !busy) {
                                    selected = if (choice.key in selected) selected - choice.key else selected + choice.key
                                }, verticalAlignment = Alignment.CenterVertically) {
                                    // With a null onCheckedChange the checkbox itself does
                                    // nothing. Toggling happens only through the row click, which
                                    // also respects busy.
                                    Checkbox(checked = choice.key in selected, onCheckedChange = null, enabled = !locked)
                                    Text(
                                        if (choice.nurOrdner) choice.tour.folder else tourKurz(choice.tour),
                                        color = if (choice.tour.key in dups) MpdAccent else Color.Unspecified,
                                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                                        modifier = Modifier.weight(1f)
                                    )
                                    // Alben, in denen die Tour liegt
                                    Text(choice.tour.usedIn.joinToString { it.album }, color = MpdMuted, fontSize = 12.sp)
                                }
                            }
                        }
                        if (cutoff != null) {
                            // Schalter nur, wenn die Fotos einen Zeitraum ergeben
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(all_tours_label(), modifier = Modifier.weight(1f))
                                Switch(checked = filterOff, onCheckedChange = { filterOff = it }) // AN = alle, AUS = gefiltert
                            }
                        }
                    }
                }
            }
        }
    )
    if (confirmDelete) {
        // These are picked tours that will not be deleted. When there are any, a note about them
        // is appended to the message.
        val remaining = picked.size - deletable.size
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    loeschen(deletable)
                }) { Text(delete_tour_confirm_label()) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(cancel_delete_label()) } },
            title = {
                Text(stringResource(Res.string.tour_delete_title, deletable.size.toString()))
            },
            text = {
                val suffix = if (remaining > 0) " ${del_picked_only_dependent_title()}" else ""
                Text(delete_tours_confirm_message(deletable.size) + suffix)
            }
        )
    }
    // swapCandidates is recomputed on every pass. If the selection no longer forms a valid pair,
    // the dialog disappears.
    if (confirmSwap && swapCandidates != null) {
        val (dropped, kept) = swapCandidates
        AlertDialog(
            onDismissRequest = { confirmSwap = false },
            title = { Text(swapTitle(), maxLines = 1) },
            confirmButton = {
                TextButton(onClick = {
                    confirmSwap = false
                    selected = emptySet()
                    busy = true
                    actionError = null
                    scope.launch {
                        // The argument order is kept first, dropped second.
                        runCatching { vm.naechsteTourRaus(kept.tour, dropped.tour) }
                            .onSuccess {
                                changed = true
                                // Unlike deletion, the list is reloaded only when the swap
                                // succeeds.
                                reloadCounter++
                            }
                            .onFailure { actionError = it.message }
                        busy = false
                    }
                }) { Text(swapConfirmLabel()) }
            },
            dismissButton = {
                TextButton(onClick = { confirmSwap = false }) { Text(swapCancelLabel()) }
            },
            text = {
                Column {
                    Text(stringResource(Res.string.tour_swap_keep), color = MpdMuted, fontSize = 12.sp)
                    Text(tourKurz(kept.tour), fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    Text(stringResource(Res.string.tour_swap_drop), modifier = Modifier.padding(top = 8.dp),
                        color = MpdMuted, fontSize = 12.sp)
                    Text(tourKurz(dropped.tour), fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    Text(stringResource(Res.string.tour_swap_body), modifier = Modifier.padding(top = 8.dp),
                        color = MpdMuted, fontSize = 12.sp)
                    Text(stringResource(Res.string.tours_recycle_hint), modifier = Modifier.padding(top = 4.dp),
                        color = MpdMuted, fontSize = 12.sp)
                }
            }
        )
    }
}
