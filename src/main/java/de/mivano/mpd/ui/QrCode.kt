/*
 * Checks whether a URL's host is reachable only on a local network, and draws text as a QR code in
 * Compose. isLocalOnlyAddress matches local names and IPv6 prefixes as text first, then checks
 * dotted IPv4 hosts against private ranges. qrMatrix encodes content with ZXing and QR_HINTS into
 * a BitMatrix with one entry per module, or null on failure. QrCodeImage caches that matrix per
 * content, fills the canvas with QrPaper and draws each dark module as a centred black square of
 * whole pixels.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.qr_description
import java.net.URI
import java.util.Locale
import kotlin.math.floor
import kotlin.math.min
import org.jetbrains.compose.resources.stringResource

// Prueft, ob der Host der URL nur im lokalen Netz erreichbar ist: lokale Namen,
// Loopback, private IPv4-Bereiche, Link-Local sowie IPv6-ULA/Link-Local.
fun isLocalOnlyAddress(baseUrl: String): Boolean {
    // Brackets are stripped from IPv6 literals such as [fd00::1]; a URL that cannot be parsed, or
    // has no host, returns false.
    val host =
        runCatching { URI(baseUrl).host }
            .getOrNull()
            ?.lowercase(Locale.ROOT)
            ?.trim('[', ']')
            ?: return false

    // Names and IPv6 prefixes are matched as text; fc and fd count only with a colon, so a
    // hostname like fdx.example is not taken as an address.
    if (host == "localhost" ||
        host == "::1" ||
        host.endsWith(".local") ||
        host.endsWith(".lan") ||
        host.endsWith(".home") ||
        host.endsWith(".internal") ||
        host.endsWith(".fritz.box") ||
        host == "fritz.box" ||
        ((host.startsWith("fd") || host.startsWith("fc")) && ':' in host) ||
        host.startsWith("fe80:")
    ) {
        return true
    }

    val octets = host.split(".")
    // Anything other than four dot-separated parts, such as a public name or a global IPv6
    // address, is treated as not local.
    if (octets.size != 4) return false
    // A part that is not a number returns false from the whole function, not just from the lambda.
    val parts = octets.map { it.toIntOrNull() ?: return false }
    if (!parts.all { it in 0..255 }) return false

    return parts[0] == 10 ||
        parts[0] == 127 ||
        (parts[0] == 192 && parts[1] == 168) ||
        (parts[0] == 172 && parts[1] in 16..31) ||
        (parts[0] == 169 && parts[1] == 254)
}

// Fehlerkorrektur M, UTF-8 und eine Ruhezone von 2 Modulen.
val QR_HINTS: Map<EncodeHintType, Any> =
    mapOf(
        EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
        EncodeHintType.CHARACTER_SET to "UTF-8",
        EncodeHintType.MARGIN to 2,
    )

// Matrix ohne Groessenangabe erzeugen — heisst: ein Eintrag pro Modul; die
// Pixelgroesse wird erst beim Zeichnen festgelegt. Bei Fehlern null.
fun qrMatrix(content: String): BitMatrix? =
    runCatching { QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, QR_HINTS) }.getOrNull()

@Composable
fun QrCodeImage(
    content: String,
    sizePx: Int = 720,
    modifier: Modifier = Modifier,
) {
    // The matrix is recomputed only when content changes; if encoding fails, nothing is composed.
    val matrix = remember(content) { qrMatrix(content) } ?: return

    val barcodeDescription = stringResource(Res.string.qr_description)
    // Converted to dp so the canvas is at least sizePx physical pixels on each side.
    val sizeDp = with(LocalDensity.current) { sizePx.toDp() }
    Canvas(
        modifier =
            modifier
                .defaultMinSize(minWidth = sizeDp, minHeight = sizeDp)
                .semantics { contentDescription = barcodeDescription },
    ) {
        val cols = matrix.width
        val rows = matrix.height

        // Modulgroesse auf ganze Pixel abgerundet, Code im Canvas zentriert.
        val unit = floor(min(size.width / cols, size.height / rows))
        // Example: a 720 px canvas and 29 matrix columns give unit 24, a code width of 696 and an
        // offset of 12.
        val offsetX = floor((size.width - cols * unit) / 2f)
        val offsetY = floor((size.height - rows * unit) / 2f)

        // Weisser Hintergrund unter dem Code.
        drawRect(QrPaper)

        for (y in 0 until rows) {
            for (x in 0 until cols) {
                // True entries are dark modules; false ones leave the white background visible.
                if (matrix[x, y]) {
                    drawRect(
                        color = Color.Black,
                        topLeft = Offset(offsetX + x * unit, offsetY + y * unit),
                        size = Size(unit, unit),
                    )
                }
            }
        }
    }
}

val QrPaper = Color.White
