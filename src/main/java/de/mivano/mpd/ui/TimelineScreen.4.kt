package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.cancel
import de.mivano.mpd.shared.res.timeline_backup_now_n
import de.mivano.mpd.shared.res.timeline_clear_selection
import de.mivano.mpd.shared.res.timeline_curate_hint
import de.mivano.mpd.shared.res.timeline_delete
import de.mivano.mpd.shared.res.timeline_delete_title_n
import de.mivano.mpd.shared.res.timeline_delete_title_nothing
import de.mivano.mpd.shared.res.timeline_delete_title_trash
import de.mivano.mpd.shared.res.timeline_device_note
import de.mivano.mpd.shared.res.timeline_download_selection
import de.mivano.mpd.shared.res.timeline_fate_final
import de.mivano.mpd.shared.res.timeline_fate_mixed
import de.mivano.mpd.shared.res.timeline_fate_recycle
import de.mivano.mpd.shared.res.timeline_fate_server
import de.mivano.mpd.shared.res.timeline_kept_all
import de.mivano.mpd.shared.res.timeline_kept_one
import de.mivano.mpd.shared.res.timeline_kept_some
import de.mivano.mpd.shared.res.timeline_pc_note
import de.mivano.mpd.shared.res.timeline_selected
import de.mivano.mpd.shared.res.timeline_share_selection
import de.mivano.mpd.shared.res.timeline_sort_into

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun CurationBar(model: AppViewModel) {
    val auswahl = model.timelineSelection
    val arbeit = model.curateBusy
    // The bar stays visible while busy even with an empty selection, so the progress text and
    // spinner remain on screen until the work ends.
    if (auswahl.isEmpty() && !arbeit) return
    // Declared after the early return, so both flags leave composition with the bar and start as
    // false when it reappears.
    var pickerOffen by remember { mutableStateOf(false) }
    var loeschOffen by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().background(Color(0xEE1E1E1E))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            MpdIcons.cross, stringResource(Res.string.timeline_clear_selection),
            tint = Color.White,
            modifier = Modifier.size(30.dp).clip(CircleShape)
                .clickable { model.clearSelection() }.padding(6.dp),
        )
        // Upload progress text, when present, replaces the selection count.
        Text(
            model.uploadFortschritt ?: stringResource(Res.string.timeline_selected, auswahl.size),
            color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f).padding(start = 8.dp),
        )
        // While busy, the spinner replaces every action, so no second action can be started.
        if (arbeit) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp))
        } else {
            val dienste = LocalSystemDienste.current
            // Auswahl mit lokaler Kopie und lokalem Schlüssel — Kandidaten für das Server-Backup.
            val hochgeladen = model.timelineSelection.filter { it.localUri != null && it.localKey.isNotBlank() }
            // 1) Teilen
            if (dienste.kannFotosTeilen) {
                BarAction(MpdIcons.share, stringResource(Res.string.timeline_share_selection),
                    onClick = { dienste.teileAuswahl(model) })
            }
            // 2) Herunterladen: nur aktiv, wenn etwas aus der Auswahl noch nicht lokal liegt.
            if (dienste.kannHerunterladen) {
                BarAction(MpdIcons.download, stringResource(Res.string.timeline_download_selection),
                    enabled = model.timelineSelection.any { it.localUri == null },
                    onClick = { model.ladeAuswahlLokal(dienste) })
            }
            // 3) Sortieren: Auswahl einem Album zuordnen.
            if (model.timelineUncuratedOnly) {
                // Im Nur-unkuratiert-Modus prominent hervorgehoben (gold).
                Row(
                    modifier = Modifier.padding(start = 10.dp).clip(RoundedCornerShape(18.dp))
                        .background(mpdGoldLt).clickable { pickerOffen = true }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(MpdIcons.albumsGrid, null, tint = Color.Black, modifier = Modifier.size(16.dp))
                    Text(stringResource(Res.string.timeline_sort_into), color = Color.Black, fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 7.dp))
                }
            } else {
                BarAction(MpdIcons.albumsGrid, stringResource(Res.string.timeline_sort_into), onClick = { pickerOffen = true })
            }
            // 4) Server-Backup für die lokal vorhandenen Elemente anstoßen.
            BarAction(MpdIcons.cloudOff, pluralStringResource(Res.plurals.timeline_backup_now_n, hochgeladen.size, hochgeladen.size),
                enabled = hochgeladen.isNotEmpty(),
                onClick = {
                    model.backupAuswahlZumServer(hochgeladen)
                })
            // 5) Löschen (rot): ohne Server-Elemente löscht die Plattform direkt, wenn sie
            //    selbst nachfragt; sonst erklärt ein Dialog die Folgen.
            BarAction(MpdIcons.trash, stringResource(Res.string.timeline_delete), tint = mpdRed, onClick = {
                if (model.timelineSelection.filter { it.localUri == null }.isEmpty() && model.plattform.papierkorbFragtSelbst) {
                    // With no server items and a platform that asks for confirmation itself, the
                    // app's own dialog is skipped.
                    model.deleteSelection()
                } else if (model.timelineSelection.filter { it.localUri == null }.isEmpty()) {
                    // Only local items, so there are no server spaces and no recycle status to
                    // load.
                    loeschOffen = true
                } else {
                    // Für Server-Elemente den Papierkorb-Status ihrer Freigaben laden.
                    model.loadRecycleStatusForSpaces(model.timelineSelection.filter { it.localUri == null }.map { it.space }.toSet())
                    // The dialog opens right away, so statuses not yet in recycleBySpace read as
                    // unknown.
                    loeschOffen = true
                }
            })
        }
    }
    if (pickerOffen) CurateAlbumPicker(model, { pickerOffen = false })
    if (loeschOffen) {
        // Der Dialog erklärt, was mit den ausgewählten Elementen geschieht.
        val sel = model.timelineSelection
        // Counts every item with a local copy, whether or not it is also deletable.
        val nurLokal = sel.count { it.localUri != null }
        val trennbar = sel.count { model.isDeletable(it) }
        // Server items that cannot be deleted and will be kept.
        val gesperrt = sel.count { it.localUri == null && !model.isDeletable(it) }
        // Ziel der Server-Elemente je nach Papierkorb-Einstellung ihrer Freigaben:
        // unbekannt, Papierkorb, endgültig oder gemischt.
        val serverSpaces = sel.filter { it.localUri == null }.map { it.space }.toSet()
        // One entry per distinct server space, null where its recycle setting is unknown.
        val flags = serverSpaces.map { model.recycleBySpace[it] }
        val ziel = when {
            // Any unknown space, or no server items at all, gives the generic server wording.
            // Spaces with true and false give mixed.
            flags.isEmpty() || flags.any { it == null } -> stringResource(Res.string.timeline_fate_server)
            flags.all { it == true } -> stringResource(Res.string.timeline_fate_recycle)
            flags.all { it == false } -> stringResource(Res.string.timeline_fate_final)
            else -> stringResource(Res.string.timeline_fate_mixed)
        }
        // Zusatzhinweis zu den lokalen Elementen, je nach Plattform.
        val unten = if (nurLokal == 0) "" else " " + pluralStringResource(
            if (model.plattform.papierkorbFragtSelbst) Res.plurals.timeline_device_note else Res.plurals.timeline_pc_note,
            nurLokal, nurLokal)
        // The local note starts with a space so it can be appended. trim() removes that space when
        // the note stands alone. Example: trennbar 3, gesperrt 2, nurLokal 1 gives the kept_some
        // plural for 2, then the fate, then the local note for 1.
        val text = when {
            trennbar == 0 && gesperrt == 0 && nurLokal > 0 -> unten.trim()
            // A single blocked item uses its own string. Otherwise the count goes into kept_all.
            trennbar == 0 -> (if (gesperrt == 1) stringResource(Res.string.timeline_kept_one)
                              else stringResource(Res.string.timeline_kept_all, gesperrt)) + unten
            gesperrt > 0 -> pluralStringResource(Res.plurals.timeline_kept_some, gesperrt, gesperrt) + " " + ziel + unten
            else -> stringResource(Res.string.timeline_curate_hint) + " " + ziel + unten
        }
        // Confirm closes the dialog and deletes the whole selection. What is actually removed is
        // decided there, not by these counts.
        AlertDialog(
            onDismissRequest = { loeschOffen = false },
            confirmButton = { TextButton(onClick = { loeschOffen = false; model.deleteSelection() }) { Text(stringResource(Res.string.timeline_delete)) } },
            dismissButton = { TextButton(onClick = { loeschOffen = false }) { Text(stringResource(Res.string.cancel)) } },
            title = { Text(when {
                // Nothing deletable but local items present gives the trash title. Nothing
                // deletable and nothing local gives the nothing title.
                trennbar == 0 && nurLokal > 0 -> stringResource(Res.string.timeline_delete_title_trash)
                trennbar == 0 -> stringResource(Res.string.timeline_delete_title_nothing)
                else -> pluralStringResource(Res.plurals.timeline_delete_title_n, trennbar, trennbar)
            }) },
            text = { Text(text) },
        )
    }
}
