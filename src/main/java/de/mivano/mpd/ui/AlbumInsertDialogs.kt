/*
 * Builds the Compose dialogs that add content to the open album: a picker for unassigned audio or
 * document files, a tour picker that can also recycle tours or swap one tour for another, and a
 * cover photo grid. The tour picker loads the tour list and the album folder's GPX files, merges
 * them into TourWahl choices, and keeps its selection, busy flag, status text and reload counter
 * in remembered MutableState objects. The helpers placeAndSaveTour and loeschen receive those
 * objects, do their work in a coroutine and write progress, errors and a reload request back into
 * them. doppelteTouren marks tours whose time spans overlap, and small composables build rows and
 * labels.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.api.TourUse
import de.mivano.mpd.api.UnassignedFile
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_insert
import de.mivano.mpd.shared.res.common_load_failed
import de.mivano.mpd.shared.res.cover_picker_empty
import de.mivano.mpd.shared.res.cover_picker_title
import de.mivano.mpd.shared.res.fab_mixed
import de.mivano.mpd.shared.res.folder_audio_title
import de.mivano.mpd.shared.res.folder_document_title
import de.mivano.mpd.shared.res.folder_no_files
import de.mivano.mpd.shared.res.mixed_back_albums
import de.mivano.mpd.shared.res.mixed_browse_action
import de.mivano.mpd.shared.res.mixed_insert_n
import de.mivano.mpd.shared.res.mixed_no_albums
import de.mivano.mpd.shared.res.mixed_no_others
import de.mivano.mpd.shared.res.module_tours_name
import de.mivano.mpd.shared.res.tour_already_inserted
import de.mivano.mpd.shared.res.tour_copying
import de.mivano.mpd.shared.res.tour_delete_kept
import de.mivano.mpd.shared.res.tour_delete_n
import de.mivano.mpd.shared.res.tour_delete_title
import de.mivano.mpd.shared.res.tour_delete_used_here
import de.mivano.mpd.shared.res.tour_double
import de.mivano.mpd.shared.res.tour_error
import de.mivano.mpd.shared.res.tour_in_album
import de.mivano.mpd.shared.res.tour_insert_n
import de.mivano.mpd.shared.res.tour_save_failed
import de.mivano.mpd.shared.res.tour_set_primary
import de.mivano.mpd.shared.res.tour_stub
import de.mivano.mpd.shared.res.tour_swap_body
import de.mivano.mpd.shared.res.tour_swap_drop
import de.mivano.mpd.shared.res.tour_swap_keep
import de.mivano.mpd.shared.res.tour_swapped
import de.mivano.mpd.shared.res.tour_used_in
import de.mivano.mpd.shared.res.tours_recycle_hint
import de.mivano.mpd.shared.res.tours_recycle_progress
import de.mivano.mpd.shared.res.tours_recycled_n
import de.mivano.mpd.shared.res.status_loading
import de.mivano.mpd.shared.res.tour_insert_title
import de.mivano.mpd.shared.res.tour_swap
import de.mivano.mpd.shared.res.tour_swap_title
import de.mivano.mpd.shared.res.tours_all_tours
import de.mivano.mpd.shared.res.tours_empty
import de.mivano.mpd.shared.res.tours_recycle
import de.mivano.mpd.state.Texte
import de.mivano.mpd.state.moduleLockedText
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Legt die neue Tour ab (falls sie nicht schon im Ordner liegt), stellt die Elemente
 * der alten Tour auf sie um, speichert und löscht danach die alte Tour.
 */
