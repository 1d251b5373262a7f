/*
 * Shows a dialog for managing the local folders of the PC backup: one row per remembered folder, a
 * button that adds a folder through the system folder picker, and a toggle between a shared and a
 * personal target folder. The rows come from vm.lokaleOrdner. Thumbnails and item counts come from
 * vm.deviceFolderList, matched by folder name. A LaunchedEffect keyed on the remembered list
 * reloads the device list whenever that list changes. Each edit calls the view model at once, and
 * the target toggle writes both a local Compose state and vm.settings.backupPrivat.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.folders_items_n
import de.mivano.mpd.shared.res.pc_folders_add
import de.mivano.mpd.shared.res.pc_folders_choose
import de.mivano.mpd.shared.res.pc_folders_empty
import de.mivano.mpd.shared.res.pc_folders_intro
import de.mivano.mpd.shared.res.pc_folders_remove
import de.mivano.mpd.shared.res.pc_folders_target
import de.mivano.mpd.shared.res.pc_folders_target_personal
import de.mivano.mpd.shared.res.pc_folders_target_shared
import de.mivano.mpd.shared.res.pc_folders_title
import de.mivano.mpd.shared.res.common_ok
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Dialog für die lokalen Ordner des PC-Backups:
 * - Liste der gemerkten lokalen Ordner mit Vorschaubild, Anzahl der Einträge und
 *   Entfernen-Knopf je Zeile
 * - "Ordner hinzufügen" öffnet einen Ordnerwähler ([SystemDienste.waehleOrdner]); bei Abbruch
 *   passiert nichts
 * - Umschalter Zielordner: geteilt oder persönlich
 *
 * Änderungen werden sofort über das [AppViewModel] gespeichert.
 */
