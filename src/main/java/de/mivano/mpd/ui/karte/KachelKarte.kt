/*
 * Renders an interactive slippy map from 256-pixel Web Mercator tiles in Compose, with polylines,
 * dot pins, image pins and an optional custom draw layer on top. Everything is positioned from one
 * origin, the world pixel of the viewport's top-left corner, which is derived on each composition
 * from the center and zoom held in KartenZustand. Gestures do not move content directly: pinch,
 * drag and double tap turn screen positions back into geo points and write a new center or zoom
 * through setze, and the next composition redraws from that state. Tiles are fetched through a
 * Coil loader with its own OkHttp client and disk cache.
 */
package de.mivano.mpd.ui.karte

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.Uri
import coil3.compose.AsyncImage
import coil3.disk.DiskCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round
import kotlin.math.roundToInt
import okhttp3.OkHttpClient
import okio.Path.Companion.toOkioPath

/**
 * Created on first use and shared by every loader built in rememberKachelLoader, so all tile
 * requests go through one client instance.
 */
private val kachelClient: OkHttpClient by lazy {
    OkHttpClient.Builder()
        .addInterceptor { chain -> chain.proceed(chain.request()) }
        .build()
}

/** Coil-Lader für die Kacheln: eigener OkHttp-Client und Plattencache mit 256 MiB. */
@Composable
fun rememberKachelLoader(): ImageLoader {
    val context = LocalContext.current
    // remember has no keys, so the loader and its cache setup are built once per call site and
    // kept across recompositions, using the context from the first composition.
    return remember {
        ImageLoader.Builder(context)
            .components {
                // Registers the OkHttp fetcher for Coil Uri models, so network tile requests go
                // through kachelClient.
                add(OkHttpNetworkFetcherFactory(callFactory = { kachelClient }), Uri::class)
            }
            .diskCache {
                // The cache directory is created with mkdirs before use; 256L keeps the size
                // product a Long, 268,435,456 bytes.
                DiskCache.Builder()
                    .directory(kachelCacheOrdner(context).apply { mkdirs() }.toOkioPath())
                    .maxSizeBytes(256L * 1024 * 1024)
                    .build()
            }
            .build()
    }
}

/**
 * Interaktive Kachel-Karte. Pinch/Drag/Doppeltipp passen Zentrum und Zoom an
 * ([KartenZustand]); Antippen liefert über [onTap] den Geopunkt bzw. über [onPinTap] den Pin.
 *
 * Jede Kachel wird per `offset` relativ zur linken oberen Viewport-Ecke gesetzt.
 * [pins] werden nach Zoom/Mittelpunkt in Web-Mercator projiziert und gezeichnet.
 * Optionale [linien] zeichnet dieselbe Projektion als Geo-Polylinien unter den Pins.
 * Optionales [zeichne] liegt als letzte Zeichenschicht über Tiles, Linien und Punkt-Pins und erhält
 * zusätzlich die Geopunkt-zu-Schirm-Projektion.
 *
 * @param imageLoader Bildlader für Bildpins; ohne ihn werden Pins mit Bild-URL nicht angezeigt.
 */