private suspend fun placeAndSaveTour(
    neu: TourWahl, vm: AppViewModel, albumName: String, album: OpenAlbum,
    alt: TourWahl, onDismiss: () -> Unit,
    status: MutableState<String?>, statusIsError: MutableState<Boolean>,
    auswahl: MutableState<Set<String>>,
    neuLaden: MutableState<Int>, busy: MutableState<Boolean>,
) {
    // The try covers placement, element rewiring, the save and the delete, so any exception ends
    // in the error status. The caller sets busy before launching, and finally clears it on every
    // path, including a failed save.
    try {
        // A tour already in the album folder is used by its file name with a null source. Any
        // other tour is placed through placeTour, and the file and source album that the server
        // returns are used instead.
        val (file, source) = if (neu.imOrdner) {
            neu.tour.filename to null
        } else {
            val r = vm.api.placeTour(vm.baseUrl, neu.tour, albumName, album.summary.space, false)
            r.file to r.sourceAlbum
        }

        // Nur die Elemente der alten Tour werden auf die neue Datei umgestellt, dann speichern.
        val elemente = vm.tourElementeFuer(alt.tour.folder, alt.tour.filename)
        elemente.forEach { e -> vm.ersetzeTourDatei(e.id, file, source) }
        // The old tour is deleted only after speichereSofort reports success. When the save fails,
        // the dialog stays open with the save error, and both tour files are kept.
        if (vm.speichereSofort()) {
            // If this delete throws, the album has already been saved with the new file, and the
            // catch below still reports an error and reloads the list.
            vm.api.deleteTour(vm.baseUrl, alt.tour)   // alte Tour-Datei entfernen
            vm.meldung(Texte.t(Res.string.tour_swapped), true)
            onDismiss()
        } else {
            status.value = Texte.t(Res.string.tour_save_failed)
            statusIsError.value = true
        }
    } catch (e: Exception) {
        // Clearing the selection and bumping the reload counter makes the dialog fetch the tour
        // list again, so it shows whatever state the server ended up in.
        status.value = Texte.t(Res.string.tour_error, e.message); statusIsError.value = true
        auswahl.value = emptySet(); neuLaden.value++
    } finally { busy.value = false }
}

// Loads the unassigned files of the open album for the given kind and lets the user pick one.
@Composable
fun AddFolderFileDialog(vm: AppViewModel, kind: String, onDismiss: () -> Unit, onPick: (UnassignedFile) -> Unit) {
    // With no open album nothing is shown, and onDismiss is not called.
    val album = vm.openAlbum ?: return
    // A null list means the load is still running. loadError is set only when the request fails.
    val files = remember { mutableStateOf<List<UnassignedFile>?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // Any kind other than "audio" gets the document title and icon.
    val title = stringResource(if (kind == "audio") Res.string.folder_audio_title else Res.string.folder_document_title)
    val icon = if (kind == "audio") MpdIcons.Audio else MpdIcons.Document
    // The load reruns when the album name or the kind changes. On failure, files stays as it was
    // and the message goes to loadError.
    LaunchedEffect(album.summary.name, kind) {
        runCatching {
            vm.api.unassignedFiles(vm.baseUrl, album.summary.space, album.summary.name, kind)
        }.onSuccess { files.value = it }
            .onFailure { loadError.value = it.message }
    }
    // The only button is cancel. Tapping a row calls onPick but does not close the dialog, so
    // onPick has to do that.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_cancel)) }
        },
        title = { Text(title) },
        text = {
            LoadState(
                loadError.value,
                files.value,
                { it.isEmpty() },
                { Text(it) },
                { CircularProgressIndicator() },
                { Text(stringResource(Res.string.folder_no_files)) },
            ) { list ->
                LazyColumn(Modifier.fillMaxWidth().height(320.dp)) {
                    // Rows are keyed by file name, so the names must be unique within the list.
                    items(list, key = { it.file }) { item ->
                        Row(
                            Modifier.fillMaxWidth().clickable { onPick(item) }.padding(horizontal = 8.dp, vertical = 14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(icon, null)
                            Spacer(Modifier.width(10.dp))
                            Text(item.file)
                        }
                        HorizontalDivider()
                    }
                }
            }
        },
    )
}

/** Dialog zum Auswaehlen von Touren fuer das geoeffnete Album, mit Rueckfragen
 *  zum Loeschen und zum Tauschen zweier Touren. */
