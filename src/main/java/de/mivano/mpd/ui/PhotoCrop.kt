/*
 * Builds a photo-crop editor and the bitmap for its preview. `cropPreviewBitmap` applies rotation,
 * flips and an optional straighten angle, and uses `largestInscribedRect` to cut away the empty
 * corners the tilt leaves. `CropEditor` shows the bitmap fitted to its box and draws a darkened
 * overlay, a thirds grid and corner dots. Drags on the corners resize the crop and drags inside
 * move it; each change goes back through `onCropChange` as a rectangle normalised to 0..1 of the
 * image. The caller must feed that rectangle back in as `crop` to keep the state.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/** Groesstes achsenparalleles Rechteck innerhalb des um [angleRad] gedrehten Rechtecks (w x h).
 *  Der Winkel wird auf [0, pi/2] gespiegelt. Begrenzt die kurze Seite oder liegt sin~cos
 *  (+-45 Grad) vor, wird die halbe kurze Seite als Mass verwendet (keine Division durch ~0).
 */
fun largestInscribedRect(w: Float, h: Float, angleRad: Double): Pair<Float, Float> {
    // A zero or negative size yields an empty rectangle at once.
    if (w <= 0f || h <= 0f) return 0f to 0f
    // Folding works because an angle and its mirror about pi/2 give the same inscribed size. For
    // example, 100 degrees becomes 80.
    var a = Math.abs(angleRad) % Math.PI
    if (a > Math.PI / 2.0) a = Math.PI - a
    val s = sin(a).toFloat()
    val c = cos(a).toFloat()
    val longSide = maxOf(w, h)
    val shortSide = minOf(w, h)
    // Kurze Seite begrenzt oder ~45 Grad: Loesung ueber die halbe kurze Seite.
    if (shortSide <= 2f * s * c * longSide || abs(s - c) < 1e-10f) {
        val x = shortSide / 2f
        return if (w >= h) x / s to x / c else x / c to x / s
    }
    // Solves the two corner-contact equations. With 100 x 50 at 10 degrees, c*c - s*s is about
    // 0.9397, which gives about 95.6 x 33.9. At 0 degrees the result is the full 100 x 50.
    val xLong = (w * c - h * s) / (c * c - s * s)
    val xShort = (h * c - w * s) / (c * c - s * s)
    return xLong to xShort
}

/** Dreht und spiegelt [src] und begradigt das Ergebnis anschliessend um [straighten] Grad (Vorschau). */
fun cropPreviewBitmap(
    src: ImageBitmap,
    rotation: Int,
    flipH: Boolean,
    flipV: Boolean,
    straighten: Float,
): ImageBitmap {
    var out = src
    if (rotation != 0 || flipH || flipV) {
        // Normalises negative or large turns to 0..359, so 90 and 270 swap width and height. -90
        // becomes 270.
        val rot = ((rotation % 360) + 360) % 360
        val big = rot == 90 || rot == 270
        val bw = if (big) src.height else src.width
        val bh = if (big) src.width else src.height
        out = ImageBitmap(bw, bh)
        val canvas = Canvas(out)
        // The transform order matters. The image moves to the output centre, then it is rotated
        // and mirrored about that centre, then it is shifted back by half the source size. This
        // way the source lands centred whatever the swap.
        canvas.translate(bw / 2f, bh / 2f)
        canvas.rotate(rotation.toFloat())
        canvas.scale(if (flipH) -1f else 1f, if (flipV) -1f else 1f)
        canvas.translate(-src.width / 2f, -src.height / 2f)
        canvas.drawImage(src, Offset.Zero, Paint())
    }
    // Begradigung: in eine umschliessende Flaeche drehen, dann das groesste Innenrechteck mittig ausschneiden.
    if (abs(straighten) <= 0.01f) return out
    val w = out.width.toFloat()
    val h = out.height.toFloat()
    val rad = Math.toRadians(straighten.toDouble())
    // Bounding box of the tilted image. For 100 x 50 at 10 degrees this is 98.5 + 8.7 giving 107,
    // and 17.4 + 49.2 giving 66.
    val uw = (w * abs(cos(rad)) + h * abs(sin(rad))).toInt().coerceAtLeast(1)
    val uh = (w * abs(sin(rad)) + h * abs(cos(rad))).toInt().coerceAtLeast(1)
    val tmp = ImageBitmap(uw, uh)
    val c2 = Canvas(tmp)
    c2.translate(uw / 2f, uh / 2f)
    c2.rotate(straighten)
    c2.translate(-w / 2f, -h / 2f)
    c2.drawImage(out, Offset.Zero, Paint())
    val (fw, fh) = largestInscribedRect(w, h, rad)
    // Truncated and clamped so the crop is at least 1 pixel and never exceeds the bounding box. In
    // the example this gives 95 x 33.
    val cw = fw.toInt().coerceIn(1, uw)
    val ch = fh.toInt().coerceIn(1, uh)
    val result = ImageBitmap(cw, ch)
    // Centres the crop by drawing the bounding bitmap shifted left and up by half the spare space.
    // In the example, integer division gives 6 and 16 pixels.
    Canvas(result).drawImage(tmp, Offset(-((uw - cw) / 2).coerceAtLeast(0).toFloat(), -((uh - ch) / 2).coerceAtLeast(0).toFloat()), Paint())
    return result
}

