/*
 * Renders the open album: a header with back button, title, counts or save status, undo and redo,
 * and an overflow menu; below it a lazy list of blocks built from the elements for the current
 * width; and in edit mode a floating add button. Two screen-local strings select the dialogs.
 * `einfuegen` picks an insertion dialog and `dialog` picks a menu dialog. View-model fields drive
 * the link-edit, file-delete, conflict and empty-save dialogs, so closing any dialog means
 * resetting whatever opened it. Unsaved changes are saved when the lifecycle stops, and back
 * leaves edit mode before it closes the album.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.activity.compose.BackHandler
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.SaveState
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_more
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.conflict_body
import de.mivano.mpd.shared.res.conflict_overwrite
import de.mivano.mpd.shared.res.conflict_reload
import de.mivano.mpd.shared.res.conflict_title
import de.mivano.mpd.shared.res.delete_file_body
import de.mivano.mpd.shared.res.delete_hint_default
import de.mivano.mpd.shared.res.delete_hint_norecycle
import de.mivano.mpd.shared.res.delete_hint_recycle
import de.mivano.mpd.shared.res.empty_save_body
import de.mivano.mpd.shared.res.empty_save_ok
import de.mivano.mpd.shared.res.empty_save_title
import de.mivano.mpd.shared.res.fab_add
import de.mivano.mpd.shared.res.fab_audio
import de.mivano.mpd.shared.res.fab_document
import de.mivano.mpd.shared.res.fab_edit
import de.mivano.mpd.shared.res.fab_link
import de.mivano.mpd.shared.res.fab_map
import de.mivano.mpd.shared.res.fab_mixed
import de.mivano.mpd.shared.res.fab_photo
import de.mivano.mpd.shared.res.fab_separator
import de.mivano.mpd.shared.res.fab_text
import de.mivano.mpd.shared.res.fab_tour
import de.mivano.mpd.shared.res.link_edit_title
import de.mivano.mpd.shared.res.link_insert_title
import de.mivano.mpd.shared.res.save_error
import de.mivano.mpd.shared.res.save_saved
import de.mivano.mpd.shared.res.save_saving
import de.mivano.mpd.shared.res.save_unsaved
import de.mivano.mpd.shared.res.tile_cover
import de.mivano.mpd.shared.res.tile_delete
import de.mivano.mpd.shared.res.tile_share
import de.mivano.mpd.shared.res.undo_title
import de.mivano.mpd.shared.res.view_back_close
import de.mivano.mpd.shared.res.view_back_end_edit
import de.mivano.mpd.shared.res.view_locked_hidden
import de.mivano.mpd.shared.res.view_locked_shown
import de.mivano.mpd.shared.res.view_media_count
import de.mivano.mpd.shared.res.view_menu_backups
import de.mivano.mpd.shared.res.view_menu_calendar
import de.mivano.mpd.shared.res.view_text_count
import de.mivano.mpd.ui.theme.Mpd
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Das geöffnete Album: Kopf mit Titel, Zählern und Menü, darunter die Elemente als Blöcke.
 * Ein schreibbares Album hat den Bearbeiten-Modus (Einfügen, Ziehen, Entfernen mit Rückgängig,
 * Sperren, Titel/Jahr, Speicherstand mit Konflikt- und Leer-Rückfrage).
 */
