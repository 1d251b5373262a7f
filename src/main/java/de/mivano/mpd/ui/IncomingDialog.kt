/*
 * Shows a dialog for media URIs handed to the app, either only to preview them or to offer saving
 * them. The dialog reads vm.incoming's data and vm.incomingBusy; setting vm.incoming to null is
 * how every button and dismissal clears the pending item. While vm.incomingBusy is true, dismissal
 * is ignored, the save and cancel buttons are disabled, and a progress row appears. View-only mode
 * shows the first item's display name and a single close button. Save mode shows a plural title, a
 * hint, and save and cancel buttons that call vm.saveIncoming or clear the item.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AndroidAppViewModel
import de.mivano.mpd.data.IncomingMedia
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.incoming_hint
import de.mivano.mpd.shared.res.incoming_more
import de.mivano.mpd.shared.res.incoming_save_q
import de.mivano.mpd.shared.res.incoming_transferring
import de.mivano.mpd.shared.res.incoming_view
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.incoming_save
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun IncomingDialog(vm: AndroidAppViewModel, incoming: IncomingMedia.Incoming, imageLoader: ImageLoader) {
    val colors = Mpd.colors
    val context = LocalContext.current
    // The total count drives both the plural form of the title and the overflow summary,
    // independently of how many thumbnails are drawn.
    val count = incoming.uris.size
    // Back presses and outside taps only clear the item when no transfer is running, so a save in
    // progress cannot lose its dialog.
    AlertDialog(
        onDismissRequest = { if (!vm.incomingBusy) vm.incoming = null },
        title = {
            Text(
                if (incoming.viewOnly) stringResource(Res.string.incoming_view)
                else pluralStringResource(Res.plurals.incoming_save_q, count, count)
            )
        },
        text = {
            Column {
                // Thumbnails for at most the first 8 items; the rest is summarized below
                LazyRow(Modifier.padding(bottom = 10.dp)) {
                    // Caps the thumbnail row at eight items; for example, 12 URIs draw indices 0
                    // to 7, and the summary below reports the remaining 4.
                    items(incoming.uris.size.coerceAtMost(8)) { idx ->
                        val uri = incoming.uris[idx]
                        Box(
                            Modifier
                                .padding(end = 6.dp)
                                .size(64.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(colors.surfaceAlt),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The caller supplies the image loader; Crop fills the 64 dp square,
                            // trimming non-square images instead of letterboxing them.
                            AsyncImage(
                                model = uri,
                                imageLoader = imageLoader,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
                // Shown only when the thumbnails were capped; the argument count minus 8 is
                // exactly the number of URIs not drawn above.
                if (count > 8) Text(
                    stringResource(Res.string.incoming_more, count - 8),
                    color = colors.muted,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(bottom = 6.dp)
                )
                // View-only mode expects at least one URI, since first() throws
                // NoSuchElementException on an empty list.
                Text(
                    if (incoming.viewOnly) IncomingMedia.displayName(context, incoming.uris.first())
                    else stringResource(Res.string.incoming_hint),
                    color = colors.muted,
                    fontSize = 13.sp
                )
                // The progress row depends solely on the busy flag, so it appears and disappears
                // as the view model updates that state.
                if (vm.incomingBusy) {
                    Row(Modifier.fillMaxWidth().padding(top = 12.dp)) {
                        CircularProgressIndicator(Modifier.size(20.dp))
                        Text(
                            stringResource(Res.string.incoming_transferring),
                            color = colors.muted,
                            fontSize = 13.sp
                        )
                    }
                }
            }
        },
        confirmButton = {
            if (incoming.viewOnly) {
                // The close button is not gated on vm.incomingBusy, unlike the save-mode buttons.
                TextButton(onClick = { vm.incoming = null }) { closeLabel() }
            } else {
                // Disabling the button while busy prevents a second tap from starting another
                // saveIncoming call on the same items.
                TextButton(onClick = { vm.saveIncoming(context) }, enabled = !vm.incomingBusy) {
                    saveLabel()
                }
            }
        },
        dismissButton = {
            if (!incoming.viewOnly) TextButton(
                onClick = { vm.incoming = null },
                enabled = !vm.incomingBusy
            ) { cancelLabel() }
        }
    )
}

// Knopf-Beschriftungen des Dialogs.
@Composable private fun closeLabel() = Text(stringResource(Res.string.common_close))
@Composable private fun saveLabel() = Text(stringResource(Res.string.incoming_save))
@Composable private fun cancelLabel() = Text(stringResource(Res.string.common_cancel))