/** Zuschnitt-Editor; [crop] ist auf das eingepasste Bild normiert (0..1). */
@Composable
fun CropEditor(
    bitmap: ImageBitmap?,
    crop: Rect,
    onCropChange: (Rect) -> Unit,
    modifier: Modifier = Modifier,
) {
    // While no bitmap is given, only a centred progress indicator is shown.
    if (bitmap == null) {
        Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        return
    }
    val density = LocalDensity.current.density
    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        val boxW = constraints.maxWidth.toFloat()
        val boxH = constraints.maxHeight.toFloat()
        val aspect = bitmap.width.toFloat() / bitmap.height
        val imgW: Float
        val imgH: Float
        // Fit-to-box in pixels. A 1000 x 800 box and an image of aspect 1.5 give 1000 x 666.7,
        // with about 66.7 left above and below.
        if (boxW / boxH > aspect) { imgH = boxH; imgW = boxH * aspect } else { imgW = boxW; imgH = boxW / aspect }
        val imgLeft = (boxW - imgW) / 2
        val imgTop = (boxH - imgH) / 2

        // The handle chosen at drag start. It steers every later onDrag call until the gesture
        // ends or is cancelled.
        var handle by remember { mutableStateOf(CropHandle.NONE) }
        // The gesture coroutine restarts only when its keys change, so it reads the current crop
        // through this state and not through the captured parameter.
        val cropNow = rememberUpdatedState(crop)

        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        androidx.compose.foundation.Canvas(
            Modifier
                .fillMaxSize()
                .pointerInput(bitmap, imgW, imgH, imgLeft, imgTop) {
                    detectDragGestures(
                        onDragStart = { pos ->
                            val r = cropNow.value
                            val screen = Rect(
                                imgLeft + r.left * imgW, imgTop + r.top * imgH,
                                imgLeft + r.right * imgW, imgTop + r.bottom * imgH,
                            )
                            val handleRadius = 28f * density  // ~56 dp Trefferzone
                            handle = when {
                                // Corners are tested before the interior, so a touch near a corner
                                // resizes rather than moves. The first matching corner wins when
                                // the zones overlap.
                                near(handleRadius, pos, screen.left, screen.top) -> CropHandle.TL
                                near(handleRadius, pos, screen.right, screen.top) -> CropHandle.TR
                                near(handleRadius, pos, screen.left, screen.bottom) -> CropHandle.BL
                                near(handleRadius, pos, screen.right, screen.bottom) -> CropHandle.BR
                                screen.contains(pos) -> CropHandle.MOVE
                                else -> CropHandle.NONE
                            }
                        },
                        onDragEnd = { handle = CropHandle.NONE },
                        onDragCancel = { handle = CropHandle.NONE },
                        onDrag = { change, drag ->
                            change.consume()
                            val dx = drag.x / imgW
                            val dy = drag.y / imgH
                            var r = cropNow.value
                            val minEdge = 0.05f
                            var l = r.left; var t = r.top; var ri = r.right; var b = r.bottom
                            when (handle) {
                                CropHandle.TL -> { l += dx; t += dy }
                                CropHandle.TR -> { ri += dx; t += dy }
                                CropHandle.BL -> { l += dx; b += dy }
                                CropHandle.BR -> { ri += dx; b += dy }
                                // Moving keeps width and height and clamps the top-left corner, so
                                // the whole rectangle stays inside 0..1.
                                CropHandle.MOVE -> {
                                    val w = ri - l; val h = b - t
                                    l = (l + dx).coerceIn(0f, 1f - w)
                                    t = (t + dy).coerceIn(0f, 1f - h)
                                    ri = l + w; b = t + h
                                }
                                // A drag that began outside the crop is ignored and reports no
                                // change.
                                CropHandle.NONE -> return@detectDragGestures
                            }
                            if (handle != CropHandle.MOVE) {
                                // Keeps each edge at least 0.05 from its opposite edge. With right
                                // at 0.5, dragging left to 0.48 stops at 0.45. The coerceAtLeast
                                // keeps coerceIn from getting a lower bound above its upper one.
                                l = l.coerceIn(0f, (ri - minEdge).coerceAtLeast(0f))
                                t = t.coerceIn(0f, (b - minEdge).coerceAtLeast(0f))
                                ri = ri.coerceIn(l + minEdge, 1f)
                                b = b.coerceIn(t + minEdge, 1f)
                            }
                            onCropChange(Rect(l, t, ri, b))
                        },
                    )
                },
        ) {
            val screen = Rect(
                imgLeft + crop.left * imgW, imgTop + crop.top * imgH,
                imgLeft + crop.right * imgW, imgTop + crop.bottom * imgH,
            )
            // Semi-transparent black for the four strips around the crop. Above and below span the
            // full image width; left and right span only the crop height, so no area is darkened
            // twice.
            val dim = Color(0x99000000)
            // Bildbereich ausserhalb des Zuschnitts abdunkeln.
            drawRect(dim, Offset(imgLeft, imgTop), Size(imgW, screen.top - imgTop))
            drawRect(dim, Offset(imgLeft, screen.bottom), Size(imgW, imgTop + imgH - screen.bottom))
            drawRect(dim, Offset(imgLeft, screen.top), Size(screen.left - imgLeft, screen.bottom - screen.top))
            drawRect(dim, Offset(screen.right, screen.top), Size(imgLeft + imgW - screen.right, screen.bottom - screen.top))
            // White outline of the crop, 1.5 dp wide.
            drawRect(Color.White, screen.topLeft, screen.size, style = Stroke(1.5f * density))
            // Drittellinien
            for (i in 1..2) {
                val x = screen.left + (screen.right - screen.left) * i / 3
                val y = screen.top + (screen.bottom - screen.top) * i / 3
                // Grid lines one dp wide at one and two thirds of the crop width and height.
                drawLine(Color(0x66FFFFFF), Offset(x, screen.top), Offset(x, screen.bottom), density)
                drawLine(Color(0x66FFFFFF), Offset(screen.left, y), Offset(screen.right, y), density)
            }
            // Corner dots have a radius of 5 dp, half of hr. They are drawn at the same four
            // points that onDragStart tests.
            val hr = 10f * density
            listOf(
                screen.left to screen.top, screen.right to screen.top,
                screen.left to screen.bottom, screen.right to screen.bottom,
            ).forEach { (x, y) -> drawCircle(Color.White, hr / 2, Offset(x, y)) }
        }
    }
}

/**
 * Square hit zone with side 2 * radius, not a circle. A point exactly radius away in either axis
 * does not count.
 */
private fun near(radius: Float, pos: Offset, x: Float, y: Float) =
    abs(pos.x - x) < radius && abs(pos.y - y) < radius