@Composable
fun AlbumViewScreen(vm: AppViewModel, album: OpenAlbum, imageLoader: ImageLoader) {
    val c = Mpd.colors
    val edit = vm.isEditMode
    val scope = rememberCoroutineScope()
    // One drag state is shared by the item content and the DragOverlay, so a block dragged in the
    // list is drawn above everything else.
    val drag = remember { AlbumDragState() }
    val listState = rememberLazyListState()
    var menu by remember { mutableStateOf(false) }
    var fabMenu by remember { mutableStateOf(false) }
    // This holds the insertion kind chosen from the add menu; null means no insertion dialog.
    // `dialog` below does the same for the overflow-menu entries, using the keys handled in the
    // `when` at the end.
    var einfuegen by remember { mutableStateOf<String?>(null) }
    var dialog by remember { mutableStateOf<String?>(null) }

    // The lambda captures `edit` as it was in this composition. While editing, the first back
    // press only leaves edit mode, and a second one closes the album.
    val schliessen = { if (edit) vm.toggleEditMode() else vm.closeAlbum() }
    BackHandler(onBack = schliessen)

    // Offene Änderungen speichern, wenn die App in den Hintergrund geht.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Only ON_STOP with state Unsaved starts a save. Saving, Saved or Error do not trigger
        // another attempt here.
        val obs = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && vm.saveState == SaveState.Unsaved) vm.saveNow()
        }
        lifecycleOwner.lifecycle.addObserver(obs)
        // The effect is keyed on the lifecycle owner, so a new owner disposes the old registration
        // and adds the observer again.
        AlbumViewOnDispose(lifecycleOwner, obs)
    }
    // The effect runs again each time deleteNotice changes, which shows the notice once per new
    // value.
    LaunchedEffect(vm.deleteNotice) { showDeleteNotice(vm, vm.snackbar) }

    Box(Modifier.fillMaxSize().background(c.bg)) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                BackButton(stringResource(if (edit) Res.string.view_back_end_edit else Res.string.view_back_close), onClick = schliessen)
                // The title area opens the title/year dialog only in edit mode; otherwise the
                // click is disabled.
                Column(Modifier.weight(1f).clickable(enabled = edit) { dialog = "meta" }) {
                    // A blank title falls back to the album's summary name.
                    Text(album.title.ifBlank { album.summary.name }, color = c.text, fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // In edit mode the subtitle shows the save status, red on error. Otherwise it
                    // shows the media and text counts with plural forms.
                    Text(
                        if (edit) speicherText(vm.saveState, vm.saveError) else
                            pluralStringResource(Res.plurals.view_media_count, album.mediaCount, album.mediaCount) + " · " +
                                pluralStringResource(Res.plurals.view_text_count, album.textCount, album.textCount),
                        color = if (edit && vm.saveState == SaveState.Error) MpdRed else c.muted, fontSize = 12.sp,
                    )
                }
                if (edit) {
                    IconButton({ vm.undo() }, enabled = vm.canUndo) {
                        // Undo uses the rotate icon mirrored horizontally; redo below uses it
                        // unmirrored and has no content description.
                        Icon(MpdIcons.rotate, stringResource(Res.string.undo_title), Modifier.graphicsLayer { scaleX = -1f })
                    }
                    IconButton({ vm.redo() }, enabled = vm.canRedo) { Icon(MpdIcons.rotate, null) }
                    IconButton({ vm.toggleEditMode() }) { Icon(MpdIcons.check, stringResource(Res.string.view_back_end_edit), tint = c.blue) }
                } else if (!album.readOnly) {
                    // The pencil appears only for writable albums, so a read-only album cannot
                    // enter edit mode from this header.
                    IconButton({ vm.toggleEditMode() }) { Icon(MpdIcons.pencil, stringResource(Res.string.fab_edit), tint = c.text) }
                }
                Box {
                    IconButton({ menu = true }) { Icon(MpdIcons.moreVert, stringResource(Res.string.common_more), tint = c.text) }
                    DropdownMenu(menu, { menu = false }) {
                        // Calendar and the locked toggle are always listed. Share needs canShare
                        // for the space and a shareEnabled setting that is not false, so missing
                        // settings count as enabled. Cover, backups and delete are listed only for
                        // writable albums.
                        val eintraege = buildList<Pair<StringResource, () -> Unit>> {
                            add(Res.string.view_menu_calendar to { dialog = "kalender" })
                            add((if (album.showLocked) Res.string.view_locked_shown else Res.string.view_locked_hidden) to { vm.toggleShowLocked() })
                            if (vm.canShare(album.summary.space) && vm.appSettings?.shareEnabled != false) add(Res.string.tile_share to { dialog = "teilen" })
                            if (!album.readOnly) {
                                add(Res.string.tile_cover to { dialog = "cover" })
                                add(Res.string.view_menu_backups to { dialog = "backups" })
                                add(Res.string.tile_delete to { dialog = "loeschen" })
                            }
                        }
                        // The menu is closed before the action runs, so an action that opens a
                        // dialog does not leave the dropdown open behind it.
                        for ((text, aktion) in eintraege) DropdownMenuItem({ Text(stringResource(text)) }, { menu = false; aktion() })
                    }
                }
            }
            HorizontalDivider(color = c.border)
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                // The usable width in dp subtracts the 12 dp start and 12 dp end content padding
                // of the list below. For example, a 400 dp screen gives 376.
                val breite = maxWidth.value - 24f
                // Blocks are rebuilt only when the elements, the locked setting, the edit mode or
                // the width change. Locked elements are included when they are shown or while
                // editing.
                val blocks = remember(album.elements, album.showLocked, edit, breite) {
                    buildBlocks(album.elements, breite, album.showLocked || edit)
                }
                // Keyed on both the blocks and the pending id, so a jump requested before the
                // target block exists is retried once the blocks are rebuilt.
                LaunchedEffect(blocks, vm.pendingScrollElementId) { scrollToPendingElement(vm, blocks, listState) }
                run {
                    // The snackbar is launched only when removeElement returns a name; a null
                    // result shows nothing.
                    val entfernen: (UnifiedMemberInfo) -> Unit = { info ->
                        vm.removeElement(info.id, true)?.let { name -> scope.launch { showRemoveSnackbar(vm.snackbar, name, vm) } }
                    }
                    // Called as a member, not handed over as a function value: the compiler gives a
                    // composable invoke extra parameters that the function interface does not have.
                    val inhalt = AlbumViewItemContent(blocks, breite, vm, imageLoader, drag, entfernen)
                    LazyColumn(
                        Modifier.fillMaxSize(), listState,
                        contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = if (edit) 96.dp else 24.dp),
                    ) {
                        // Stable block keys let the list keep item state and position when blocks
                        // are reordered or removed.
                        items(blocks.size, key = { blocks[it].key }) { i -> inhalt(this, i) }
                    }
                }
            }
        }
        if (edit) Box(Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(16.dp)) {
            FloatingActionButton({ fabMenu = true }, containerColor = c.blue) {
                Icon(MpdIcons.plus, stringResource(Res.string.fab_add), tint = c.textOnAccent)
            }
            DropdownMenu(fabMenu, { fabMenu = false }) {
                for ((art, label) in listOf(
                    "text" to Res.string.fab_text, "photo" to Res.string.fab_photo, "separator" to Res.string.fab_separator,
                    "link" to Res.string.fab_link, "map" to Res.string.fab_map, "tour" to Res.string.fab_tour,
                    "document" to Res.string.fab_document, "audio" to Res.string.fab_audio, "mixed" to Res.string.fab_mixed,
                )) DropdownMenuItem({ Text(stringResource(label)) }, {
                    fabMenu = false
                    // Text is inserted directly after the last element without a dialog. Every
                    // other kind opens its dialog through `einfuegen`.
                    if (art == "text") vm.addTextElement(album.elements.lastOrNull()?.id) else einfuegen = art
                })
            }
        }
        // Drawn last in the Box, so the dragged block appears above the list and the add button.
        DragOverlay(drag, vm.baseUrl, imageLoader)
    }

    // Einfügen am Ende des Albums.
    val nach = album.elements.lastOrNull()?.id
    // Resetting `einfuegen` closes whichever insertion dialog the `when` below is showing.
    val zu = { einfuegen = null }
    // Most branches insert after `nach`, the element that was last when this composition ran. Tour
    // and mixed instead read the current last id for each picked item, so several picks are
    // appended in order rather than all after the same element. The photo callback does not call
    // `zu`.
    when (einfuegen) {
        "photo" -> AddMediaDialog(vm, imageLoader, zu) { f -> vm.addMediaElement(nach, f.file, f.type) }
        "document", "audio" -> {
            // This copies the matched kind into a local value, so the callback passes "document"
            // or "audio" as chosen here.
            val art = einfuegen!!
            AddFolderFileDialog(vm, art, zu) { f -> vm.addFolderFile(nach, f.file, art); zu() }
        }
        "map" -> AddMapDialog(vm, zu) { titel, pins -> vm.addMap(nach, titel, pins); zu() }
        "tour" -> AddTourDialog(vm, zu) { gewaehlt -> gewaehlt.forEach { (datei, quelle) -> vm.addTour(vm.openAlbum?.elements?.lastOrNull()?.id, datei, quelle) }; zu() }
        "mixed" -> MixedPickerDialog(vm, imageLoader, zu) { gewaehlt -> gewaehlt.forEach { (quelle, datei) -> vm.addPhotoFromOtherAlbum(vm.openAlbum?.elements?.lastOrNull()?.id, quelle, datei) }; zu() }
        "separator" -> TrennerDialog(zu) { label -> vm.addSeparator(nach, label, "line"); zu() }
        "link" -> LinkDialog(stringResource(Res.string.link_insert_title), "", "", "", zu) { u, t, n -> vm.addLink(nach, u, t, n); zu() }
    }
    // The edit dialog shows only while editingLinkId names an existing element. Saving or
    // dismissing clears the id.
    vm.editingLinkId?.let { id ->
        album.elements.firstOrNull { it.id == id }?.let { e ->
            LinkDialog(stringResource(Res.string.link_edit_title), e.url ?: "", e.title ?: "", e.note ?: "", { vm.editingLinkId = null }) { u, t, n ->
                vm.updateLink(id, u, t, n); vm.editingLinkId = null
            }
        }
    }
    // Resetting `dialog` closes whichever menu dialog is open.
    val weg = { dialog = null }
    when (dialog) {
        "meta" -> MetaDialog(album, weg) { titel, jahr -> vm.setAlbumTitle(titel); jahr?.let { vm.setAlbumYear(it) }; weg() }
        "kalender" -> AlbumCalendarDialog(vm, album, weg)
        "teilen" -> ShareDialog(vm, album.summary.space, album.summary.name, album.title, onDismiss = weg)
        "cover" -> CoverPickerDialog(vm, imageLoader, weg)
        "backups" -> BackupsDialog(vm, weg)
        "loeschen" -> DeleteAlbumDialog(vm, weg)
    }
    // The hint depends on a per-space flag that has three states. True and false choose the
    // recycle or no-recycle text, and an unknown space gets the default text.
    vm.pendingDelete?.let { ziel ->
        val hinweis = when (vm.recycleBySpace[album.summary.space]) {
            true -> Res.string.delete_hint_recycle
            false -> Res.string.delete_hint_norecycle
            null -> Res.string.delete_hint_default
        }
        AlertDialog(
            onDismissRequest = { vm.cancelDeleteFile() },
            icon = `ComposableSingletons$AlbumEditUiKt`.deleteFileDialogIcon,
            title = `ComposableSingletons$AlbumEditUiKt`.deleteFileTitle,
            text = { Text(stringResource(Res.string.delete_file_body, ziel.file ?: "") + "\n\n" + stringResource(hinweis)) },
            confirmButton = { TextButton({ vm.performDeleteFile() }, content = `ComposableSingletons$AlbumEditUiKt`.deleteFileConfirmLabel) },
            dismissButton = { TextButton({ vm.cancelDeleteFile() }, content = `ComposableSingletons$AlbumEditUiKt`.deleteFileCancelLabel) },
        )
    }
    // Dismissing by tapping outside does nothing, so the user must choose between reload (true)
    // and overwrite (false).
    if (vm.conflictOpen) AlertDialog(
        onDismissRequest = {},
        title = { Text(stringResource(Res.string.conflict_title)) },
        text = { Text(stringResource(Res.string.conflict_body)) },
        confirmButton = { TextButton({ vm.resolveConflict(true) }) { Text(stringResource(Res.string.conflict_reload)) } },
        dismissButton = { TextButton({ vm.resolveConflict(false) }) { Text(stringResource(Res.string.conflict_overwrite), color = MpdRed) } },
    )
    // Dismissing counts as declining the empty save, the same as the cancel button.
    if (vm.emptySaveConfirmOpen) AlertDialog(
        onDismissRequest = { vm.answerEmptySave(false) },
        title = { Text(stringResource(Res.string.empty_save_title)) },
        text = { Text(stringResource(Res.string.empty_save_body)) },
        confirmButton = { TextButton({ vm.answerEmptySave(true) }) { Text(stringResource(Res.string.empty_save_ok), color = MpdRed) } },
        dismissButton = { TextButton({ vm.answerEmptySave(false) }) { Text(stringResource(Res.string.common_cancel)) } },
    )
}

