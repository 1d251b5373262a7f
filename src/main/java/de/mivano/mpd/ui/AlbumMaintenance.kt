/*
 * Compose dialogs for maintaining the album currently open in the AppViewModel: one lists the
 * album's backups fetched through vm.api and restores a chosen one, the other deletes the album
 * after the user retypes its name. Both read vm.openAlbum and render nothing when it is null. The
 * backup dialog loads its list once per album name. Tapping a row opens a second confirmation
 * dialog, which then runs the restore and an album reload in a coroutine, with row taps disabled
 * while that is busy. A private helper turns backup timestamps into day.month.year hour:minute
 * text and falls back to the raw string.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.BackupEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.backups_hint
import de.mivano.mpd.shared.res.backups_size
import de.mivano.mpd.shared.res.common_delete
import de.mivano.mpd.shared.res.delete_album_body
import de.mivano.mpd.shared.res.delete_album_confirm
import de.mivano.mpd.shared.res.restore_body
import de.mivano.mpd.shared.res.restore_done
import de.mivano.mpd.shared.res.restore_failed
import de.mivano.mpd.state.Texte
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.stringResource

/** Sicherungen des geöffneten Albums auflisten und eine wiederherstellen. */
@Composable
fun BackupsDialog(vm: AppViewModel, onDismiss: () -> Unit) {
    // With no open album the composable returns before any state or dialog is created.
    val album = vm.openAlbum ?: return
    val scope = rememberCoroutineScope()
    var backups by remember { mutableStateOf<List<BackupEntry>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    // Non-null while the restore confirmation is shown; it holds the backup the user tapped.
    var confirmRestore by remember { mutableStateOf<BackupEntry?>(null) }
    // True from the moment a restore starts until it finishes either way, and disables row clicks
    // so a second restore cannot be started meanwhile.
    var busy by remember { mutableStateOf(false) }

    // Keyed on the album name, so the list is fetched again only when another album is open. A
    // thrown exception is caught and its message becomes the error state.
    LaunchedEffect(album.summary.name) {
        runCatching { vm.api.listBackups(vm.baseUrl, album.summary.space, album.summary.name) }
            .onSuccess { backups = it }
            .onFailure { error = it.message }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Schließen") } },
        text = {
            LoadState(
                error, backups, { it.isEmpty() },
                loading = { Text("Lade …") },
                empty = { Text("Keine Sicherungen vorhanden.") },
                errorContent = { Text("Fehler beim Laden") }
            ) { list ->
                Column {
                    // The hint sits above the list inside the loaded-state content, so it appears
                    // only once the list has loaded and is not empty.
                    Text(stringResource(Res.string.backups_hint), color = mpdMuted, fontSize = 12.sp,
                        modifier = Modifier.padding(bottom = 8.dp))
                    // The fixed height gives the lazy list a bounded size inside the dialog's text
                    // slot.
                    LazyColumn(Modifier.fillMaxWidth().height(300.dp)) {
                        // Filenames serve as item keys and must be unique, because LazyColumn
                        // throws on a repeated key.
                        items(list, key = { it.filename }) { bak ->
                            Row(
                                Modifier.fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable(enabled = !busy) { confirmRestore = bak }
                                    .padding(horizontal = 8.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Weight 1 lets the text column take the row's remaining width, so
                                // the single-line filename is cut off with an ellipsis instead of
                                // overflowing.
                                Column(Modifier.weight(1f)) {
                                    Text(formatBackupDate(bak.created), fontSize = 14.sp)
                                    // Integer division gives whole kibibytes, rounded down. For
                                    // example, 1536 bytes shows as 1 and anything under 1024 bytes
                                    // shows as 0.
                                    Text(stringResource(Res.string.backups_size, bak.size / 1024, bak.filename),
                                        color = mpdMuted, fontSize = 11.sp, maxLines = 1,
                                        overflow = TextOverflow.Ellipsis)
                                }
                            }
                        }
                    }
                }
            }
        },
        title = { Text("Sicherungen") }
    )

    // Clearing confirmRestore first closes this dialog at once, before the restore coroutine
    // starts.
    confirmRestore?.let { bak ->
        AlertDialog(
            onDismissRequest = { confirmRestore = null },
            confirmButton = {
                TextButton(onClick = {
                    confirmRestore = null
                    busy = true
                    scope.launch {
                        try {
                            // The restore and the reload run as one non-cancellable unit, so
                            // leaving the composition mid-restore cannot stop the reload after the
                            // backup has already been applied.
                            withContext(NonCancellable) {
                                vm.api.restoreBackup(vm.baseUrl, album.summary.space, album.summary.name, bak.filename)
                                vm.reloadAlbum()
                            }
                            // The success message and closing the dialog run only after both calls
                            // return without throwing.
                            vm.meldung(Texte.t(Res.string.restore_done), true)
                            onDismiss()
                        } catch (e: CancellationException) {
                            // CancellationException is an Exception, so it is rethrown here to
                            // keep cancellation from being reported as a failed restore.
                            throw e
                        } catch (e: Exception) {
                            vm.meldung(Texte.t(Res.string.restore_failed, e.message))
                        } finally {
                            // Runs on success, failure and cancellation alike, so the rows become
                            // clickable again.
                            busy = false
                        }
                    }
                }) { Text("Wiederherstellen") }
            },
            dismissButton = {
                TextButton(onClick = { confirmRestore = null }) { Text("Abbrechen") }
            },
            title = { Text("Sicherung einspielen") },
            text = { Text(stringResource(Res.string.restore_body, formatBackupDate(bak.created))) }
        )
    }
}

/** Zwei-Stufen-Bestätigung: Album tippen, abschicken erst bei genauem Treffer. */
@Composable
fun DeleteAlbumDialog(vm: AppViewModel, onDismiss: () -> Unit) {
    val album = vm.openAlbum ?: return
    // A blank title falls back to the album's summary name as the text the user must type.
    val expected = album.title.ifBlank { album.summary.name }
    var typed by remember { mutableStateOf("") }

    // The user's input must equal the expected text after trimming, with case counted. For
    // example, " Foo " matches Foo but "foo" does not.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    vm.deleteCurrentAlbum { err -> vm.meldung(err) }
                },
                enabled = typed.trim() == expected
            ) {
                // The color repeats the enabled check, so the button shows red only when it can be
                // pressed.
                Text(stringResource(Res.string.common_delete),
                    color = if (typed.trim() == expected) mpdRed else mpdMuted)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Abbrechen") } },
        title = { Text("\uD83D\uDDD1 Album löschen") },
        text = {
            Column {
                Text(stringResource(Res.string.delete_album_body))
                Text(stringResource(Res.string.delete_album_confirm),
                    color = mpdMuted, fontSize = 13.sp,
                    modifier = Modifier.padding(top = 12.dp, bottom = 4.dp))
                // The expected text is shown in quotes so the user can see exactly what to type.
                Text("„$expected“", color = mpdGoldLt, fontSize = 13.sp)
                OutlinedTextField(
                    value = typed, onValueChange = { typed = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp), singleLine = true
                )
            }
        }
    )
}

/** Erzeugt "2026-07-22T11:00:31Z" auf "22.07.2026 11:00". */
private fun formatBackupDate(iso: String): String = runCatching {
    // A trailing Z or a +offset is cut off before parsing, because LocalDateTime accepts only date
    // and time without a zone. Any string that still fails to parse is returned unchanged by
    // getOrDefault.
    val dt = LocalDateTime.parse(iso.substringBefore("+").substringBefore("Z"))
    dt.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
}.getOrDefault(iso)