@Composable
fun KachelKarte(
    zustand: KartenZustand,
    ebene: KachelEbene,
    modifier: Modifier = Modifier,
    interaktiv: Boolean = true,
    pins: List<KartenPin> = emptyList(),
    linien: List<KartenLinie> = emptyList(),
    onTap: ((GeoPunkt) -> Unit)? = null,
    onPinTap: ((KartenPin) -> Unit)? = null,
    imageLoader: ImageLoader? = null,
    /** Eigene Zeichenschicht über Tiles und Pins; erhält die Geopunkt-zu-Schirm-Projektion. */
    zeichne: (DrawScope.(zuSchirm: (GeoPunkt) -> Offset) -> Unit)? = null,
) {
    // Tiles always use this loader; the imageLoader parameter only affects image pins.
    val loader = rememberKachelLoader()
    val density = LocalDensity.current
    // 256 pixels converted to dp, so each tile covers exactly 256 physical pixels and lines up
    // with the 256-pixel world coordinates used in the offsets.
    val kachelDp = with(density) { 256.toDp() }
    val textMessen = rememberTextMeasurer()

    // clipToBounds keeps partly visible tiles and pins from painting outside the map; the dark
    // background shows wherever no tile lies, such as above or below the world or while tiles
    // load.
    BoxWithConstraints(modifier.clipToBounds().background(Color(0xFF2A2A2A))) {
        val w = constraints.maxWidth
        val h = constraints.maxHeight
        // An out-of-range stored zoom is only clamped for rendering here and is not written back
        // to zustand.
        val zoom = zustand.zoom.coerceIn(1, ebene.maxZoom)
        // Tiles per axis at this zoom, e.g. 4 at zoom 2, so the world is 1024 pixels wide there.
        val wHomeDouble = (1 shl zoom).toDouble()
        val centerGlobal = WebMercator.xTile(zustand.lon, zoom) * 256.0
        val centerGlobalY = WebMercator.yTile(zustand.lat, zoom) * 256.0
        // Welt-Pixel der linken oberen Viewport-Ecke — Bezugspunkt für Kacheln, Pins und Gesten.
        val originX = centerGlobal - w / 2.0
        val originY = centerGlobalY - h / 2.0

        val gesten = if (!interaktiv) {
            // Statische Vorschau: kein Gestenhandling.
            Modifier
        } else {
            Modifier
                .pointerInput(zoom, w, h) {
                    // Pinch: gesammelter Faktor, gerundet auf ganze Zoomstufen.
                    var faktor = 1f
                    // Scales multiply into faktor until its rounded base-2 logarithm is a whole
                    // step: 1.5 gives log2 0.58, rounded to 1, one step in; 1.3 gives 0.38 and
                    // keeps accumulating; 0.6 gives -0.74, one step out.
                    detectTransformGestures { centroid, _, zoomFaktor, _ ->
                        faktor *= zoomFaktor
                        val stufen = round(log2(faktor)).toInt()
                        if (stufen != 0) {
                            // Reset so the next step needs a fresh doubling or halving; since zoom
                            // is a pointerInput key, the resulting zoom change also restarts this
                            // block.
                            faktor = 1f
                            // The origin is recomputed from zustand here instead of using
                            // originX/originY, because center changes from dragging do not restart
                            // this block and the captured values would be stale.
                            zoomBei(
                                zoom, ebene, w, h, zustand,
                                WebMercator.yTile(zustand.lat, zoom) * 256.0 - h / 2.0,
                                WebMercator.xTile(zustand.lon, zoom) * 256.0 - w / 2.0,
                                centroid, stufen,
                            )
                        }
                    }
                }
                .pointerInput(zoom, w, h) {
                    // Each drag delta is applied to the center read from zustand at event time, so
                    // successive deltas add up without the block restarting on every move.
                    detectDragGestures { change, drag ->
                        change.consume()
                        verschiebe(
                            zustand,
                            WebMercator.yTile(zustand.lat, zoom) * 256.0,
                            zoom,
                            WebMercator.xTile(zustand.lon, zoom) * 256.0,
                            drag.x, drag.y,
                        )
                    }
                }
                // Doppeltipp = Zoom rein an der Tippstelle.
                .pointerInput(zoom, w, h, pins, originX, originY) {
                    // This block is keyed on the origin and pins, so taps always resolve against
                    // the current view.
                    detectTapGestures(
                        onDoubleTap = { pos ->
                            zoomBei(zoom, ebene, w, h, zustand, originY, originX, pos, +1)
                        },
                        onTap = { pos ->
                            val treffer = pinBei(pins, density, zoom, originX, originY, pos)
                            when {
                                // A hit pin takes precedence; if onPinTap is null the tap is
                                // swallowed and onTap is not called.
                                treffer != null -> onPinTap?.invoke(treffer)
                                onTap != null -> onTap(pos.zuOrt(originY, zoom, originX))
                            }
                        },
                    )
                }
        }

        Box(Modifier.fillMaxSize().then(gesten)) {
            // Sichtbarer Kachelbereich; x wird um die Welt gewickelt, y auf die Welt begrenzt.
            val txMin = floor(originX / 256.0).toInt()
            val txMax = floor((originX + w) / 256.0).toInt()
            val tyMin = max(0, floor(originY / 256.0).toInt())
            // Rows are clamped to 0 until tiles per axis minus one, since the world does not
            // repeat vertically.
            val tyMax = min(wHomeDouble.toInt() - 1, floor((originY + h) / 256.0).toInt())
            for (ty in tyMin..tyMax) for (tx in txMin..txMax) {
                // Positive modulo: at zoom 2, tx = -1 gives ((-1 % 4) + 4) % 4 = 3 and tx = 5
                // gives 1, so the URL repeats the world sideways while the offset below keeps the
                // unwrapped tx.
                val txWrapped = ((tx % wHomeDouble.toInt()) + wHomeDouble.toInt()) % wHomeDouble.toInt()
                val url = ebene.url(zoom, txWrapped, ty)
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    imageLoader = loader,
                    modifier = Modifier
                        .offset {
                            // The offset lambda works in pixels, matching the pixel-based origin.
                            IntOffset(
                                (tx * 256 - originX).roundToInt(),
                                (ty * 256 - originY).roundToInt(),
                            )
                        }
                        .size(kachelDp),
                )
            }

            // Geo-Zeichnung: Linien und Pins gemeinsam projiziert; Linien zuerst, damit Pins obenauf liegen.
            Canvas(Modifier.fillMaxSize()) {
                for (linie in linien) {
                    // A polyline needs at least two points to form a path.
                    if (linie.punkte.size < 2) continue
                    val kurve = Path()
                    linie.punkte.forEachIndexed { index, p ->
                        val q = zumSchirm(zoom, originX, originY, p)
                        // The first point starts the path and each later point extends it with a
                        // straight segment.
                        if (index == 0) kurve.moveTo(q.x, q.y) else kurve.lineTo(q.x, q.y)
                    }
                    drawPath(
                        kurve, linie.farbe,
                        style = Stroke(width = linie.breiteDp.dp.toPx(), cap = StrokeCap.Round),
                    )
                }

                for (pin in pins) {
                    if (pin.bildUrl != null) continue // Bildpins liegen als echte Bilder oben drüber
                    val schirm = zumSchirm(zoom, originX, originY, GeoPunkt(pin.lat, pin.lon))
                    // Radius is converted from dp inside the DrawScope, so circle size follows
                    // screen density.
                    val radiusPx = pin.radiusDp.dp.toPx()
                    drawCircle(Color.White, radiusPx + 2.dp.toPx(), schirm) // Rand
                    drawCircle(pin.farbe, radiusPx, schirm)
                    // Font size scales with the radius, e.g. radiusDp 10 gives 8.5 sp, and the
                    // label is centered by subtracting half its measured size.
                    pin.text?.let { beschriftung ->
                        val schrift = textMessen.measure(
                            text = beschriftung,
                            style = TextStyle(
                                color = Color.White,
                                fontSize = (pin.radiusDp * 0.85f).sp,
                                fontWeight = FontWeight.Bold,
                            ),
                        )
                        drawText(
                            schrift,
                            topLeft = Offset(
                                schirm.x - schrift.size.width / 2f,
                                schirm.y - schrift.size.height / 2f,
                            ),
                        )
                    }
                }

                // zeichne runs last inside this Canvas, above tiles, lines and dot pins, but image
                // pins composed after the Canvas still sit above it.
                val projektion = { p: GeoPunkt -> zumSchirm(zoom, originX, originY, p) }
                zeichne?.invoke(this, projektion)
            }

            // Bildpins: echte Miniaturen als klickbare weiße Karte.
            if (imageLoader != null) {
                for (pin in pins) {
                    // Only pins with an image URL become thumbnails; the rest were drawn as
                    // circles in the Canvas.
                    val bildUrl = pin.bildUrl ?: continue
                    val schirm = zumSchirm(zoom, originX, originY, GeoPunkt(pin.lat, pin.lon))
                    // Half of the 52 dp card in pixels, so subtracting it centers the card on the
                    // pin's point.
                    val kantePx = with(density) { 26.dp.roundToPx() }
                    AsyncImage(
                        model = bildUrl,
                        contentDescription = pin.text,
                        imageLoader = imageLoader,
                        modifier = Modifier
                            .offset {
                                IntOffset(
                                    (schirm.x.roundToInt() - kantePx),
                                    (schirm.y.roundToInt() - kantePx),
                                )
                            }
                            .size(52.dp)
                            .shadow(3.dp, RoundedCornerShape(8.dp))
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .padding(2.5.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .then(
                                if (onPinTap != null) Modifier.clickable { onPinTap(pin) }
                                else Modifier
                            ),
                        contentScale = ContentScale.Crop,
                    )
                }
            }

            // Quellenangabe.
            Text(
                ebene.quelle,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(Color(0x99FFFFFF))
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = Color(0xCC000000),
                fontSize = 9.sp,
            )
        }
    }
}