/**
 * Maps the save state to the subtitle text. Error prefers the given message over the generic one,
 * and Idle shows an empty string.
 */
@Composable
private fun speicherText(state: SaveState, fehler: String?): String = when (state) {
    SaveState.Saving -> stringResource(Res.string.save_saving)
    SaveState.Saved -> stringResource(Res.string.save_saved)
    SaveState.Unsaved -> stringResource(Res.string.save_unsaved)
    SaveState.Error -> fehler ?: stringResource(Res.string.save_error)
    SaveState.Idle -> ""
}

/** Titel und Jahr des Albums. */
@Composable
private fun MetaDialog(album: OpenAlbum, onDismiss: () -> Unit, onSave: (String, Int?) -> Unit) {
    // Both fields are remembered without keys, so they start from the album's values at first
    // composition. A year of 0 or less starts empty.
    var titel by remember { mutableStateOf(album.title) }
    var jahr by remember { mutableStateOf(album.summary.year.takeIf { it > 0 }?.toString() ?: "") }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(titel, { titel = it }, label = `ComposableSingletons$AlbumEditUiKt`.metaTitleLabel, singleLine = true)
                // Input is reduced to at most four digits, so typing "20a245" leaves "2024". An
                // empty field saves as a null year.
                OutlinedTextField(jahr, { jahr = it.filter(Char::isDigit).take(4) },
                    label = `ComposableSingletons$AlbumEditUiKt`.metaYearLabel, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            }
        },
        confirmButton = { TextButton({ onSave(titel, jahr.toIntOrNull()) }) { Text(stringResource(Res.string.common_save)) } },
        dismissButton = { TextButton(onDismiss, content = `ComposableSingletons$AlbumEditUiKt`.cancelLabel) },
    )
}

