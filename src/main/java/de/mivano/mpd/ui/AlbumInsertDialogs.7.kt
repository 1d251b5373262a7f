package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tour_copying
import de.mivano.mpd.shared.res.tour_delete_kept
import de.mivano.mpd.shared.res.tour_delete_used_here
import de.mivano.mpd.shared.res.tours_recycle_hint
import de.mivano.mpd.state.Texte
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

// Lists at most six of the given tours, marks the ones used only here and adds the hints below.
@Composable
private fun addTourDialogLambda114(
    touren: List<TourWahl>,
    keptCount: Int,
    checkUsage: Boolean,
    albumDir: String
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val liste = touren.take(6)
        for (t in liste) {
            val label = tourKurz(t.tour)
            Text(
                text = label,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (addTourDialogNurHier(checkUsage, albumDir, t.tour)) {
                Text(
                    text = stringResource(Res.string.tour_delete_used_here), color = mpdRed,
                    fontSize = 11.sp
                )
            }
        }
        // The ellipsis appears only when more than six tours were passed.
        if (touren.size > liste.size) {
            Text(text = "…", fontSize = 13.sp)
        }
        if (keptCount > 0) {
            Text(
                text = stringResource(Res.string.tour_delete_kept, keptCount.toString()),
                modifier = Modifier.padding(top = 8.dp),
                color = mpdMuted,
                fontSize = 12.sp
            )
        }

        Text(
            text = stringResource(Res.string.tours_recycle_hint),
            modifier = Modifier.padding(top = 8.dp),
            color = mpdMuted,
            fontSize = 12.sp
        )
    }
}

private fun addTourDialogLambda117(
    coroutineScope: CoroutineScope,
    showCopyDialog: MutableState<Boolean>,
    showLoading: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    status: MutableState<String>,
    tourWahl: TourWahl,
    appViewModel: AppViewModel,
    albumDir: String,
    openAlbum: OpenAlbum,
    action: TourWahl,
    onDone: () -> Unit,
    deleteDoublets: MutableState<Boolean>,
    recycleBin: MutableState<Boolean>
) {
    // These run synchronously before the copy is launched, so they always take effect before it
    // starts.
    addTourDialogLambda48(showCopyDialog, false)
    addTourDialogLambda42(showLoading, true)
    addTourDialogLambda36(busy, false)
    addTourDialogLambda33(
        status, Texte.t(Res.string.tour_copying))
    coroutineScope.launch {
        addTourDialogCopy(
            tourWahl = tourWahl,
            model = appViewModel,
            albumDir = albumDir,
            openAlbum = openAlbum,
            action = action,
            function = onDone,
            targetDay = status,
            busy = busy,
            deleteDoublets = deleteDoublets, recycleBin = recycleBin,
            showLoading = showLoading
        )
    }
}

private fun tourKurz(t: TourListEntry): String {
    // Empty parts are dropped so no stray separators appear.
    val zeit = listOf(t.date, startZeit(t = t)?:"").filter(String::isNotEmpty).joinToString(" ")
    val titel = t.title?.ifBlank { null } ?: t.label
    val km = t.dist?.let { "$it km" } ?: ""
    val teile = listOf(zeit, titel, km, t.duration ?:"").filter(String::isNotEmpty).joinToString(" · ")
    // Falls back to the filename only when date, time, title/label, distance and duration are all
    // empty.
    return teile.ifEmpty { t.filename }
}

private fun startZeit(t: TourListEntry): String? = try {
    // A null start throws inside the try and yields null. take(5) keeps "HH:mm" even when seconds
    // are shown.
    OffsetDateTime.parse(t.start!!).atZoneSameInstant(ZoneId.systemDefault()).toLocalTime().toString().take(5)
} catch (e: Throwable) { null }

// ── Doubletten ───────────────────────────────────────────────────────────────
fun doppelteTouren(tours: List<TourListEntry>): Set<String> {
    data class Spanne(val key: String, val von: Long, val bis: Long)
    // Tours without a parsable start or with a missing, zero or negative durationS are skipped and
    // can never be reported.
    val segmente = tours.mapNotNull { t ->
        val von = try { OffsetDateTime.parse(t.start!!).toEpochSecond() } catch (e: Throwable) { return@mapNotNull null }
        val dauer = t.durationS ?: return@mapNotNull null
        /**
         * Example: start 10:00 with 3600 s ends at 11:00, so a tour starting 10:30 marks both
         * keys.
         */
        if (dauer <= 0) null else Spanne(t.key, von, von + dauer)
    }.sortedBy { it.von }
    val doppelt = HashSet<String>()
    for (i in segmente.indices) {
        var j = i + 1
        // The list is sorted by start, so once a span starts at or after span i ends, all later
        // ones do too and the scan can stop. Spans that only touch (end equals next start) do not
        // count as overlapping.
        while (j < segmente.size && segmente[j].von < segmente[i].bis) {     // Spannen überschneiden sich
            doppelt.add(segmente[i].key)
            doppelt.add(segmente[j].key)
            j++
        }
    }
    return doppelt
}