/**
 * Convert a fractional tile coordinate at the given zoom back to degrees.
 */
private fun Double.lat(zoom: Int): Double = WebMercator.lat(this, zoom)
private fun Double.lon(zoom: Int): Double = WebMercator.lon(this, zoom)

/** Projiziert einen Geopunkt auf Schirmkoordinaten relativ zur linken oberen Viewport-Ecke. */
private fun zumSchirm(zoom: Int, originX: Double, originY: Double, punkt: GeoPunkt): Offset = Offset(
    (WebMercator.xTile(punkt.lon, zoom) * 256.0 - originX).toFloat(),
    (WebMercator.yTile(punkt.lat, zoom) * 256.0 - originY).toFloat(),
)

/**
 * Inverse of zumSchirm: adds the origin to get world pixels, divides by 256 to get tile units,
 * then converts; originY comes before originX in the parameters.
 */
private fun Offset.zuOrt(originY: Double, zoom: Int, originX: Double): GeoPunkt =
    GeoPunkt(((originY + y) / 256.0).lat(zoom), ((originX + x) / 256.0).lon(zoom))

/**
 * Checks every pin, image pins included; lastOrNull lets the last matching pin in the list win,
 * the one drawn on top.
 */
private fun pinBei(
    pins: List<KartenPin>,
    density: Density,
    zoom: Int,
    originX: Double,
    originY: Double,
    offset: Offset,
): KartenPin? = pins.lastOrNull { pin ->
    val schirm = zumSchirm(zoom, originX, originY, GeoPunkt(pin.lat, pin.lon))
    // The hit radius is the pin radius plus 4 dp, so radiusDp 10 accepts taps up to 14 dp from the
    // center.
    val radiusPx = with(density) { (pin.radiusDp + 4).dp.toPx() }
    (schirm - offset).getDistance() <= radiusPx
}