@Composable
fun AddTourDialog(vm: AppViewModel, onDismiss: () -> Unit, onPicked: (List<Pair<String, String>>) -> Unit) {
    // With no open album the dialog is not shown at all.
    val album = vm.openAlbum ?: return
    // Only albums in the "shared" space count as this album for folder matching, nurHier, the
    // delete rules and the swap rules.
    val hierAlbum = album.summary.space == "shared"
    val name = album.summary.name
    // Without curate rights, the delete and swap buttons are hidden, and deletable and
    // swapCandidates stay empty or null.
    val curate = vm.canCurate("shared")
    val scope = rememberCoroutineScope()
    var tours by remember { mutableStateOf<List<TourListEntry>?>(null) }
    var folderFiles by remember { mutableStateOf<Set<String>>(emptySet()) } // GPX-Dateien im Album-Ordner
    var error by remember { mutableStateOf<String?>(null) }
    // Status, busy, selection and reload are kept as MutableState objects because the coroutine
    // helpers write to them directly. The delegated vars read the same state.
    val actionErrorState = remember { mutableStateOf<String?>(null) }
    var actionError by actionErrorState
    // Status texts of a running delete are not errors.
    val actionIsError = remember { mutableStateOf(true) }
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val selectedState = remember { mutableStateOf(setOf<String>()) }
    var selected by selectedState
    var changed by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    var confirmSwap by remember { mutableStateOf(false) }
    val reloadState = remember { mutableStateOf(0) } // Erhoehen laedt die Touren neu
    var reloadCounter by reloadState

    // Tour liegt nur in diesem geteilten Album
    fun nurHier(tour: TourListEntry): Boolean =
        hierAlbum && tour.usedIn.isNotEmpty() && tour.usedIn.all { it.album == name }

    // The inner call has ten arguments, so it resolves to the file-level loeschen rather than to
    // this one-parameter local function. The selection is cleared first so nothing stays checked
    // while the delete runs.
    fun loeschen(wahlen: List<TourWahl>) {
        selected = emptySet()
        actionError = null
        changed = true
        // Cleans the album elements of tours used only here, saves once and recycles the tours;
        // the list reloads after failure as well as success.
        loeschen(wahlen, scope, busyState, actionIsError, vm, hierAlbum, name, actionErrorState, selectedState, reloadState)
    }

    // Zeitraum der Fotos im Album (Datum am Anfang des Dateinamens)
    val cutoff = remember(album.elements) {
        // Takes the yyyy-mm-dd prefix of each photo file name, so "2023-07-14_1203.jpg" yields
        // "2023-07-14". Files without that prefix are skipped. The string min and max match date
        // order because the format has a fixed width.
        val re = Regex("^(\\d{4}-\\d{2}-\\d{2})")
        val dates = album.elements.filter { it.type == "photo" }
            .mapNotNull { p -> p.file?.let { re.find(it)?.groupValues?.get(1) } }
        // Null when no photo file name carries a date. In that case the filter switch is hidden
        // and all tours are shown.
        if (dates.isEmpty()) null else dates.min() to dates.max()
    }
    // This is remembered without a key, so the initial value is decided once. It starts on only
    // when there is no photo date range.
    var filterOff by remember { mutableStateOf(cutoff == null) } // AUS = alle Touren anzeigen, kein Filter

    // Touren und die GPX-Dateien des Album-Ordners laden
    LaunchedEffect(album.summary.name, reloadCounter) {
        // On failure the error text is set and tours keeps its previous value. On the first load
        // it stays null, so the loading text shows below the error.
        runCatching { vm.api.tours(vm.baseUrl) }
            .onSuccess { tours = it; error = null }
            .onFailure { error = apiErrorText(it, moduleLockedText(Texte.t(Res.string.module_tours_name))) }
        // A failed GPX listing leaves folderFiles unchanged and reports nothing.
        runCatching { vm.api.gpxFiles(vm.baseUrl, album.summary.space, album.summary.name) }
            .onSuccess { folderFiles = it.toSet() }
    }

    val choices = remember(tours, folderFiles, filterOff, cutoff) {
        val full = tours
        if (full == null) emptyList<TourWahl>() else {
            // The comparison uses strings and is inclusive at both ends. For cutoff
            // 2023-07-02..2023-07-14, a tour dated "2023-07-14" stays and one dated "2023-07-15"
            // is dropped. Tours with an empty date are dropped whenever the filter is active.
            val filtered = if (cutoff == null || filterOff) full
            else full.filter { it.date.isNotEmpty() && it.date >= cutoff.first && it.date <= cutoff.second }
            // Collects the file names of tours whose folder is this shared album, taken from the
            // unfiltered list. Those files are then not listed again as folder-only entries. In a
            // non-shared album the set is empty, so every GPX file in the folder gets its own
            // entry. Folder entries carry a "folder-" key prefix.
            val shown = if (hierAlbum) full.filter { it.folder == name }.map { it.filename }.toSet() else emptySet()
            // Dateien im Album-Ordner, zu denen es keinen Tour-Eintrag gibt, kommen ans Ende
            filtered.map { TourWahl(it.key, it, hierAlbum && it.folder == name) } +
                folderFiles.filter { file -> file !in shown }.sortedDescending()
                    .map { file -> TourWahl("folder-$file", TourListEntry(file), true, true) }
        }
    }
    // A key can stay in selected while its entry is hidden by the date filter. Such a selection is
    // ignored here but comes back when the entry is shown again.
    val picked = choices.filter { it.key in selected }
    // Overlaps are computed over the whole tour list, independent of the date filter.
    val dups = remember(tours) { doppelteTouren(tours ?: emptyList()) }
    // Folder-only entries, tours without a folder, and tours also used in other albums are never
    // deletable. For example, a tour used in this shared album and in one other album is excluded.
    val deletable = if (!curate) emptyList() else picked.filter {
        !it.nurOrdner && it.tour.folder.isNotEmpty() &&
            (it.tour.usedIn.isEmpty() || nurHier(it.tour))
    }
    // Tausch-Kandidaten: die nur hier verwendete Tour faellt weg, die andere bleibt
    val swapCandidates: Pair<TourWahl, TourWahl>? = if (!curate || picked.size != 2) null else {
        // The dropped tour must be used only in this shared album. Outside shared albums nurHier
        // is always false, so no swap is ever offered there.
        val dropped = picked.filter { !it.nurOrdner && nurHier(it.tour) }
        // The kept tour must not be used in this album. In a non-shared album both picks pass this
        // test, so the size check below fails.
        val kept = picked.filter { !(it.tour.usedIn.any { use -> use.album == name } && hierAlbum) }
        // Example: tour A is used only here and tour B is unused. A becomes the dropped tour and B
        // the kept one.
        if (dropped.size == 1 && kept.size == 1 && dropped[0] != kept[0]) dropped[0] to kept[0] else null
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(pickerTitle()) },
        confirmButton = {
            Row {
                // The count shown is the number of deletable entries, which can be smaller than
                // the number picked.
                if (curate) TextButton(enabled = deletable.isNotEmpty() && !busy,
                    onClick = { confirmDelete = true }) { Text(deleteLabel(deletable.size)) }
                if (curate && swapCandidates != null) TextButton(enabled = !busy,
                    onClick = { confirmSwap = true }) { Text(swapLabel()) }
                // Hands (folder, filename) pairs of all picked entries to onPicked. This button
                // does not close the dialog itself.
                TextButton(enabled = picked.isNotEmpty() && !busy, onClick = {
                    onPicked(picked.map { choice -> choice.tour.folder to choice.tour.filename })
                }) { Text(insertLabel(picked.size, waehleMehrPaare = true)) }
            }
        },
        dismissButton = { TextButton(onDismiss) { Text(cancelLabel()) } },
        text = {
            Column {
                // A load error takes precedence over an action message.
                val message = error ?: actionError
                if (message != null) {
                    // Action messages are shown muted only while actionIsError is false, that is,
                    // for progress and for a delete summary with no failures.
                    Text(message, color = if (error == null && !actionIsError.value) MpdMuted else MpdRed)
                }
                val tl = tours
                when {
                    // A null list shows the loading text even when folder files have already
                    // arrived.
                    tl == null -> Text(loading())
                    // The empty text appears only when there are neither tours nor folder-only
                    // entries.
                    tl.isEmpty() && choices.isEmpty() -> Text(noTours())
                    else -> {
                        // Klick auf die Zeile waehlt die Tour aus
                        LazyColumn(Modifier.heightIn(max = 420.dp)) {
                            items(choices, key = { it.key }) { choice ->
                                // Touren, die auch in anderen Alben liegen, sind nicht waehlbar
                                val locked = !choice.nurOrdner && choice.tour.usedIn.isNotEmpty() && !nurHier(choice.tour)
                                Row(Modifier.fillMaxWidth().clickable(enabled = !locked && !busy) {
                                    selected = if (choice.key in selected) selected - choice.key else selected + choice.key
                                }, verticalAlignment = Alignment.CenterVertically) {
                                    // A null onCheckedChange leaves the checkbox display-only.
                                    // Toggling is handled by the row's clickable.
                                    Checkbox(checked = choice.key in selected, onCheckedChange = null, enabled = !locked)
                                    Text(
                                        if (choice.nurOrdner) choice.tour.folder else tourKurz(choice.tour),
                                        color = if (choice.tour.key in dups) MpdGold else Color.Unspecified,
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
                                Text(allToursLabel(), modifier = Modifier.weight(1f))
                                Switch(checked = filterOff, onCheckedChange = { filterOff = it }) // AN = alle, AUS = gefiltert
                            }
                        }
                    }
                }
            }
        }
    )
    if (confirmDelete) {
        // remaining counts picked entries that will not be recycled, for example tours used
        // elsewhere or folder-only files. When it is above zero, a note is appended to the
        // message.
        val remaining = picked.size - deletable.size
        // Confirming recycles only the deletable entries. The others stay selected until loeschen
        // clears the selection.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    loeschen(deletable)
                }) { Text(deleteConfirmLabel()) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(deleteCancelLabel()) } },
            title = {
                Text(stringResource(Res.string.tour_delete_title, deletable.size.toString()))
            },
            text = {
                val suffix = if (remaining > 0) " ${usedHereNote()}" else ""
                Text(deleteMessage(deletable.size) + suffix)
            }
        )
    }
    // swapCandidates is checked again so this dialog disappears if the pair no longer qualifies
    // after recomposition.
    if (confirmSwap && swapCandidates != null) {
        val (dropped, kept) = swapCandidates
        // Confirming sets busy before launching, and placeAndSaveTour clears it in finally. The
        // dropped tour's elements are moved to the kept tour, and on success onDismiss closes the
        // whole picker.
        AlertDialog(
            onDismissRequest = { confirmSwap = false },
            title = { Text(swapTitle(), maxLines = 1) },
            confirmButton = {
                TextButton(onClick = {
                    confirmSwap = false
                    selected = emptySet()
                    busy = true
                    actionError = null
                    actionIsError.value = true
                    changed = true
                    scope.launch {
                        // The kept tour takes the dropped tour's elements; the dropped one is
                        // recycled once the album is saved.
                        placeAndSaveTour(kept, vm, name, album, dropped, onDismiss,
                            actionErrorState, actionIsError, selectedState, reloadState, busyState)
                    }
                }) { Text(swapConfirmLabel()) }
            },
            dismissButton = {
                TextButton(onClick = { confirmSwap = false }) { Text(swapCancelLabel()) }
            },
            text = {
                Column {
                    // The kept tour is listed first, then the tour that will be dropped and
                    // recycled.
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

/** Tour nur [in diesem] Album verwendet? (muss Cleaner, vor Recycle) */
private fun nurHier(shared: Boolean, albumName: String, entry: TourListEntry): Boolean =
    shared && entry.usedIn.isNotEmpty() && entry.usedIn.all { it.album == albumName }

/** Gewaehlte Touren einfuegen: im Ordner liegende direkt uebernehmen, andere ins Album platzieren. */
private fun einfuegen(
    scope: CoroutineScope, busy: MutableState<Boolean>, status: MutableState<String?>,
    statusIsError: MutableState<Boolean>, gewaehlt: List<TourWahl>, vm: AppViewModel,
    albumName: String, album: OpenAlbum, onPicked: (List<Pair<String, String?>>) -> Unit,
    onDismiss: () -> Unit, auswahl: MutableState<Set<String>>,
    neuLaden: MutableState<Int>
) {
    // busy and the status are set synchronously, before launching, so the buttons are disabled at
    // once.
    busy.value = true
    status.value = Texte.t(Res.string.tour_copying); statusIsError.value = false
    scope.launch {
        val results = mutableListOf<Pair<String, String?>>()
        try {
            // Sorting by file name places the tours in a fixed order, independent of the selection
            // order.
            for (wahl in gewaehlt.sortedBy { it.tour.filename }) {
                // Tours already in the folder skip the server call and are passed on with a null
                // source.
                if (wahl.imOrdner) { results.add(wahl.tour.filename to null); continue }
                val geleitet = vm.api.placeTour(
                    vm.baseUrl, wahl.tour, albumName, album.summary.space, false
                )
                results.add(geleitet.file to geleitet.sourceAlbum)
            }
            // On success the caller receives every pair, and then the dialog closes.
            onPicked(results); onDismiss()
        } catch (e: Exception) {
            // After a failure, tours placed before the error are still handed to onPicked. The
            // dialog then stays open with the error, a cleared selection and a fresh reload.
            if (results.isNotEmpty()) onPicked(results)
            status.value = Texte.t(Res.string.tour_error, e.message); statusIsError.value = true
            auswahl.value = emptySet(); neuLaden.value++
        } finally { busy.value = false }
    }
}

/** Mehrfach-Entfernen: Cleaner-Phase fuer nur hier verwendete Touren → 1 gemeinsamer Save →
 * sequenziell recyceln; kein Preflight (Fehlschlaege sammeln). */
private fun loeschen(
    liste: List<TourWahl>, scope: CoroutineScope, busy: MutableState<Boolean>,
    statusIsError: MutableState<Boolean>, vm: AppViewModel, shared: Boolean,
    albumName: String, status: MutableState<String?>, auswahl: MutableState<Set<String>>,
    neuLaden: MutableState<Int>
) {
    // statusIsError starts false, so the progress texts appear muted.
    busy.value = true; statusIsError.value = false
    scope.launch {
        // Only tours used solely in this shared album have their album elements removed. These
        // removals are saved once, before any tour is recycled.
        val only = liste.filter { nurHier(shared, albumName, it.tour) }
        if (only.isNotEmpty()) {
            only.forEach { vm.tourElementeFuer(it.tour.folder, it.tour.filename)
                .forEach { el -> vm.removeElement(el.id) } }
            // If that save fails, the helper stops before recycling anything. The selection is
            // kept and no reload happens.
            if (!vm.speichereSofort()) { status.value = Texte.t(Res.string.tour_save_failed)
                statusIsError.value = true; busy.value = false; return@launch }
        }
        // ok counts the successful deletes, and firstErr keeps only the first failure message.
        var ok = 0; var firstErr: String? = null
        // The progress index is zero-based, so three tours show 0, 1 and 2 of 3.
        liste.forEachIndexed { i, wahl ->
            status.value = Texte.t(Res.string.tours_recycle_progress, i.toString(), liste.size.toString())
            // Each delete runs on its own, so one failure does not stop the rest.
            try { vm.api.deleteTour(vm.baseUrl, wahl.tour); ok++ }
            catch (e: Exception) { if (firstErr == null) firstErr = e.message }
        }
        // The summary is filled with ok and the list size, for example 2 and 3, with the first
        // error appended after a dash. It is marked as an error only if some delete failed.
        status.value = Texte.t(Res.string.tours_recycled_n, ok.toString(), liste.size.toString()) +
            (firstErr?.let { " — $it" } ?: ""); statusIsError.value = firstErr != null
        // The list reloads after every run, whether it succeeded fully or partly.
        auswahl.value = emptySet(); busy.value = false; neuLaden.value++
    }
}

// ── Tour-Insert-Dialog ────────────────────────────────────────────────────────

// Eine Zeile der Tourliste. Ist hideCurrentAlbum gesetzt, wird die Verwendung im aktuellen Album nicht mit
// aufgelistet, sondern nur als Markierung an TourRow übergeben. Antippen schaltet die Auswahl um, solange nichts läuft.
@Composable
private fun LazyItemScope.addTourDialogItem(
    wahl: TourWahl,
    hideCurrentAlbum: Boolean,
    markedKeys: Set<String>,
    album: String,
    selectedKeys: MutableState<Set<String>>,
    busyState: MutableState<Boolean>,
) {
    // here is true only when hideCurrentAlbum is set and the tour is used in this album. In that
    // case the usages passed on leave out this album.
    val tour = wahl.tour
    TourRow(
        tour,
        hideCurrentAlbum && tour.usedIn.any { it.album == album },
        wahl.imOrdner,
        if (hideCurrentAlbum) tour.usedIn.filter { it.album != album } else tour.usedIn,
        selectedKeys.value.contains(wahl.key),
        markedKeys.contains(tour.key),
        remember(wahl) {
            {
                // Taps are ignored while busy. The state objects are read at click time, so the
                // remembered lambda sees current values.
                if (!busyState.value) {
                    selectedKeys.value = if (selectedKeys.value.contains(wahl.key)) selectedKeys.value - wahl.key else selectedKeys.value + wahl.key
                }
            }
        },
    )
}

/**
 * Joins "date time", the title, the distance and the duration with " · ", skipping empty parts.
 * For example, "2023-07-14 09:05 · Loop · 12.3 km". If every part is empty, the file name is used.
 */
private fun tourKurz(t: TourListEntry): String {
    val zeit = listOf(t.date, startZeit(t = t)?:"").filter(String::isNotEmpty).joinToString(" ")
    // A blank title falls back to the label.
    val titel = t.title?.ifBlank { null } ?: t.label
    val km = t.dist?.let { "$it km" } ?: ""
    val teile = listOf(zeit, titel, km, t.duration ?:"").filter(String::isNotEmpty).joinToString(" · ")
    return teile.ifEmpty { t.filename }
}

/**
 * Converts the start timestamp to the device's time zone and keeps HH:mm. For example,
 * "2023-07-14T07:05:00Z" at UTC+2 gives "09:05". A null start or an unparsable one makes the
 * function return null.
 */
private fun startZeit(t: TourListEntry): String? = try {
    OffsetDateTime.parse(t.start!!).atZoneSameInstant(ZoneId.systemDefault()).toLocalTime().toString().take(5)
} catch (e: Throwable) { null }

// Beschriftungen des Tour-Dialogs.
@Composable private fun pickerTitle() = stringResource(Res.string.tour_insert_title)
/**
 * Inserts the count into the tour_delete_n text.
 */
@Composable private fun deleteLabel(n: Int) = stringResource(Res.string.tour_delete_n, n.toString())
@Composable private fun swapLabel() = stringResource(Res.string.tour_swap)
/**
 * With waehleMehrPaare the label shows the count. Without it, the plain insert title is used.
 */
@Composable private fun insertLabel(n: Int, waehleMehrPaare: Boolean) =
    if (waehleMehrPaare) stringResource(Res.string.tour_insert_n, n.toString()) else stringResource(Res.string.tour_insert_title)
@Composable private fun cancelLabel() = stringResource(Res.string.common_cancel)
@Composable private fun loading() = stringResource(Res.string.status_loading)
@Composable private fun noTours() = stringResource(Res.string.tours_empty)
@Composable private fun allToursLabel() = stringResource(Res.string.tours_all_tours)
@Composable private fun deleteConfirmLabel() = stringResource(Res.string.tours_recycle)
@Composable private fun deleteCancelLabel() = stringResource(Res.string.common_cancel)
@Composable private fun usedHereNote() = stringResource(Res.string.tour_delete_used_here)
@Composable private fun deleteMessage(n: Int) = stringResource(Res.string.tours_recycle_hint)
@Composable private fun swapTitle() = stringResource(Res.string.tour_swap_title)
@Composable private fun swapConfirmLabel() = stringResource(Res.string.tour_swap)
@Composable private fun swapCancelLabel() = stringResource(Res.string.common_cancel)

// ── Doubletten ───────────────────────────────────────────────────────────────
fun doppelteTouren(tours: List<TourListEntry>): Set<String> {
    // A Spanne is a tour's time span in epoch seconds, from its start to start plus durationS.
    data class Spanne(val key: String, val von: Long, val bis: Long)
    // Tours lacking a parsable start or a durationS are skipped, as are tours with a duration of
    // zero or less.
    val segmente = tours.mapNotNull { t ->
        val von = try { OffsetDateTime.parse(t.start!!).toEpochSecond() } catch (e: Throwable) { return@mapNotNull null }
        val dauer = t.durationS ?: return@mapNotNull null
        if (dauer <= 0) null else Spanne(t.key, von, von + dauer)
    }.sortedBy { it.von }
    val doppelt = HashSet<String>()
    // The spans are sorted by start, so the scan can stop at the first later span that begins at
    // or after this span's end. Example: A runs 10:00–11:00, B 10:30–10:45 and C 10:50–12:00.
    // Scanning from A marks A, B and C. Scanning from B stops at C, since 10:50 is not before
    // 10:45.
    for (i in segmente.indices) {
        var j = i + 1
        // The comparison is strict, so spans that only touch, where one ends exactly when the next
        // starts, do not count as overlapping.
        while (j < segmente.size && segmente[j].von < segmente[i].bis) {     // Spannen überschneiden sich
            doppelt.add(segmente[i].key)
            doppelt.add(segmente[j].key)
            j++
        }
    }
    // Returns the keys of every tour that overlaps at least one other tour.
    return doppelt
}

// One selectable tour entry with its checkbox, title, details, usage notes and status label.
@Composable
private fun TourRow(
    entry: TourListEntry,
    here: Boolean,
    inFolder: Boolean,
    others: List<TourUse> = emptyList(),
    gewaehlt: Boolean = false,
    doppelt: Boolean = false,
    onClick: () -> Unit,
) {
    // The whole row toggles the selection, and the selected state is shown with a gold background.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            .background(if (gewaehlt) mpdGoldBg else Color.Transparent).clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox calls the same onClick, so tapping it or the row has the same effect.
        Checkbox(checked = gewaehlt, onCheckedChange = { onClick() })
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows the date and start time, or the file name if both are empty. The text is
                // dimmed when the tour is already in this album.
                Text(
                    text = listOf(entry.date, startZeit(entry) ?: "").filter { it.isNotEmpty() }
                        .joinToString(" ").ifEmpty { entry.filename },
                    color = if (here) mpdMuted else Color.Unspecified,
                    fontSize = 14.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (doppelt) Text(
                    text = stringResource(Res.string.tour_double),
                    modifier = Modifier.padding(start = 6.dp)
                        .border(1.dp, mpdRed.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    color = mpdRed,
                    fontSize = 10.sp,
                )
            }
            // Combines the title (or the label when the title is blank), the distance, the
            // duration and the average heart rate, skipping missing values.
            val info = buildList {
                (entry.title?.takeIf { it.isNotBlank() } ?: entry.label)
                    ?.takeIf { it.isNotEmpty() }?.let { add(it) }
                entry.dist?.let { add("📍 ${it} km") }
                entry.duration?.let { add("⏱ $it") }
                entry.hrAvg?.let { add("♥ Ø$it") }
            }.joinToString("  ")
            if (info.isNotEmpty()) Text(info, color = mpdMuted, fontSize = 12.sp)
            // Adds one "used in" note for each other album using the tour, plus a stub note when
            // stub is set.
            val hinweise = buildList {
                others.forEach { add(Texte.t(Res.string.tour_used_in, it.label)) }
                if (entry.stub != null) add(Texte.t(Res.string.tour_stub))
            }
            if (hinweise.isNotEmpty()) Text(
                hinweise.joinToString(" · "),
                color = mpdMuted,
                fontSize = 11.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // "Already inserted" wins over "in album" when both flags are set.
        if (here || inFolder) Text(
            text = stringResource(if (here) Res.string.tour_already_inserted else Res.string.tour_in_album),
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(mpdGoldBg)
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = mpdGoldLt,
            fontSize = 11.sp,
        )
    }
}

/** Cover picker: grid of the open album's photos; taps a cell to pick. */
@Composable
fun CoverPickerDialog(
    model: AppViewModel,
    loader: ImageLoader,
    onDismiss: () -> Unit,
) {
    // With no open album the picker is not shown.
    val album = model.openAlbum ?: return
    val photos = remember(album.elements) {
        // Only photos that have thumbnails can become the cover.
        album.elements.filter { it.type == "photo" && it.thumbnails != null }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsAlbumInsertDialogsKt.closeLabel) },
        title = { Text(stringResource(Res.string.cover_picker_title)) },
        text = {
            if (photos.isEmpty()) {
                Text(
                    stringResource(Res.string.cover_picker_empty),
                    color = mpdMuted,
                )
            } else {
                // Columns are at least 88dp wide, so their number follows the dialog width.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 88.dp),
                    modifier = Modifier.fillMaxWidth().height(380.dp),
                ) {
                    // Element ids key the cells, so they must be unique within the filtered
                    // photos.
                    // Called as a member: handed over as itemContent it throws AbstractMethodError.
                    val zelle = CoverPickerItemContent(photos, album, model, onDismiss, loader)
                    items(photos.size, key = { photos[it].id }) { i -> zelle(this, i) }
                }
            }
        },
    )
}
