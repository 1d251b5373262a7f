/*
 * Shows the trash held in vm.trash as a full-screen view. On first composition it loads the
 * entries. It then shows a loading spinner, an unsupported-device hint, an empty hint or a grid of
 * tiles. Selection lives in the view model as a set of URIs, and tiles only report taps by URI.
 * When anything is selected, an action bar appears. Restore is requested directly, while erase
 * first sets a local flag that opens a confirmation dialog, and only that dialog's confirm button
 * calls requestErase.
 */
package de.mivano.mpd.ui

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AndroidAppViewModel
import de.mivano.mpd.data.LocalMedia
import de.mivano.mpd.shared.res.*
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Vollbild-Papierkorb: zeigt gelöschte Medien zum endgültigen Löschen oder
 * Wiederherstellen, mit Mehrfachauswahl, Aktionsleiste und Bestätigungsdialog.
 */
@Composable
fun TrashScreen(vm: AndroidAppViewModel, imageLoader: ImageLoader) {
    val colors = Mpd.colors
    // items is null until load has produced a result, and every branch below keys off that null;
    // selection is checked with "in" against each entry's uri.
    val items = vm.trash.items
    val selection = vm.trash.selection

    // The Unit key runs load once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.trash.load() }

    // Endgültig-Löschen-Bestätigung
    var confirmErase by remember { mutableStateOf(false) }

    MpdScreen(
        backDescription = stringResource(Res.string.trash_close),
        onClose = { vm.trash.hide() },
        header = {
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(Res.string.trash_title), color = colors.text, fontSize = 19.sp,
                     fontWeight = FontWeight.SemiBold)
                Text(stringResource(Res.string.trash_subtitle), color = colors.muted, fontSize = 12.sp)
            }
            // Alles wählen bzw. Auswahl aufheben, sobald Elemente vorhanden sind.
            if (!items.isNullOrEmpty()) {
                // Select-all and clear are decided by comparing counts only: with 5 items and 5
                // selected a tap clears, with 5 items and 4 selected it selects all, and the label
                // below uses the same test.
                TextButton(onClick = {
                    if (selection.size == items.size) vm.trash.clearSelection() else vm.trash.selectAll()
                }) {
                    Text(
                        text = if (selection.size == items.size) stringResource(Res.string.common_none)
                               else stringResource(Res.string.common_all),
                        color = colors.blue, fontSize = 13.sp,
                    )
                }
            }
        },
    ) {
        // Branch order matters: the null check comes first, so the later branches can use items as
        // non-null. The SDK check then comes before the empty check, so below API 30 the spinner
        // still shows until loading finishes, after which the unsupported hint replaces both the
        // empty hint and the grid.
        when {
            // Laden …
            items == null -> LoadingCenter(size = 28.dp)

            // Auf Geräten unter Android 11 (API 30) gibt es keinen Papierkorb.
            Build.VERSION.SDK_INT < 30 -> LeerHinweis(
                titel = stringResource(Res.string.trash_none_title),
                hinweis = stringResource(Res.string.trash_none_body),
            )

            // Papierkorb leer …
            items.isEmpty() -> LeerHinweis(
                titel = stringResource(Res.string.trash_empty_title),
                hinweis = stringResource(Res.string.trash_empty_body),
            )

            // … sonst Gitter
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(108.dp),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                // Keying tiles by uri keeps each tile's state tied to its entry when others are
                // removed; Compose lazy grids require these keys to be unique, so two entries with
                // the same uri would fail.
                items(items, key = { it.uri }) { eintrag ->
                    TrashTile(
                        eintrag = eintrag,
                        gewaehlt = eintrag.uri in selection,
                        imageLoader = imageLoader,
                        onToggle = { vm.trash.toggleSelection(eintrag.uri) },
                    )
                }
            }
        }

        // Aktionsleiste (nur bei Auswahl)
        if (selection.isNotEmpty()) {
            // This bar is placed after the when block, and the grid takes weight(1f), so the bar
            // sits below the grid and appears or disappears as the selection becomes non-empty or
            // empty.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.surface)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The format argument is the current selection count, so the text updates as tiles
                // are toggled.
                Text(stringResource(Res.string.trash_selected_n, selection.size),
                     color = colors.muted, fontSize = 13.sp)
                Spacer(Modifier.weight(1f))
                // Erase only raises the dialog flag here; nothing is deleted until the dialog is
                // confirmed.
                TextButton(onClick = { confirmErase = true }) {
                    Text(stringResource(Res.string.trash_erase), color = MpdRed, fontSize = 13.sp)
                }
                // Restore has no confirmation step and is handed straight to the view model.
                TextButton(onClick = { vm.trash.requestUntrash() }) {
                    Text(stringResource(Res.string.trash_restore), color = colors.blue, fontSize = 13.sp)
                }
            }
        }
    }

    // Endgültig-Löschen-Bestätigung mit Plural nach Anzahl.
    if (confirmErase) {
        // The dialog is drawn outside MpdScreen and reads selection.size at display time. The
        // count serves as both the plural quantity and the number shown, so 1 and 7 pick different
        // plural forms.
        AlertDialog(
            onDismissRequest = { confirmErase = false },
            icon = { Icon(MpdIcons.trash, contentDescription = null) },
            title = { Text(stringResource(Res.string.trash_erase_q)) },
            text = {
                Text(pluralStringResource(
                    Res.plurals.trash_erase_body_n, selection.size, selection.size,
                ))
            },
            confirmButton = {
                TextButton(onClick = {
                    confirmErase = false
                    vm.trash.requestErase()
                }) { Text(stringResource(Res.string.trash_erase)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmErase = false }) { Text(stringResource(Res.string.common_cancel)) }
            },
        )
    }
}