/** Neuer Trenner mit optionaler Beschriftung. */
@Composable
private fun TrennerDialog(onDismiss: () -> Unit, onInsert: (String) -> Unit) {
    // The label is trimmed on insert, and an empty label is passed on as an empty string.
    var label by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = `ComposableSingletons$AlbumEditUiKt`.separatorInsertTitle,
        text = { OutlinedTextField(label, { label = it }, placeholder = `ComposableSingletons$AlbumEditUiKt`.separatorPlaceholder, singleLine = true) },
        confirmButton = { TextButton({ onInsert(label.trim()) }, content = `ComposableSingletons$AlbumEditUiKt`.insertLabel) },
        dismissButton = { TextButton(onDismiss, content = `ComposableSingletons$AlbumEditUiKt`.separatorCancelLabel) },
    )
}

/** Link einfügen oder bearbeiten: Adresse, Titel, Notiz. */
@Composable
private fun LinkDialog(
    titel: String, url0: String, title0: String, note0: String, onDismiss: () -> Unit, onSave: (String, String, String) -> Unit,
) {
    // The fields are remembered without keys, so the initial values are used only when the dialog
    // first appears.
    var url by remember { mutableStateOf(url0) }
    var title by remember { mutableStateOf(title0) }
    var note by remember { mutableStateOf(note0) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(titel) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(url, { url = it }, placeholder = `ComposableSingletons$AlbumEditUiKt`.linkUrlPlaceholder, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri))
                OutlinedTextField(title, { title = it }, placeholder = `ComposableSingletons$AlbumEditUiKt`.linkTitlePlaceholder, singleLine = true)
                OutlinedTextField(note, { note = it }, placeholder = `ComposableSingletons$AlbumEditUiKt`.linkNotePlaceholder)
            }
        },
        confirmButton = {
            TextButton({ onSave(url.trim(), title.trim(), note.trim()) }, enabled = url.isNotBlank(),
                content = `ComposableSingletons$AlbumEditUiKt`.insertLabel)
        },
        dismissButton = { TextButton(onDismiss, content = `ComposableSingletons$AlbumEditUiKt`.cancelLabel) },
    )
}
