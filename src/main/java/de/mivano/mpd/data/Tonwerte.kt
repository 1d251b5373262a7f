package de.mivano.mpd.data

/**
 * Tonwert-Berechnung für Pixel: Helligkeit, Kontrast und Sättigung.
 */
object Tonwerte {

    /** Luminanz nach BT.601. */
    fun grau(r: Int, g: Int, b: Int): Int = (r * 299 + g * 587 + b * 114) / 1000

    /**
     * Der volle Wasserfall zu einem Pixel: Helligkeit → Kontrast → Sättigung. Die
     * Operationen kommutieren nicht, die Reihenfolge zählt.
     *
     * @param mittel der Kontrast-Anker
     * @return argb, das Alpha bleibt unberuehrt
     */
    fun pixel(argb: Int, helligkeit: Int, kontrast: Int, saettigung: Int, mittel: Int): Int {
        var r = (argb shr 16) and 0xFF
        var g = (argb shr 8) and 0xFF
        var b = argb and 0xFF

        if (helligkeit != 0) {
            // Brightness scales toward black: a slider of -50 halves each channel, and 100 doubles
            // it before clamping.
            val f = faktor(helligkeit)
            r = mische(0, r, f); g = mische(0, g, f); b = mische(0, b, f)
        }
        if (kontrast != 0) {
            val f = faktor(kontrast)
            // Contrast pivots around mittel. For example, mittel 128, channel 200 and slider 50
            // give 128 + 1.5 × 72 = 236.
            r = mische(mittel, r, f); g = mische(mittel, g, f); b = mische(mittel, b, f)
        }
        if (saettigung != 0) {
            val f = faktor(saettigung)
            // Saturation mixes against the gray of the already adjusted channels, not of the input
            // pixel.
            val l = grau(r, g, b)
            r = mische(l, r, f); g = mische(l, g, f); b = mische(l, b, f)
        }
        // Alpha is copied from the input; the mask literal is a Long, hence toInt().
        return (argb and 0xFF000000.toInt()) or (r shl 16) or (g shl 8) or b
    }

    /**
     * Grauwert eines Pixels nach Anwendung der Helligkeit: erst die Helligkeit, dann graulegen.
     */
    fun grauNachHelligkeit(argb: Int, helligkeit: Int): Int {
        val r = (argb shr 16) and 0xFF
        val g = (argb shr 8) and 0xFF
        val b = argb and 0xFF
        if (helligkeit == 0) return grau(r, g, b)

        val f = faktor(helligkeit)
        return grau(mische(0, r, f), mische(0, g, f), mische(0, b, f))
    }

    /** Reglerwert als Faktor um 1.0: 0 -> 1.0, 100 -> 2.0, -50 -> 0.5. */
    fun faktor(regler: Int): Float = 1f + regler / 100f

    /** Linear zwischen einem Fixpunkt und dem Bild, auf 0..255 begrenzt. */
    fun mische(deg: Int, img: Int, f: Float): Int = (deg + f * (img - deg)).toInt().coerceIn(0, 255)

    /** Gerundeter Mittelwert einer Summe; ohne positive Anzahl der neutrale Anker 128. */
    fun mittelwert(summe: Long, anzahl: Long): Int =
        if (anzahl <= 0L) 128 else ((summe.toDouble() / anzahl) + 0.5).toInt()
}
