/*
 * Shows a dialog in which the user picks tours from the given choices and confirms them, either to
 * play right away or to save, depending on sofortAnhaengen. Selection state lives in a remembered
 * map keyed by each choice's key, and TourZeile rows share that map. The confirm button hands the
 * range switch value and the set of selected keys to onAction. The body shows a range row, then an
 * error, a spinner or the list, in that order of precedence. While besorgt is true, both buttons
 * are disabled and the confirm label changes.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.add_tour_title
import de.mivano.mpd.shared.res.cancel
import de.mivano.mpd.shared.res.tour_all
import de.mivano.mpd.shared.res.tour_busy
import de.mivano.mpd.shared.res.tour_confirm_play
import de.mivano.mpd.shared.res.tour_confirm_save
import de.mivano.mpd.shared.res.tour_load_failed
import de.mivano.mpd.shared.res.tour_no_range
import de.mivano.mpd.shared.res.tour_none
import de.mivano.mpd.shared.res.tour_none_in_range
import de.mivano.mpd.shared.res.tour_only_folders
import org.jetbrains.compose.resources.stringResource

/**
 * Dialog zum Hinzufügen von Touren. Zeigt den Bereich mit einem Schalter für alle Touren,
 * den Lade- bzw. Fehlerzustand und die Liste der Touren.
 */
@Composable
fun AddTourDialog(
    wahlen: List<TourWahl>,
    anfang: String?,
    ende: String?,
    sofortAnhaengen: Boolean,
    besorgt: Boolean,
    status: String?,
    onAction: (Boolean, Set<String>) -> Unit,
    onAbbrechen: () -> Unit,
) {
    // Survives recomposition, so the user's toggles persist across parent updates until the
    // LaunchedEffect below reseeds keys present in a new wahlen list.
    val auswahl = remember { mutableStateMapOf<String, Boolean>() }
    // Starts true; when no range is known the switch is disabled and this stays at whatever it
    // held, and it is still passed to onAction.
    var bereichAktiv by remember { mutableStateOf(true) }
    var fehlerText by remember { mutableStateOf<String?>(null) }
    // Null means not loaded yet, so the first frame shows the spinner until the LaunchedEffect
    // fills it.
    var eintraege by remember { mutableStateOf<List<TourListEntry>?>(null) }
    var warnung by remember { mutableStateOf<String?>(null) }
    var warnungFehler by remember { mutableStateOf(false) }
    var ladeVorschau by remember { mutableStateOf<String?>(null) }
    // Runs again whenever wahlen changes and resets each listed key to its preselection, which
    // overwrites the user's toggles for those keys; the entries then count as loaded.
    LaunchedEffect(wahlen) { wahlen.forEach { auswahl[it.key] = it.vorausgewaehlt }; eintraege = wahlen.map { it.tour } }
    // Counts only keys in the current wahlen, treating a missing map entry as unselected; e.g.
    // wahlen a, b, c with a=true, b=false and no c entry gives 1.
    val ausgewaehlt = wahlen.count { auswahl[it.key] ?: false }
    // Both bounds must be present; e.g. "3" and "7" give "3 – 7", while either null gives null,
    // which hides the range and disables the switch.
    val bereich = if (anfang != null && ende != null) "$anfang – $ende" else null
    AlertDialog(
        onDismissRequest = onAbbrechen,
        confirmButton = {
            val knopf = if (besorgt) Res.string.tour_busy else if (sofortAnhaengen) Res.string.tour_confirm_play else Res.string.tour_confirm_save
            TextButton(
                enabled = ausgewaehlt > 0 && !besorgt,
                onClick = {
                    onAction(
                        bereichAktiv,
                        wahlen.filter { auswahl[it.key] ?: false }.map { it.key }.toSet(),
                    )
                },
            ) { Text(stringResource(knopf)) }
        },
        dismissButton = {
            TextButton(enabled = !besorgt, onClick = onAbbrechen) {
                // The dialog's onDismissRequest is not gated by besorgt, only this button is.
                Text(stringResource(Res.string.cancel))
            }
        },
        title = { Text(stringResource(Res.string.add_tour_title)) },
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = bereich ?: stringResource(Res.string.tour_no_range),
                        color = mpdMuted,
                        fontSize = 12.sp,
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        stringResource(Res.string.tour_all),
                        color = mpdMuted,
                        fontSize = 12.sp,
                    )
                    // Only toggles the local flag; the list itself comes from wahlen, so any
                    // refiltering depends on the caller reacting to onAction or its own state.
                    Switch(
                        checked = bereichAktiv,
                        onCheckedChange = { bereichAktiv = it },
                        enabled = bereich != null,
                        modifier = Modifier.padding(start = 6.dp),
                    )
                }
                // Copied to a local val because a delegated var cannot be smart-cast to non-null
                // for the branch below.
                val fehler = fehlerText
                // Order matters: an error hides both the spinner and the list, and the spinner
                // shows only while no entries are loaded.
                when {
                    fehler != null -> Text(
                        stringResource(Res.string.tour_load_failed, fehler),
                        color = mpdRed,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                    eintraege == null -> Box(
                        modifier = Modifier.fillMaxWidth().height(100.dp),
                        contentAlignment = Alignment.Center,
                    ) { CircularProgressIndicator() }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().height(340.dp).padding(top = 6.dp),
                        ) {
                            if (wahlen.isEmpty()) {
                                item {
                                    // The in-range message is chosen only when a range exists and
                                    // the switch is off; otherwise the generic empty text shows.
                                    Text(
                                        text = if (bereich != null && !bereichAktiv) stringResource(Res.string.tour_none_in_range) else stringResource(Res.string.tour_none),
                                        color = mpdMuted,
                                        fontSize = 13.sp,
                                        modifier = Modifier.padding(12.dp),
                                    )
                                }
                            }
                            // Ensures the folder header, which has a fixed key, is emitted once,
                            // since LazyColumn rejects duplicate keys.
                            var ordnerEingeleitet = false
                            for (wahl in wahlen) {
                                // The header goes before the first choice flagged nurOrdner,
                                // wherever it falls; e.g. A, B(folder), C, D(folder) renders A,
                                // header, B, C, D.
                                if (wahl.nurOrdner && !ordnerEingeleitet) {
                                    item("abschnitt-ordner") {
                                        Text(
                                            stringResource(Res.string.tour_only_folders),
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            fontSize = 13.sp,
                                            modifier = Modifier.padding(top = 10.dp, bottom = 2.dp),
                                        )
                                    }
                                    ordnerEingeleitet = true
                                }
                                // Uses the choice key as the item key, so keys must be unique
                                // within wahlen and differ from the header key; the shared auswahl
                                // map lets row toggles update the count above.
                                item(key = wahl.key) { TourZeile(wahl, auswahl, status, ladeVorschau) }
                            }
                        }
                        // Sits below the list, inside the loaded branch, and is red when
                        // warnungFehler is set, muted otherwise.
                        warnung?.let {
                            Text(
                                text = it,
                                color = if (warnungFehler) mpdRed else
                                    mpdMuted,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
        },
    )
}
