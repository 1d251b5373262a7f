/*
 * Shows the map area of a tour detail and starts loading that detail. tourDetailContent only reads
 * and writes MutableState holders owned by its caller: an error text wins, a null track shows a
 * spinner, and otherwise the track is drawn on a tile map with an arming overlay. tourDetailLaunch
 * clears a running flag, then hands the work to tourDetailLaunchBlock in the caller's coroutine
 * scope.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.ui.karte.GeoPunkt
import de.mivano.mpd.ui.karte.KachelEbene
import de.mivano.mpd.ui.karte.KachelKarte
import de.mivano.mpd.ui.karte.KartenLinie
import de.mivano.mpd.ui.karte.KartenPin
import de.mivano.mpd.ui.karte.KartenZustand
import de.mivano.mpd.util.GpxTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Map area of the tour detail: shows the loading error, a spinner while the track loads,
// or the track on the map with start and end pins and the arming overlay.
@Composable
private fun tourDetailContent(
    armed: MutableState<Boolean>, track: MutableState<GpxTrack?>, fehler: MutableState<String?>,
    kartenZustand: KartenZustand, gefittet: MutableState<Boolean>, topoEbene: MutableState<Boolean>,
    modifier: Modifier,
) {
    Box(modifier.clipToBounds(), contentAlignment = Alignment.Center) {
        val t = track.value
        when {
            // The error is checked before the track, so an error text replaces the map even when a
            // track was already loaded.
            fehler.value != null -> Text(fehler.value!!, color = mpdRed)
            t == null -> CircularProgressIndicator()
            else -> {
                // Keyed on t, so the point conversion runs again only when a different track
                // object arrives, not on every recomposition.
                val direkt = remember(t) { t.points.map { GeoPunkt(it.lat, it.lon) } }
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // Fit the map to the track only once, on the first layout pass.
                    if (!gefittet.value) {
                        kartenZustand.passeEin(direkt, constraints.maxWidth, constraints.maxHeight, padding = 40)
                        // Setting the shared flag makes later recompositions skip passeEin,
                        // leaving kartenZustand as it then is.
                        gefittet.value = true
                    }
                    // The pins mark the first and last track points; krabbeln follows the armed
                    // state.
                    KachelKarte(
                        kartenZustand, if (topoEbene.value) KachelEbene.TOPO else KachelEbene.STANDARD,
                        Modifier.fillMaxSize(), krabbeln = armed.value,
                        pins = listOf(
                            KartenPin(direkt.first().lat, direkt.first().lon, null, color = Color(0xFF43C98C), radiusDp = 7f),
                            KartenPin(direkt.last().lat, direkt.last().lon, null, color = Color(0xFFF05A5A), radiusDp = 7f),
                        ),
                        linien = listOf(
                            KartenLinie(direkt, Color.White.copy(alpha = 0.9f), 6f), KartenLinie(direkt, trackMagenta, 3.5f),
                        ),
                    )
                }
                // Placed after the map in the Box, so it stacks on top of it; onArm sets armed,
                // which reaches KachelKarte as krabbeln.
                ArmOverlay(armed.value, onArm = { armed.value = true }, Modifier.fillMaxSize())
            }
        }
    }
}

private fun tourDetailLaunch(
    scope: CoroutineScope, detailLaeuft: MutableState<Boolean>, model: AppViewModel, t: TourListEntry, onEnde: (Resultat) -> Unit,
) {
    // The flag is cleared synchronously, before the coroutine is launched.
    detailLaeuft.value = false
    scope.launch { tourDetailLaunchBlock(model, t, onEnde) }
}