// ──────────────────────────────────────────────────────────────────────────
//  Bausteine
// ──────────────────────────────────────────────────────────────────────────

@Composable
private fun LeerHinweis(titel: String, hinweis: String) {
    // Fills the available space and centres a muted trash icon, a title and a centred multi-line
    // hint; used for both the unsupported and the empty state.
    val colors = Mpd.colors
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(MpdIcons.trash, contentDescription = null, tint = colors.muted, modifier = Modifier.size(38.dp))
        Spacer(Modifier.height(12.dp))
        Text(titel, color = colors.text, fontSize = 16.sp)
        Spacer(Modifier.height(6.dp))
        Text(hinweis, color = colors.muted, lineHeight = 19.sp, fontSize = 13.sp, textAlign = TextAlign.Center)
    }
}

/**
 * A square tile where a tap anywhere toggles selection. Layers are stacked in Box order: the
 * cropped image first, then an optional blue tint, the check circle, an optional play icon, and
 * the remaining-time badge in the bottom-right corner.
 */
@Composable
private fun TrashTile(
    eintrag: LocalMedia.Trashed,
    gewaehlt: Boolean,
    imageLoader: ImageLoader,
    onToggle: () -> Unit,
) {
    val colors = Mpd.colors
    // restTage is a nullable day count derived from the entry's expiry; null is treated below as
    // having no deadline.
    val restTage = LocalMedia.restTage(eintrag.ablauf)
    // aspectRatio(1f) makes each grid cell square at whatever width the adaptive 108dp columns
    // produce, and the black background shows until the image loads.
    Box(Modifier.aspectRatio(1f).clip(RoundedCornerShape(3.dp)).background(Color.Black)
        .clickable(onClick = onToggle)) {
        AsyncImage(
            model = eintrag.uri,
            contentDescription = eintrag.name,
            imageLoader = imageLoader,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
        // Auswahl-Overlay
        if (gewaehlt) Box(Modifier.fillMaxSize().background(colors.blue.copy(alpha = 0.35f)))

        // Auswahl-Häkchen
        Box(
            modifier = Modifier.align(Alignment.TopStart).padding(4.dp).size(20.dp).clip(CircleShape)
                .background(if (gewaehlt) colors.blue else Color(0x66000000)),
            contentAlignment = Alignment.Center,
        ) {
            // An unselected tile still shows the translucent dark circle, only without the check
            // icon.
            if (gewaehlt) {
                Icon(MpdIcons.check,
                     contentDescription = stringResource(Res.string.common_selected),
                     tint = colors.textOnAccent, modifier = Modifier.size(12.dp))
            }
        }

        // Video-Kennzeichnung
        if (eintrag.isVideo) {
            Icon(MpdIcons.play,
                 contentDescription = stringResource(Res.string.common_video),
                 tint = Color.White, modifier = Modifier.align(Alignment.Center).size(22.dp))
        }

        // Restlaufzeit bis zum endgültigen Löschen
        val restText = when {
            // Examples: null gives the no-deadline text, 0 or a negative value gives the expiring
            // text, and 5 gives the plural form with 5 as both quantity and argument.
            restTage == null -> stringResource(Res.string.trash_no_deadline)
            restTage <= 0 -> stringResource(Res.string.trash_expiring)
            else -> pluralStringResource(Res.plurals.trash_days_left_n, restTage, restTage)
        }
        // Three days or fewer, including 0 and negative values, counts as urgent and turns the
        // badge gold: 3 is gold, 4 stays white, and null is never urgent.
        val eilig = restTage != null && restTage <= 3
        Text(
            text = restText,
            color = if (eilig) colors.goldLt else Color.White.copy(alpha = 0.85f),
            fontSize = 10.sp,
            fontFamily = FontFamily.Monospace,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(4.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(Color.Black.copy(alpha = 0.5f))
                .padding(horizontal = 4.dp, vertical = 1.dp),
        )
    }
}
