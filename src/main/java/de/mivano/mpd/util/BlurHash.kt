/*
 * Decodes a BlurHash into a Compose painter. The first character gives the component grid and the
 * second the AC scale. Each pixel then sums cosine-weighted component colours in linear light and
 * converts them back to sRGB. Any malformed input throws inside runCatching, so painter returns
 * null.
 */
package de.mivano.mpd.util

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.withSign

/** Entschlüsselt einen BlurHash (Base83, DC- und AC-Kosinusanteile) zu einem kleinen Platzhalterbild. */
object BlurHash {
    private const val ZEICHEN = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

    /**
     * Reads characters von until bis as a base-83 number, where each digit is its position in
     * ZEICHEN. An unknown character fails require and makes painter return null.
     */
    private fun base83(s: String, von: Int, bis: Int): Int =
        (von until bis).fold(0) { acc, i -> acc * 83 + ZEICHEN.indexOf(s[i]).also { require(it >= 0) } }

    private fun linear(v: Int): Double = (v / 255.0).let { if (it <= 0.04045) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4) }

    private fun srgb(v: Double): Int {
        val x = v.coerceIn(0.0, 1.0)
        return (if (x <= 0.0031308) x * 12.92 * 255 + 0.5 else (1.055 * x.pow(1 / 2.4) - 0.055) * 255 + 0.5).toInt()
    }

    /** Bild in [breite]×[hoehe] Pixeln; null bei ungültigem Hash. */
    fun painter(hash: String, breite: Int, hoehe: Int): Painter? = runCatching {
        val groesse = base83(hash, 0, 1)
        // Example: a size value of 20 gives nx = 3 and ny = 3, so the hash must be 4 + 2·9 = 22
        // characters long.
        val nx = groesse % 9 + 1
        val ny = groesse / 9 + 1
        require(hash.length == 4 + 2 * nx * ny)
        val maxAc = (base83(hash, 1, 2) + 1) / 166.0
        val farben = Array(nx * ny) { i ->
            if (i == 0) {
                val v = base83(hash, 2, 6)
                doubleArrayOf(linear(v shr 16), linear((v shr 8) and 255), linear(v and 255))
            } else {
                val v = base83(hash, 4 + i * 2, 6 + i * 2)
                // Maps a base-19 digit from 0..18 to -1..1, squares it while keeping its sign, and
                // scales it by maxAc.
                fun ac(q: Int) = ((q - 9) / 9.0).let { abs(it).pow(2.0).withSign(it) } * maxAc
                doubleArrayOf(ac(v / (19 * 19)), ac((v / 19) % 19), ac(v % 19))
            }
        }
        val pixel = IntArray(breite * hoehe)
        for (y in 0 until hoehe) for (x in 0 until breite) {
            var r = 0.0; var g = 0.0; var b = 0.0
            for (j in 0 until ny) for (i in 0 until nx) {
                val basis = cos(PI * x * i / breite) * cos(PI * y * j / hoehe)
                val f = farben[i + j * nx]
                r += f[0] * basis; g += f[1] * basis; b += f[2] * basis
            }
            // Alpha is always opaque.
            pixel[y * breite + x] = (0xFF shl 24) or (srgb(r) shl 16) or (srgb(g) shl 8) or srgb(b)
        }
        BitmapPainter(Bitmap.createBitmap(pixel, breite, hoehe, Bitmap.Config.ARGB_8888).asImageBitmap())
    }.getOrNull()
}
