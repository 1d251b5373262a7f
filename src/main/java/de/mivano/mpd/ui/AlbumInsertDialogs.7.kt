/*
 * Holds two pieces of the add-tour dialog flow. A composable lists the chosen tours with per-tour
 * warnings and closing hints. A click handler first passes new values for the copy-dialog,
 * loading, busy and status states to helpers, then launches the copy in a coroutine. The copy call
 * receives the same status, busy and loading states, so the UI can keep following them while it
 * runs.
 */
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
        // take(6) keeps the first six entries in order, or every entry when there are fewer.
        val liste = touren.take(6)
        for (t in liste) {
            val label = tourKurz(t.tour)
            Text(
                text = label,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The warning line under a tour depends only on what addTourDialogNurHier returns for
            // checkUsage, albumDir and that tour.
            if (addTourDialogNurHier(checkUsage, albumDir, t.tour)) {
                Text(
                    text = stringResource(Res.string.tour_delete_used_here), color = mpdRed,
                    fontSize = 11.sp
                )
            }
        }
        // With nine tours, six rows are drawn and the ellipsis follows. With exactly six, the
        // sizes match and no ellipsis appears.
        if (touren.size > liste.size) {
            Text(text = "…", fontSize = 13.sp)
        }
        // The kept-count hint shows only for a positive keptCount, so zero hides it.
        if (keptCount > 0) {
            Text(
                text = stringResource(Res.string.tour_delete_kept, keptCount.toString()),
                modifier = Modifier.padding(top = 8.dp),
                color = mpdMuted,
                fontSize = 12.sp
            )
        }

        // The recycle hint is drawn unconditionally, even when touren is empty.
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
    // These four calls run synchronously on the caller, before the coroutine below starts.
    addTourDialogLambda48(showCopyDialog, false)
    addTourDialogLambda42(showLoading, true)
    addTourDialogLambda36(busy, false)
    addTourDialogLambda33(
        status, Texte.t(Res.string.tour_copying))
    coroutineScope.launch {
        // The status state is passed as targetDay, and onDone is passed as function.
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
