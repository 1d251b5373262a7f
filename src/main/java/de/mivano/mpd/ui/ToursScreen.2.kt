package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.module_tours_name
import de.mivano.mpd.shared.res.tours_back_to_list
import de.mivano.mpd.shared.res.tours_close
import de.mivano.mpd.shared.res.tours_empty
import de.mivano.mpd.shared.res.tours_filter_all
import de.mivano.mpd.shared.res.tours_recycle_all_body
import de.mivano.mpd.shared.res.tours_recycle_all_confirm
import de.mivano.mpd.shared.res.tours_recycle_all_title
import de.mivano.mpd.shared.res.tours_recycle_detailed_cancel
import de.mivano.mpd.shared.res.tours_state_open
import de.mivano.mpd.shared.res.tours_state_stub
import de.mivano.mpd.shared.res.tours_state_used
import de.mivano.mpd.shared.res.tours_track_count
import de.mivano.mpd.state.Texte
import de.mivano.mpd.state.moduleLockedText
import de.mivano.mpd.ui.theme.Mpd
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

private val StartGreen = Color(0xFF43C98C)
private val EndRed = Color(0xFFF05A5A)

// Sportart-Filter (prefix-Match auf die Sportart der Tour).
private val SPORT_FILTERS = listOf(
    "all" to "Alle",
    "cycle" to "🚴",
    "walk" to "🚶",
    "run" to "🏃",
)

// Zustand-Filter: Schluessel → Label-Ressource.
private val STATE_FILTERS = listOf(
    "all" to Res.string.tours_filter_all,
    "open" to Res.string.tours_state_open,
    "used" to Res.string.tours_state_used,
    "stub" to Res.string.tours_state_stub,
)

// Farbe der Stub-Markierung.
private val StubAmber = Color(0xFFC8922A)

