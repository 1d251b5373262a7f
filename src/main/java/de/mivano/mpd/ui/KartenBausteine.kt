/*
 * Provides small Compose building blocks for map and track views: a map height that depends on
 * window width, an emoji for each activity type, fixed marker and track colours, a curved preview
 * path through pins, a tap-to-activate overlay, a map-layer toggle button and an elevation
 * profile. bogenPunkte returns plain GeoPunkt lists for drawing elsewhere. ElevationProfile relies
 * on hoehenProfil returning at least two columns or null. ArmOverlay and LayerToggle keep no
 * state; the caller owns the armed and topo flags and changes them in the callbacks.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.api.MapPin
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.map_layer_map
import de.mivano.mpd.shared.res.map_layer_topo
import de.mivano.mpd.shared.res.map_tap_to_move
import de.mivano.mpd.ui.karte.GeoPunkt
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.GpxTrack

import kotlin.math.cos
import kotlin.math.hypot

import org.jetbrains.compose.resources.stringResource

// Höhe der Karte je nach Fensterbreite: bis 768 dp 240 dp, sonst 320 dp.
@Composable
fun kartenHoehe(): Dp = if (fensterBreiteDp() <= 768) 240.dp else 320.dp

// Tour-Symbol (Emoji) nach Aktivitätstyp.
fun tourSymbol(typeHint: String?): String = when (typeHint) {
    "cycling" -> "🚴"
    "hiking"  -> "🥾"
    "walking" -> "🚶"
    "running" -> "🏃"
    "swimming" -> "🏊"
    else -> "📍"
}

val StartGruen = Color(0xFF27AE60)   // Start-Marker
val ZielRot = Color(0xFFE74C3C)      // Ziel-Marker
val TrackMagenta = Color(0xFFE6007E)  // Track-Linie

// Bogen-Vorschau zwischen aufeinanderfolgenden Pins: je Abschnitt ein quadratischer
// Bézier-Bogen aus 24 Segmenten, seitlich um 18 % der Abschnittslänge ausgewölbt.
fun bogenPunkte(pins: List<MapPin>): List<GeoPunkt> {
    // Koordinaten in eine flache Ebene falten (lon' = lon·cos φ₀).
    val m = cos(
        Math.toRadians(pins.first().lat),
    )
    // Collects every section's samples in order, so n pins give 24·(n−1)+1 points and a single pin
    // gives an empty list; an empty pin list already throws at pins.first().
    val out = ArrayList<GeoPunkt>()
    for (i in 0 until pins.size - 1) {
        // Longitude is scaled by m so both axes are comparable; at 60° starting latitude m is 0.5,
        // so a 0.02° longitude step counts like 0.01° of latitude.
        val ax = pins[i].lon * m; val ay = pins[i].lat
        val bx = pins[i + 1].lon * m; val by = pins[i + 1].lat
        val dx = bx - ax; val dy = by - ay
        // Two identical pins give length 0; using 1.0 avoids division by zero, and because dx and
        // dy are 0 the control point equals the pins, so that section is 24 copies of one point.
        val len = hypot(dx, dy).takeIf { it > 0 } ?: 1.0
        // The control point is the midpoint shifted by (dy, −dx)·0.18, which is the direction
        // rotated a quarter turn clockwise; the len factors cancel. At s = 0.5 the curve lies at
        // (A+2C+B)/4, half that offset, which is 9 % of the section length.
        val cx = (ax + bx) / 2 + dy / len * len * 0.18
        val cy = (ay + by) / 2 + len * (-dx / len) * 0.18
        // Later sections start at t = 1 because t = 0 would repeat the previous section's end
        // point.
        for (t in (if (i == 0) 0 else 1)..24) {
            // s runs from 0 to 1 in steps of 1/24 through the quadratic Bézier (1−s)²A + 2(1−s)sC
            // + s²B, and x is divided by m again to get back to real longitude.
            val s = t.toDouble() / 24
            val u = 1 - s
            val x = u * u * ax + 2 * u * s * cx + s * s * bx
            val y = u * u * ay + 2 * u * s * cy + s * s * by
            out += GeoPunkt(lat = y, lon = x / m)
        }
    }
    return out
}

/** Overlay, das den Tipp abfängt und onArm auslöst; im scharfgeschalteten Zustand entfällt es. */
@Composable
fun ArmOverlay(armed: Boolean, onArm: () -> Unit, modifier: Modifier = Modifier) {
    // Returning before the Box is emitted removes the tap catcher, so taps then reach the content
    // beneath.
    if (armed) return
    // indication = null suppresses the ripple, and the remembered interaction source stays the
    // same across recompositions.
    Box(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onArm,
            ),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The outer padding lifts the hint 10 dp off the bottom edge, clip and background form a
        // translucent pill, and the inner padding keeps the text off the pill's edge.
        Text(
            stringResource(Res.string.map_tap_to_move),
            modifier = Modifier
                .padding(bottom = 10.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.Black.copy(alpha = 0.45f))
                .padding(horizontal = 10.dp, vertical = 4.dp),
            color = Color.White,
            fontSize = 11.sp,
        )
    }
}

