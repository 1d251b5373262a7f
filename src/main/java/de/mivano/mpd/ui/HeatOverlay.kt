package de.mivano.mpd.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point

import de.mivano.mpd.api.TrailHeatmap

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Overlay

/** Trail heatmap: one circle per binned cell, coloured on a log scale normalised to the
 *  largest cell count. */
internal class HeatOverlay(private val heat: TrailHeatmap) : Overlay() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Cells without a third entry count as 1.
     */
    private val maxCount: Double = heat.cells.maxOfOrNull { if (it.size > 2) it[2].toDouble() else 1.0 } ?: 1.0

    // Scratch objects reused across draw calls.
    private val pt = Point()
    private val corner = Point()

    override fun draw(canvas: Canvas, mapView: MapView, shadow: Boolean) {
        if (shadow) return
        val pj = mapView.projection
        val first = heat.cells.firstOrNull() ?: return
        pj.toPixels(GeoPoint(first[0].toDouble(), first[1].toDouble()), pt)
        // The radius comes from the first cell alone, measured one cell width east of it, so every
        // circle shares it.
        pj.toPixels(GeoPoint(first[0].toDouble(), first[1].toDouble() + heat.cell), corner)
        // Circle radius derived from the on-screen width of one cell, at least 2 px.
        val rad = max(2f, abs(corner.x - pt.x) * 0.62f)
        for (cel in heat.cells) {
            val count = if (cel.size > 2) cel[2].toDouble() else 1.0
            pj.toPixels(GeoPoint(cel[0].toDouble(), cel[1].toDouble()), pt)
            // Skips only circles lying wholly off the canvas; the rad margin keeps edge circles
            // drawn.
            if (pt.x < -rad || pt.y < -rad || pt.x > canvas.width + rad || pt.y > canvas.height + rad) continue
            // Log scale keeps sparse cells visible, e.g. with a maximum of 99, a count of 9 gives
            // ln 10 / ln 100 = 0.5.
            val t = (kotlin.math.ln(count + 1) / kotlin.math.ln(maxCount + 1)).toFloat().coerceIn(0f, 1f)
            paint.color = heatColor(t)
            canvas.drawCircle(pt.x.toFloat(), pt.y.toFloat(), rad, paint)
        }
    }

    /** Blue → amber → red, more opaque as intensity rises. */
    private fun heatColor(t: Float): Int {
        val (r, g, b) = if (t < 0.5f) lerpRgb(46, 117, 182, 200, 146, 42, t / 0.5f)
        else lerpRgb(200, 146, 42, 231, 76, 60, (t - 0.5f) / 0.5f)
        // Alpha runs from 90 at t=0 to 220 at t=1.
        return Color.argb((90 + 130 * t).roundToInt().coerceIn(0, 255), r, g, b)
    }

    private fun lerpRgb(r1: Int, g1: Int, b1: Int, r2: Int, g2: Int, b2: Int, t: Float): Triple<Int, Int, Int> =
        Triple(
            (r1 + (r2 - r1) * t).roundToInt(),
            (g1 + (g2 - g1) * t).roundToInt(),
            (b1 + (b2 - b1) * t).roundToInt(),
        )
}