// Tour-Liste mit Sportart-/Zustand-/Datum-/Freitext-Filter, Detailansicht der ausgewaehlten Tour
// und Dialog zum Loeschen aller sichtbaren, unbenutzten Stubs.
@Composable
fun ToursScreen(vm: AppViewModel) {
    val colors = Mpd.colors
    // Deletions run in this scope, so they outlive the click but stop when the screen leaves
    // composition.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Null means not loaded yet, which LoadState keeps apart from an empty list.
    val tours = remember { mutableStateOf<List<TourListEntry>?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    // ausgewaehlte Tour (key)
    val selected = rememberSaveable { mutableStateOf<String?>(null) }
    val reloadKey = remember { mutableStateOf(0) }
    // Aufraeumen nur mit Kuratier-Recht auf „shared".
    val canManage = vm.canCurate("shared")
    // Sportart-/Zustand-/Datum-/Freitext-Filter.
    val sportFilter = rememberSaveable { mutableStateOf("all") }
    // Must be one of the STATE_FILTERS keys; any other value lets no tour through.
    val stateFilter = rememberSaveable { mutableStateOf("all") }
    val dateFilter = rememberSaveable { mutableStateOf<String?>(null) }
    val qText = rememberSaveable { mutableStateOf("") }

    // Bumping reloadKey restarts this effect and cancels a load still in flight.
    LaunchedEffect(reloadKey.value) {
        try {
            tours.value = vm.api.tours(vm.baseUrl)
            loadError.value = null
        } catch (e: Throwable) {
            // On a failed reload the last loaded list stays on screen; an error only replaces the
            // view while nothing has loaded yet.
            if (tours.value == null) loadError.value = apiErrorText(e, Texte.t(Res.string.module_tours_name).moduleLockedText())
        }
    }

    // Before the first load this is empty, so filtering and the selection lookup need no null
    // checks.
    val current = tours.value.orEmpty()
    // Selection is kept by key; if a reload no longer contains that key, sel is null and the list
    // is shown again.
    val sel = current.firstOrNull { it.key == selected.value }

    // Filter: Sportart (prefix) · Zustand (offen = ungenutzt, benutzt, stub) · Datum-Drill · Freitext.
    val sport = sportFilter.value
    val st = stateFilter.value
    // Prefix match on the date string, so a shorter prefix selects a wider range.
    val dateSel = dateFilter.value
    val query = qText.value
    // Keyed on tours.value rather than current, so a new list from a reload refilters even with
    // unchanged filters.
    val filtered = remember(tours.value, sport, st, dateSel, query) {
        current.filter { t ->
            val open = t.usedIn.isEmpty()
            (sport == "all" || t.sport.startsWith(sport)) &&
                (st == "all" || (st == "open" && open) || (st == "used" && !open) || (st == "stub" && t.stub != null)) &&
                (dateSel == null || t.date.startsWith(dateSel)) &&
                (query.isBlank() || listOf(t.date, t.sport, t.label, t.title.orEmpty(), t.folder, t.filename, *t.usedIn.map { it.label }.toTypedArray()).any { it.contains(query, ignoreCase = true) })
        }
    }
    // Sichtbare, unbenutzte Stubs fuer „Alle Stubs loeschen" (nur mit Kuratier-Recht und Zustand-Filter „stub").
    val visibleStubs = if (canManage && st == "stub") filtered.filter { it.stub != null && it.usedIn.isEmpty() } else emptyList<TourListEntry>()
    val deleteAllStubs = remember { mutableStateOf(false) }
    val deleteAllErr = remember { mutableStateOf<String?>(null) }
    // Auswahl setzen und die Liste neu laden.
    val onSelect: (String?) -> Unit = { k -> selected.value = k; reloadKey.value++ }

    // Back first leaves the detail view and closes the screen only from the list.
    MpdScreen(
        eyebrow = if (sel != null) stringResource(Res.string.tours_back_to_list) else stringResource(Res.string.tours_close),
        onBack = { if (sel != null) selected.value = null else vm.setToursOpen(false) },
        onClose = { vm.setToursOpen(false) },
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        screenTitle = {
            ScreenTitle("Tours", 20.sp)
            Spacer(Modifier.width(10.dp))
            tours.value?.let { Text(pluralStringResource(Res.plurals.tours_track_count, it.size, it.size), color = colors.muted, fontSize = 13.sp) }
        },
    ) {
        LoadState(
            error = loadError.value,
            data = tours.value,
            loading = { CircularProgressIndicator() },
            empty = { Text(stringResource(Res.string.tours_empty), color = Mpd.colors.muted, fontSize = 14.sp) },
        ) { list ->
            val listPane: @Composable (Modifier, TourListEntry?) -> Unit = { modifier, highlighted ->
                TourListPane(list, filtered, highlighted, modifier,
                    sportFilter = sportFilter, stateFilter = stateFilter, dateFilter = dateFilter, qText = qText,
                    visibleStubs = visibleStubs, deleteAllErr = deleteAllErr.value,
                    onDeleteAllStubs = { deleteAllErr.value = null; deleteAllStubs.value = true },
                    onSelect = { k -> selected.value = k })
            }
            BoxWithConstraints(Modifier.fillMaxSize()) {
                val selEntry = sel
                if (selEntry != null) {
                    // wide is true from a width of 768dp on.
                    TourDetailPane(selEntry, vm, canManage, onSelect = onSelect, colors = colors, listPane = listPane,
                        wide = maxWidth >= 768.dp)
                } else {
                    listPane(Modifier.fillMaxSize(), null)
                }
            }
        }
    }
    if (deleteAllStubs.value) {
        AlertDialog(
            onDismissRequest = { deleteAllStubs.value = false },
            title = { Text(stringResource(Res.string.tours_recycle_all_title, visibleStubs.size.toString())) },
            text = { Text(stringResource(Res.string.tours_recycle_all_body)) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        var failed = 0
                        // Deletes one by one over the stubs captured at click time; one failure
                        // does not stop the others.
                        for (t in visibleStubs) {
                            try { vm.api.deleteStub(vm.baseUrl, t.key) } catch (e: Throwable) {
                                // An expired session stops the whole batch: the remaining stubs
                                // stay untouched, the error count is not set and the list is not
                                // reloaded.
                                if (e is de.mivano.mpd.api.ApiException && e.status == 401) { vm.onSessionExpired(); return@launch }
                                failed++
                            }
                        }
                        // Holds the number of failed deletions as text, or null when every
                        // deletion succeeded.
                        deleteAllErr.value = failed.takeIf { it > 0 }?.toString()
                        // Bei Teil-Fehlern bleibt der Dialog offen.
                        if (failed == 0) deleteAllStubs.value = false
                        // Reloads even after partial failure, so stubs that were deleted vanish
                        // from the list, and clears the selection.
                        onSelect(null)
                    }
                }) { Text(stringResource(Res.string.tours_recycle_all_confirm), color = Mpd.colors.danger) }
            },
            dismissButton = { TextButton(onClick = { deleteAllStubs.value = false }) { Text(stringResource(Res.string.tours_recycle_detailed_cancel)) } },
        )
    }

}

@Composable
private fun Chip(label: String, active: Boolean, raised: Boolean, onClick: () -> Unit) {
    val colors = Mpd.colors
    // active sets text and border colour, raised sets only the background, so both can vary
    // independently.
    val fg = if (active) colors.primary else colors.cell
    val bg = if (raised) colors.stripe else colors.surface2
    Box(
        Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(1.dp, if (active) colors.primary else colors.line, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 11.dp, vertical = 5.dp),
    ) { Text(label, color = fg, fontSize = 12.sp, fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal) }
}

/**
 * Fractional seconds are dropped and hours appear only when nonzero: 3725.9 gives "1:02:05", 125.0
 * gives "2:05".
 */
private fun fmtTime(s: Double): String {
    val total = s.toLong()
    val h = total / 3600
    val m = (total % 3600) / 60
    val sec = total % 60
    fun p(n: Long) = n.toString().padStart(2, '0')
    return if (h > 0) "${h}:${p(m)}:${p(sec)}" else "$m:${p(sec)}"
}

/**
 * Metres to kilometres with one decimal and a decimal comma: 12345.0 gives "12,3".
 */
internal fun fmtKm(m: Double): String = "%.1f".format(m / 1000.0).replace('.', ',')