/**
 * Dragging right by dx = 30 moves the center 30 world pixels left, so content follows the finger;
 * centerGlobalY comes before centerGlobal in the parameters.
 */
private fun verschiebe(
    zustand: KartenZustand,
    centerGlobalY: Double,
    zoom: Int,
    centerGlobal: Double,
    dx: Float,
    dy: Float,
) {
    // Ziehen bewegt die Karte mit dem Finger (Drag-Vektor ab -> Zentrum das Gegenteil).
    zustand.setze(((centerGlobalY - dy) / 256.0).lat(zoom), ((centerGlobal - dx) / 256.0).lon(zoom))
}

/**
 * Zoomt um [delta] Stufen; der Geopunkt unter [offset] bleibt dabei unter dem Finger.
 */
private fun zoomBei(
    zoom: Int,
    ebene: KachelEbene,
    width: Int,
    height: Int,
    zustand: KartenZustand,
    originY: Double,
    originX: Double,
    offset: Offset,
    delta: Int,
) {
    // When already at a zoom limit the clamp yields the same zoom and the call returns without
    // touching zustand.
    val neu = (zoom + delta).coerceIn(1, ebene.maxZoom)
    if (neu == zoom) return
    // The geo point under the finger is found at the old zoom, before the zoom changes.
    val tippOrt = offset.zuOrt(originY, zoom, originX)
    // The new center x is that point's world x at the new zoom minus the finger's distance from
    // the viewport center: width 1000 and offset.x 700 put the finger 200 px right of center, so
    // the center lands 200 px left of the point.
    val x = WebMercator.xTile(tippOrt.lon, neu) * 256.0 - (offset.x - width / 2.0)
    val y = WebMercator.yTile(tippOrt.lat, neu) * 256.0 - (offset.y - height / 2.0)
    // The three-argument setze stores the new zoom together with the new center.
    zustand.setze(WebMercator.lat(y / 256.0, neu), WebMercator.lon(x / 256.0, neu), neu)
}
