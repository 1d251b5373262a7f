/*
 * Opens a PDF file read-only and renders single pages into Compose bitmaps, scaled by
 * seitenSkalierung from the page size, the target size in pixels and the density. One renderer and
 * its file descriptor are shared by every call. Rendering and close lock on the renderer, so they
 * never overlap. Callers must close the object to release both handles.
 */
package de.mivano.mpd.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File

internal class PdfDokument(datei: File) : AutoCloseable {
    private val descriptor = ParcelFileDescriptor.open(datei, ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * If PdfRenderer cannot be built, the descriptor is closed before the error is rethrown, so a
     * failed constructor leaves no open file handle.
     */
    private val renderer = runCatching { PdfRenderer(descriptor) }.getOrElse { descriptor.close(); throw it }

    val seiten: Int
        get() = renderer.pageCount

    /**
     * Returns null on any failure, such as an index outside 0 until seiten or a renderer that is
     * already closed.
     */
    fun seite(index: Int, breitePx: Float, hoehePx: Float, dichte: Float): ImageBitmap? =
        runCatching {
            // PdfRenderer allows only one open page at a time.
            synchronized(renderer) {
                renderer.openPage(index).use { seite ->
                    val seitenSkalierung = seitenSkalierung(
                        seite.width,
                        seite.height,
                        breitePx,
                        hoehePx,
                        dichte
                    )
                    // A scaled size that truncates to zero is raised to 1, because createBitmap
                    // rejects zero sizes.
                    val bitmap = Bitmap.createBitmap(
                        (seite.width * seitenSkalierung).toInt().coerceAtLeast(1),
                        (seite.height * seitenSkalierung).toInt().coerceAtLeast(1),
                        Bitmap.Config.ARGB_8888
                    )
                    // A new bitmap is transparent, so pages without their own background would
                    // otherwise show through.
                    bitmap.eraseColor(Color.WHITE)
                    val matrix = Matrix().apply { setScale(seitenSkalierung, seitenSkalierung) }
                    seite.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    bitmap.asImageBitmap()
                }
            }
        }.getOrNull()

    override fun close() {
        synchronized(renderer) {
            // Each close is wrapped separately, so the descriptor is still closed if closing the
            // renderer throws.
            runCatching { renderer.close() }
            runCatching { descriptor.close() }
        }
    }
}