/** Kleiner, unaufdringlicher Icon-Button zum Umschalten Plan ↔ Topo. */
@Composable
fun LayerToggle(topo: Boolean, onToggle: () -> Unit, modifier: Modifier = Modifier) {
    // Modifier order matters: the first 8 dp padding is an untappable margin outside the circle,
    // and the last 8 dp surrounds the 20 dp icon, so the circle is 36 dp across.
    Box(
        modifier = modifier
            .padding(8.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.55f))
            .clickable(onClick = onToggle)
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Icon and description both show the current layer: topo true gives the mountain icon and
        // the topo label.
        Icon(
            if (topo) MpdIcons.mountain else MpdIcons.map,
            contentDescription = stringResource(if (topo) Res.string.map_layer_topo else Res.string.map_layer_map),
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
    }
}

// Maximale Stützstellen des Höhenprofils — dichtere Tracks werden auf diese
// Spaltenzahl gemittelt.
private const val PROFIL_SPALTEN = 400

/**
 * Einfaches Höhenprofil aus den GPX-Punkten. Nutzt jeden Punkt mit `ele`,
 * mittelt sehr dichte Tracks gleichmäßig auf einige hundert Spalten.
 * Kein Profil unter 2 Punkten.
 */
@Composable
fun ElevationProfile(track: de.mivano.mpd.util.GpxTrack) {
    // Höhenprofil einmal je Track berechnen und cachen.
    val profil = remember(track) { hoehenProfil(track) } ?: return
    // spalten always has at least two entries because hoehenProfil returns null otherwise, so
    // stepX below stays finite.
    val spalten = profil.spalten
    val minH = profil.min
    val maxH = profil.max
    // A flat track has span 0; with 1.0 every value maps to the bottom line.
    val spanne = (maxH - minH).takeIf { it > 0 } ?: 1.0

    val blue = Mpd.colors.blue
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Höhenprofil als dezentes Flächen-Diagramm: Linie + Verlaufs-Gradient.
        Canvas(modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
        ) {
            val w = size.width
            val h = size.height
            // The first column lands at x = 0 and the last at exactly x = w.
            val stepX = w / (spalten.size - 1)
            val linie = Path()
            val flaeche = Path()
            spalten.forEachIndexed { i, v ->
                val x = i * stepX
                // Maps minH to h − 2 dp and maxH to 8 dp from the top; with an 80 dp canvas a
                // value halfway up lands at about 39 dp.
                val y = (h - (v - minH) / spanne * (h - 10.dp.toPx()) - 2.dp.toPx()).toFloat()
                // The fill starts on the bottom edge below the first point, so the area is closed
                // against the baseline.
                if (i == 0) {
                    linie.moveTo(x, y)
                    flaeche.moveTo(x, h)
                    flaeche.lineTo(x, y)
                } else {
                    linie.lineTo(x, y)
                    flaeche.lineTo(x, y)
                }
            }
            // Drops to the bottom-right corner; close() then returns along the baseline to (0, h).
            flaeche.lineTo(w, h)
            flaeche.close()
            // The gradient's own alphas fade downward and are multiplied again by 0.7.
            drawPath(
                path = flaeche,
                brush = Brush.verticalGradient(
                    listOf(blue.copy(alpha = 0.5019608f), blue.copy(alpha = 0.050980393f))
                ),
                alpha = 0.7f,
            )
            // The line is drawn after the fill so it stays on top.
            drawPath(
                path = linie,
                color = blue,
                style = Stroke(width = 1.5.dp.toPx()),
            )
        }
        // Min- und Max-Höhe unter dem Profil, links und rechts in winzigem Text — Spannen-Anker.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // toInt truncates, so 412.8 shows as "412 m"; the labels show raw extremes, while the
            // curve may show averaged columns.
            Text(
                text = "${minH.toInt()} m",
                color = Color(0x59FFFFFF),
                fontSize = 11.sp,
            )
            Text(
                text = "${maxH.toInt()} m",
                color = Color(0x59FFFFFF),
                fontSize = 11.sp,
            )
        }
    }
}

// Höhenwerte des Tracks als Profil; null bei weniger als 2 Punkten mit `ele`.
fun hoehenProfil(track: GpxTrack): HoehenProfil? {
    // Points without ele are dropped before the count check, so a long track with only one
    // elevation value still gives no profile.
    val hoehen = track.points.mapNotNull { it.ele }
    if (hoehen.size < 2) return null
    val minH = hoehen.min()
    val maxH = hoehen.max()
    // Bei ≤ PROFIL_SPALTEN Punkten direkt übernehmen, sonst gleichmäßig mitteln.
    val stützstellen = if (hoehen.size <= PROFIL_SPALTEN) {
        hoehen
    } else {
        List(PROFIL_SPALTEN) { i ->
            val von = i * hoehen.size / PROFIL_SPALTEN
            // coerceAtLeast guarantees a non-empty range, since average() of an empty list would
            // give NaN.
            val bis = (((i + 1) * hoehen.size) / PROFIL_SPALTEN).coerceAtLeast(von + 1)
            hoehen.subList(von, bis).average()
        }
    }
    return HoehenProfil(stützstellen, minH, maxH)
}
