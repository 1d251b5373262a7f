package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareEntry
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_link_label
import de.mivano.mpd.shared.res.share_revoked_toast
import de.mivano.mpd.shared.res.share_title_album
import de.mivano.mpd.shared.res.share_title_photo
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

// Freigaben eines Albums (oder eines einzelnen Fotos, wenn file gesetzt ist)
// anzeigen und verwalten.
@Composable
fun ShareDialog(
    vm: AppViewModel,
    space: String,
    album: String,
    albumTitle: String,
    file: String? = null,
    onDismiss: () -> Unit,
) {
    val colors = Mpd.colors
    val dienste = LocalSystemDienste.current
    val linkLabel = stringResource(Res.string.share_link_label)
    // stringResource is composable, so both texts are read here and can later be used from
    // non-composable callbacks such as coroutines.
    val revokedToast = stringResource(Res.string.share_revoked_toast)
    val scope = rememberCoroutineScope()
    // Null means the list is not loaded yet, as opposed to an empty list of shares.
    var shares by remember { mutableStateOf<List<ShareEntry>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var withPin by remember { mutableStateOf(false) }
    var expiryDays by remember { mutableStateOf(30) }
    var busy by remember { mutableStateOf(false) }
    var createdLink by remember { mutableStateOf<String?>(null) }
    var mailUrl by remember { mutableStateOf<String?>(null) }
    var showMail by remember { mutableStateOf(false) }
    var toast by remember { mutableStateOf<String?>(null) }
    // Incrementing this counter restarts the LaunchedEffect below and reloads the list. The
    // initial value 0 triggers the first load.
    var reload by remember { mutableStateOf(0) }

    // Liste neu laden, sobald reload hochgezählt wird.
    LaunchedEffect(reload) {
        // On failure, shares keeps its previous value and only error is set.
        runCatching { vm.api.shareList(vm.baseUrl, space, album) }
            .onSuccess { list ->
                // Nur die Freigaben dieses Fotos bzw. des ganzen Albums (file == null).
                shares = list.filter { it.file == file }
                // A successful reload removes an error left over from an earlier attempt.
                error = null
                // Gespeicherte Tokens auf die Freigaben abgleichen, die es noch gibt.
                vm.linkTokens.prune(SettingsStore.LinkArt.SHARE, list.map { it.tokenHash })
            }
            .onFailure { error = shareErrorText(it) }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Schließen") } },
        title = {
            Text(
                if (file != null) stringResource(Res.string.share_title_photo)
                else stringResource(Res.string.share_title_album, albumTitle),
                fontSize = 17.sp,
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The label and link appear only once a link has been set.
                createdLink?.let { link ->
                    Text(linkLabel, fontSize = 13.sp)
                    Text(link, fontSize = 13.sp)
                }
                toast?.let { Text(it, fontSize = 12.sp) }
                error?.let { Text(it, fontSize = 12.sp) }
            }
        },
    )

    if (showMail) {
        // The mail dialog needs both showMail and a known mailUrl. If mailUrl is null, nothing is
        // shown.
        mailUrl?.let { url ->
            ShareMailDialog(vm, url, albumTitle, file != null) { showMail = false }
        }
    }
}