@Composable
fun LokaleOrdnerDialog(
    vm: AppViewModel,
    imageLoader: ImageLoader,
    onDismiss: () -> Unit,
) {
    val colors = Mpd.colors
    // Read here in composable scope because the onClick lambda below is not composable and cannot
    // read a CompositionLocal.
    val dienste = LocalSystemDienste.current

    // Geräteordner neu laden, sobald sich die Liste der gemerkten Ordner ändert.
    LaunchedEffect(vm.lokaleOrdner) { vm.loadDeviceFolderList() }
    // Initialised once from the setting and not re-keyed. The chips draw from this local state,
    // and each chip click writes both this state and the setting.
    var privat by remember { mutableStateOf(vm.settings.backupPrivat) }
    // Resolved up front because stringResource is composable and cannot be called inside the
    // button's onClick.
    val waehlenTitel = stringResource(Res.string.pc_folders_choose)

    // The OK button and the dismiss request both call onDismiss, so there is no separate cancel
    // path that undoes edits.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_ok)) } },
        title = { Text(stringResource(Res.string.pc_folders_title)) },
        modifier = Modifier.widthIn(max = 560.dp),
        text = {
            Column {
                Text(
                    stringResource(Res.string.pc_folders_intro),
                    color = colors.muted, fontSize = 12.sp,
                )

                // Vorschaubild und Anzahl je gemerktem Ordner aus der Geräteordnerliste.
                val folders = vm.deviceFolderList ?: emptyList()
                // With no remembered folders, a hint replaces the list. The add button and the
                // target toggle still follow in both cases.
                if (vm.lokaleOrdner.isEmpty()) {
                    Text(
                        stringResource(Res.string.pc_folders_empty),
                        color = colors.muted, fontSize = 13.sp,
                        modifier = Modifier.padding(top = 12.dp),
                    )
                } else {
                    // Caps the list at 320dp so a long list scrolls inside the dialog instead of
                    // stretching it.
                    LazyColumn(Modifier.heightIn(max = 320.dp).padding(top = 10.dp)) {
                        // Rows are addressed by position, so removing a folder shifts the
                        // following rows up by one index.
                        items(vm.lokaleOrdner.size) { index ->
                            val ordner = vm.lokaleOrdner[index]
                            // Matches by exact name equality. If the device list is still null,
                            // `folders` is empty. If no name matches, info is null and the row
                            // shows neither thumbnail nor count.
                            val info = folders.firstOrNull { it.name == ordner }
                            Row(
                                Modifier.fillMaxWidth().padding(horizontal = 2.dp, vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The 42dp rounded box with the surfaceAlt background stays
                                // visible as an empty placeholder when there is no preview.
                                Box(
                                    Modifier.size(42.dp).clip(RoundedCornerShape(8.dp))
                                        .background(colors.surfaceAlt),
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    if (info?.preview != null) {
                                        AsyncImage(
                                            model = info.preview, contentDescription = null,
                                            imageLoader = imageLoader,
                                            modifier = Modifier.size(42.dp), contentScale = ContentScale.Crop,
                                        )
                                    }
                                }
                                Column(Modifier.weight(1f).padding(start = 12.dp, end = 8.dp), verticalArrangement = Arrangement.Top) {
                                    // Takes the last segment after either '/' or '\\', so both
                                    // separator styles work: "C:\\Bilder\\Urlaub" gives "Urlaub".
                                    // A trailing separator, as in "/home/a/", leaves an empty
                                    // string, and ifEmpty then falls back to the full path.
                                    Text(
                                        ordner.substringAfterLast('/').substringAfterLast('\\').ifEmpty { ordner },
                                        fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1,
                                    )
                                    // The full path uses a middle ellipsis, so both its start and
                                    // its final segment stay readable on one line.
                                    Text(
                                        ordner, color = colors.muted, fontSize = 11.sp,
                                        maxLines = 1, overflow = TextOverflow.MiddleEllipsis,
                                    )
                                    // Shown only for matched folders. info.count is passed both as
                                    // the plural quantity and as the format argument.
                                    if (info != null) Text(
                                        pluralStringResource(Res.plurals.folders_items_n, info.count, info.count),
                                        color = colors.muted, fontSize = 11.sp,
                                    )
                                }
                                // clip comes before clickable so the ripple is circular. padding
                                // comes after it, so the whole 32dp circle reacts to taps while
                                // the cross is drawn inside it with 7dp inset.
                                Icon(
                                    MpdIcons.cross, stringResource(Res.string.pc_folders_remove),
                                    Modifier.size(32.dp).clip(CircleShape)
                                        .clickable { vm.lokalenOrdnerEntfernen(ordner) }.padding(7.dp),
                                    tint = colors.muted,
                                )
                            }
                        }
                    }
                }

                // The picker is called directly in the click handler. Only a non-null path reaches
                // lokalenOrdnerHinzufuegen. If the view model then exposes a different list, the
                // LaunchedEffect key changes and the device folder list reloads.
                TextButton(
                    onClick = {
                        // Liefert null bei Abbruch.
                        dienste.waehleOrdner(waehlenTitel)
                            ?.let { vm.lokalenOrdnerHinzufuegen(it) }
                    },
                    modifier = Modifier.padding(top = 6.dp),
                ) {
                    // The folder icon and label are drawn in the accent blue, which sets the add
                    // action apart from the muted texts around it.
                    IconLabel(
                        MpdIcons.folder, stringResource(Res.string.pc_folders_add), colors.blue,
                        iconSize = 16.dp, gap = 6.dp,
                    )
                }

                Text(
                    stringResource(Res.string.pc_folders_target),
                    color = colors.muted, fontSize = 12.sp,
                    modifier = Modifier.padding(top = 10.dp, bottom = 4.dp),
                )
                // Builds two chips from value-label pairs: false means the shared target and true
                // means the personal target, matching the meaning of backupPrivat.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    listOf(
                        false to Res.string.pc_folders_target_shared,
                        true to Res.string.pc_folders_target_personal,
                    ).forEach { (wert, label) ->
                        val aktiv = privat == wert
                        // The chip whose value equals privat gets a gold border and gold text, the
                        // other one muted colours. clip comes first so the border and ripple
                        // follow the 14dp corners, and the final padding sits inside the border.
                        Text(
                            stringResource(label),
                            modifier = Modifier.clip(RoundedCornerShape(14.dp))
                                .border(1.dp, if (aktiv) colors.gold else colors.border, RoundedCornerShape(14.dp))
                                .clickable { privat = wert; vm.settings.backupPrivat = wert }
                                .padding(horizontal = 12.dp, vertical = 5.dp),
                            color = if (aktiv) colors.gold else colors.muted, fontSize = 13.sp,
                        )
                    }
                }
            }
        },
    )
}
