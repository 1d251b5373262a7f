/*
 * Builds the osmdroid map pieces for album pages inside Compose. The first is a pin map with
 * numbered markers joined by curved arcs. The second is a GPX tour card with the track, start and
 * end circles, and photo thumbnails placed where each photo falls on the track by time. Both
 * create their MapView through newMapView, which configures osmdroid once and picks one of the two
 * tile sources. Compose state for the topo layer and arming is pushed into the existing view on
 * every update. Tour data is loaded by ladeTour off the main thread and reused from vm.tourDaten
 * when already present. Marker bitmaps are drawn by photoPin and circleMarker on software
 * canvases.
 */
package de.mivano.mpd.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.MapPin
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.gpx_load_failed
import de.mivano.mpd.shared.res.gpx_no_points
import de.mivano.mpd.shared.res.tour_default_title
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.filenameEpochSeconds
import de.mivano.mpd.util.GpxTrack
import de.mivano.mpd.util.parseGpx
import de.mivano.mpd.util.positionAt
import de.mivano.mpd.util.tourStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jetbrains.compose.resources.stringResource
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.cos
import kotlin.math.hypot

// ---- Layer constants ----

val OSM_STANDARD =
    XYTileSource(
        "OsmStandard",
        0,
        19,
        256,
        ".png",
        // The addresses are settings (KachelEbene: mpd.tiles.standard / mpd.tiles.topo); the public servers are the default.
        de.mivano.mpd.ui.karte.KachelEbene.STANDARD.basisUrls,
        "© OpenStreetMap",
    )

/**
 * Uses the same 256 px PNG tile scheme as OSM_STANDARD, but offers zoom levels 0 to 17 instead of
 * 0 to 19.
 */
val OPEN_TOPO =
    XYTileSource(
        "OpenTopoMap",
        0,
        17,
        256,
        ".png",
        de.mivano.mpd.ui.karte.KachelEbene.TOPO.basisUrls,
        "© OpenTopoMap",
    )

// ---- osmdroid configuration ----

private var osmConfigured = false

/**
 * Sets osmdroid's process-wide Configuration once: the package name as user agent, plus a base
 * path and tile cache under the app's cache directory. The flag makes later calls return at once.
 * newMapView calls this first, so the settings are in place before the map view it builds exists.
 */
fun ensureOsmdroid(context: Context) {
    if (osmConfigured) return
    val config = Configuration.getInstance()
    config.userAgentValue = context.packageName
    config.osmdroidBasePath = File(context.cacheDir, "osmdroid")
    config.osmdroidTileCache = File(context.cacheDir, "osmdroid/tiles")
    osmConfigured = true
}

// ---- Pin bitmaps ----

fun photoPin(
    context: Context,
    thumb: Bitmap,
): BitmapDrawable {
    // Draws a 52 dp square marker: a white rounded frame with a soft shadow, and the thumbnail
    // cropped to its centre square inside an inset border. At density 2.0 the bitmap is 104 px,
    // the border 5 px and the inner corner radius 12 px. The outer frame uses radius 17 px so its
    // curve follows the inner photo corner.
    val density = context.resources.displayMetrics.density
    val size = (52 * density).toInt()
    val border = 2.5f * density
    val radius = 6f * density
    val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)

    // Square crop of the thumbnail
    val square = minOf(thumb.width, thumb.height)
    // Centre crop: for a 128x96 thumbnail, square is 96 and srcRect is (16, 0, 112, 96), cutting
    // 16 px from each side.
    val srcRect =
        Rect(
            (thumb.width - square) / 2,
            (thumb.height - square) / 2,
            (thumb.width + square) / 2,
            (thumb.height + square) / 2,
        )
    val dstRect = RectF(border, border, size - border, size - border)

    // Drop shadow for the frame
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = Color.WHITE
    // Shadow of radius 3 dp, shifted 1.5 dp down, in semi-transparent black. It is set only on the
    // frame paint, so only the white frame casts it.
    paint.setShadowLayer(3f * density, 0f, 1.5f * density, 0x66000000)
    canvas.drawRoundRect(RectF(0f, 0f, size.toFloat(), size.toFloat()), radius + border, radius + border, paint)

    // Clip to rounded rect and draw the photo
    val clipPath = Path()
    clipPath.addRoundRect(dstRect, radius, radius, Path.Direction.CW)
    // save and restore confine the rounded clip to the photo draw, so the clip does not outlive
    // this step.
    canvas.save()
    canvas.clipPath(clipPath)
    // FILTER_BITMAP_FLAG smooths the scaling from the source square to the destination rect, which
    // generally differ in pixel size.
    canvas.drawBitmap(thumb, srcRect, dstRect, Paint(Paint.FILTER_BITMAP_FLAG))
    canvas.restore()

    return BitmapDrawable(context.resources, out)
}

// Round marker with a white outline and centred bold label
fun circleMarker(
    context: Context,
    text: String,
    fillColor: Int,
    sizeDp: Float,
): BitmapDrawable {
    // Produces a square bitmap sizeDp across with a filled circle, a white ring and bold white
    // text centred both ways. It serves the numbered pins and the S and Z tour ends. At density
    // 2.0 and sizeDp 26, the bitmap is 52 px, the stroke 5 px and the text size 23.92 px.
    val density = context.resources.displayMetrics.density
    val sizePx = sizeDp * density
    val size = sizePx.toInt()
    val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(out)
    val stroke = density * 2.5f
    val center = size / 2f

    val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    fill.color = fillColor
    val outline = Paint(Paint.ANTI_ALIAS_FLAG)
    outline.color = Color.WHITE
    outline.style = Paint.Style.STROKE
    outline.strokeWidth = stroke
    // The stroke straddles the circle's edge, so pulling the radius in by half the stroke keeps
    // the whole ring inside the bitmap: 26 - 2.5 = 23.5 px in the example.
    val circleRadius = center - stroke / 2
    canvas.drawCircle(center, center, circleRadius, fill)
    canvas.drawCircle(center, center, circleRadius, outline)

    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    textPaint.color = Color.WHITE
    textPaint.textSize = sizePx * 0.46f
    textPaint.typeface = Typeface.DEFAULT_BOLD
    textPaint.textAlign = Paint.Align.CENTER
    // ascent is negative and descent positive. Subtracting half their sum moves the baseline below
    // the centre by just enough to put the glyphs' vertical middle on the centre.
    canvas.drawText(text, center, center - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)

    return BitmapDrawable(context.resources, out)
}

private val TrackMagentaArgb = Color.parseColor("#E6007E")
private val PhotoGold = Color.parseColor("#C8922A")

val PinBlueArgb = Color.parseColor("#2E75B6")
private val StartGreenArgb = Color.parseColor("#27AE60")
private val EndRed = Color.parseColor("#E74C3C")

// ---- Map view factory ----

fun newMapView(
    context: Context,
    topo: Boolean,
): ArmableMapView {
    ensureOsmdroid(context)
    val mapView = ArmableMapView(context)
    // This tile source is only the initial one; the AndroidView update blocks swap it whenever the
    // topo state flips.
    mapView.setTileSource(if (topo) OPEN_TOPO else OSM_STANDARD)
    // Multi-touch enables pinch zoom, and the zoom buttons appear on interaction and then fade
    // out.
    mapView.setMultiTouchControls(true)
    mapView.zoomController.setVisibility(CustomZoomButtonsController.Visibility.SHOW_AND_FADEOUT)
    return mapView
}

/**
 * Screens 768 dp wide or narrower get a 240 dp map, wider ones 320 dp. Both map blocks share this
 * height.
 */
@Composable
private fun mapHeight(): Dp = if (LocalConfiguration.current.screenWidthDp <= 768) 240.dp else 320.dp

// ---- Map element ----

@Composable
fun MapElementBlock(elem: PdxElement) {
    // With no pins nothing is drawn. This also keeps empty lists away from arcPoints and
    // BoundingBox.fromGeoPoints.
    if (elem.pins.isEmpty()) return

    // State is keyed on elem.id. A different element therefore starts from its own layer setting
    // and unarmed, while recompositions of the same element keep the user's choices.
    val topo = remember(elem.id) { mutableStateOf(elem.layer == "topo") }
    val armed = remember(elem.id) { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        elem.title?.let {
            Text(
                text = it,
                color = ComposeColor(0xFFE0E0E0),
                fontSize = 16.sp,
                modifier = Modifier.padding(bottom = 8.dp),
            )
        }
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(mapHeight())
                    .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart,
        ) {
            // The factory runs once per AndroidView and builds the markers, the arc and the
            // initial viewport; overlays are created only here. Later recompositions reach the
            // view only through update, which re-applies the tile source and the armed flag.
            AndroidView(
                factory = { ctx ->
                    val mapView = newMapView(ctx, topo.value)
                    val pins = elem.pins

                    // Numbered markers
                    pins.forEachIndexed { index, pin ->
                        val marker = Marker(mapView)
                        marker.position = GeoPoint(pin.lat, pin.lon)
                        // Labels are 1-based in list order, so the first pin shows 1.
                        marker.icon =
                            circleMarker(
                                context = ctx,
                                text = (index + 1).toString(),
                                fillColor = PinBlueArgb,
                                sizeDp = 26f,
                            )
                        // Anchored at the horizontal centre and the bottom edge, so the circle
                        // sits just above its coordinate rather than covering it.
                        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                        // The pin label becomes the marker title, the text osmdroid's marker info
                        // window displays.
                        marker.title = pin.label
                        mapView.overlays.add(marker)
                    }

                    // Arc polyline connecting the pins, drawn below the markers
                    if (pins.size >= 2) {
                        val polyline = Polyline(mapView)
                        // Two or more pins are joined by the curved path from arcPoints rather
                        // than by straight lines.
                        polyline.setPoints(arcPoints(pins))
                        polyline.outlinePaint.color = PinBlueArgb
                        polyline.outlinePaint.alpha = 216 // about 85 % opacity
                        polyline.outlinePaint.strokeWidth = 3f * ctx.resources.displayMetrics.density
                        polyline.outlinePaint.strokeCap = Paint.Cap.ROUND
                        // Index 0 puts the line first in the overlay list, which osmdroid draws
                        // first, so the markers added earlier still paint over it.
                        mapView.overlays.add(0, polyline)
                    }

                    // Fit after layout is known
                    mapView.addOnFirstLayoutListener { _, _, _, _, _ ->
                        if (pins.size == 1) {
                            // Fitting waits for the first layout because it needs the view's pixel
                            // size. A single pin gives a zero-area box, so it is centred at fixed
                            // zoom 12 instead.
                            mapView.controller.setZoom(12.0)
                            mapView.controller.setCenter(GeoPoint(pins[0].lat, pins[0].lon))
                        } else {
                            val bb =
                                BoundingBox
                                    .fromGeoPoints(pins.map { GeoPoint(it.lat, it.lon) })
                            // Fits all pins without animation, with a margin of 48 dp, e.g. 96 px
                            // at density 2.0.
                            mapView.zoomToBoundingBox(bb, false, (48 * mapView.resources.displayMetrics.density).toInt())
                        }
                    }
                    mapView
                },
                modifier = Modifier.fillMaxSize(),
                update = { view ->
                    view.setTileSource(if (topo.value) OPEN_TOPO else OSM_STANDARD)
                    view.setArmed(armed.value)
                },
                onRelease = { it.onDetach() },
            )
            // ArmOverlay and LayerToggle follow the AndroidView in the same Box, so they lie on
            // top of the map. The overlay's callback sets armed to true, and update then passes it
            // to setArmed.
            ArmOverlay(armed.value, { armed.value = true }, Modifier.fillMaxSize())
            // Flipping topo recomposes, and update switches the tile source on the same view
            // without rebuilding overlays.
            LayerToggle(
                topo.value,
                { topo.value = !topo.value },
                Modifier.align(Alignment.TopEnd),
            )
        }
    }
}

// ---- Arc curve: quadratic Bézier between consecutive pins, bent sideways by CURVE ----

private const val CURVE = 0.18

/**
 * Returns one quadratic Bézier per consecutive pin pair, each sampled with t = k/24. After the
 * first segment, k = 0 is skipped because it repeats the previous end. So n pins give 24(n-1)+1
 * points, e.g. 49 for three. One pin yields an empty list, and no pins throws at first(); the
 * caller requires at least two.
 */
fun arcPoints(pins: List<MapPin>): List<GeoPoint> {
    // Longitudes are scaled by the cosine of the first pin's latitude, so a unit east and a unit
    // north cover about the same ground near that latitude. This makes the bend look alike in
    // every direction; x / cosLat undoes the scaling for each sample.
    val cosLat = cos(Math.toRadians(pins.first().lat))
    val result = mutableListOf<GeoPoint>()
    for (i in 0 until pins.size - 1) {
        val ax = pins[i].lon * cosLat
        val ay = pins[i].lat
        val bx = pins[i + 1].lon * cosLat
        val by = pins[i + 1].lat
        val dx = bx - ax
        val dy = by - ay
        // Coincident pins would give len 0. Substituting 1.0 avoids division by zero and makes the
        // offset below zero, so that segment collapses onto the point.
        val len = hypot(dx, dy).takeIf { it > 0 } ?: 1.0
        // The control point is the midpoint pushed along (dy, -dx), perpendicular to the segment
        // and to its right, by CURVE times the segment length. From (lat 0, lon 0) to (lat 0, lon
        // 1) the control point is (lat -0.18, lon 0.5), and the middle sample lands at lat -0.09,
        // so the arc bows south.
        val cx = (ax + bx) / 2 + (dy / len) * len * CURVE
        val cy = (ay + by) / 2 + (-dx / len) * len * CURVE
        for (k in (if (i == 0) 0 else 1)..24) {
            val t = k / 24.0
            val mt = 1 - t
            val x = mt * mt * ax + 2 * mt * t * cx + t * t * bx
            val y = mt * mt * ay + 2 * mt * t * cy + t * t * by
            result.add(GeoPoint(y, x / cosLat))
        }
    }
    return result
}

// ---- Tour element ----

suspend fun ladeTour(
    vm: AppViewModel,
    album: OpenAlbum,
    elem: PdxElement,
    imageLoader: ImageLoader,
    context: Context,
): Any {
    // Builds baseUrl/api/gpx/space/album/file with OkHttp's builder, which percent-encodes each
    // segment. elem.sourceAlbum, when set, names an album other than the open one.
    val gpxUrl =
        vm.baseUrl
            .toHttpUrlOrNull()!!
            .newBuilder()
            .addPathSegment("api")
            .addPathSegment("gpx")
            .addPathSegment(album.summary.space)
            .addPathSegment(elem.sourceAlbum ?: album.summary.name)
            .addPathSegment(elem.file ?: "")
            .build()
            .toString()
    // Download and parsing run on Dispatchers.Default. A track without points raises
    // TourOhnePunkte, which TourElementBlock turns into its own message.
    val track = withContext(Dispatchers.Default) { parseGpx(vm.api.fetchText(gpxUrl)) }
    if (track.points.isEmpty()) throw TourOhnePunkte()

    val marker =
        withContext(Dispatchers.Default) {
            // Photos are placed by time. A photo needs a timestamp from its file name, a position
            // on the track at that time and a decoded thumbnail, and is dropped if any of these is
            // null. The kept index is the position in album.photos, so a tap opens the right photo
            // even when earlier ones were skipped.
            val markers =
                album.photos.mapIndexedNotNull { index, photo ->
                    val ts = filenameEpochSeconds(photo.file) ?: return@mapIndexedNotNull null
                    val pos = positionAt(track, ts) ?: return@mapIndexedNotNull null
                    val request =
                        ImageRequest
                            .Builder(context)
                            .data(photo.mUrl)
                            .size(128)
                            .allowHardware(false)
                            .build()
                    val bitmap =
                        (imageLoader.execute(request).image as? BitmapImage)?.bitmap
                            ?: return@mapIndexedNotNull null
                    TourPhotoMarker(pos.lat, pos.lon, index, photoPin(context, bitmap))
                }
            track.anzeigePunkte // precompute simplified display track off-thread
            markers
        }
    // Typed as Any here; TourElementBlock casts the value back to TourGeladen.
    return TourGeladen(track, marker)
}

/**
 * Shows a tour card: a toolbar with symbol, title and layer switch, the inline map, an optional
 * fullscreen map, then stat chips and an optional elevation profile. Without an open album nothing
 * is shown. Track and markers come from vm.tourDaten when already stored for this key, otherwise
 * from the loading effect below.
 */
@Composable
fun TourElementBlock(
    vm: AppViewModel,
    elem: PdxElement,
    imageLoader: ImageLoader,
) {
    val context = LocalContext.current
    val album = vm.openAlbum ?: return
    val key = tourSchluessel(album, elem)
    // A stored result lets the card draw its map at once without the spinner. The safe cast leaves
    // geladen null for anything that is not a TourGeladen.
    val geladen = vm.tourDaten[key] as? TourGeladen

    val track = remember(elem.id) { mutableStateOf<GpxTrack?>(geladen?.track) }
    val pins = remember(elem.id) { mutableStateOf<List<TourPhotoMarker>>(geladen?.markers ?: emptyList()) }
    // fehler holds the error text; when set, it takes precedence over the track in the map area.
    val fehler = remember(elem.id) { mutableStateOf<String?>(null) }
    val topo = remember(elem.id) { mutableStateOf(elem.mapLayer == "topo") }
    val armed = remember(elem.id) { mutableStateOf(false) }
    val vollbild = remember(elem.id) { mutableStateOf(false) }
    // vollbildNachFoto records that the fullscreen map was closed to open a photo, so the map can
    // be reopened afterwards.
    val vollbildNachFoto = remember(elem.id) { mutableStateOf(false) }

    // Reopen the fullscreen map once a lightbox started from it is closed
    LaunchedEffect(vm.lightboxIndex) {
        // Runs whenever lightboxIndex changes. Null means the lightbox is closed, and the
        // fullscreen map returns only if the lightbox was opened from it.
        if (vm.lightboxIndex == null && vollbildNachFoto.value) {
            vollbildNachFoto.value = false
            vollbild.value = true
        }
    }

    // Do the loading
    LaunchedEffect(key) {
        // A track already taken from tourDaten skips loading. The effect restarts only when the
        // key changes.
        if (track.value != null) return@LaunchedEffect
        try {
            // The factory reads pins.value only while building its view, so the markers are set
            // here together with the track that triggers that build.
            val result = vm.tourHolen(key) { ladeTour(vm, album, elem, imageLoader, context) } as TourGeladen
            pins.value = result.markers
            track.value = result.track
        } catch (e: TourOhnePunkte) {
            fehler.value = Texte.t(Res.string.gpx_no_points)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving the composition or a key change ends the
            // coroutine normally. Otherwise the general catch below would turn it into a load
            // error.
            throw e
        } catch (e: Exception) {
            // Any other exception shows the gpx_load_failed text with the exception's message.
            fehler.value = Texte.t(Res.string.gpx_load_failed, e.message)
        }
    }

    // One map body serves both places. fullscreen false draws the inline map with the arm overlay
    // and fullscreen button; true draws inside KarteVollbild and is always armed. Each call
    // creates its own AndroidView and MapView, so zoom and position are not shared between the
    // inline and fullscreen maps.
    val mapContent: @Composable (Modifier, Boolean) -> Unit = { modifier, fullscreen ->
        Box(modifier = modifier.clipToBounds(), contentAlignment = Alignment.Center) {
            val t = track.value
            when {
                // The order is: error text first, then a spinner while the track is null,
                // otherwise the map.
                fehler.value != null ->
                    Text(
                        text = fehler.value!!,
                        color = MpdRed,
                        fontSize = 14.sp,
                    )
                // Once the track is set, the factory first draws a 6 dp white line and then the 3
                // dp magenta track on top, giving the track a white rim. It then adds the
                // centre-anchored S start and Z end circles and the photo pins.
                t == null ->
                    CircularProgressIndicator()
                else ->
                    AndroidView(
                        factory = { ctx ->
                            val mapView = newMapView(ctx, topo.value)
                            val pts = t.anzeigePunkte.map { GeoPoint(it.lat, it.lon) }
                            val density = ctx.resources.displayMetrics.density

                            // White glow
                            val glow = Polyline(mapView)
                            glow.setPoints(pts)
                            glow.outlinePaint.color = Color.WHITE
                            glow.outlinePaint.alpha = 229
                            glow.outlinePaint.strokeWidth = 6f * density
                            glow.outlinePaint.strokeCap = Paint.Cap.ROUND
                            mapView.overlays.add(glow)
                            // Magenta line
                            val tour = Polyline(mapView)
                            tour.setPoints(pts)
                            tour.outlinePaint.color = TrackMagentaArgb
                            tour.outlinePaint.strokeWidth = 3f * density
                            tour.outlinePaint.strokeCap = Paint.Cap.ROUND
                            mapView.overlays.add(tour)
                            // Start/End markers
                            val start = Marker(mapView)
                            start.position = pts.first()
                            start.icon = circleMarker(ctx, "S", StartGreenArgb, 22f)
                            start.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                            mapView.overlays.add(start)
                            val end = Marker(mapView)
                            end.position = pts.last()
                            end.icon = circleMarker(ctx, "Z", EndRed, 22f)
                            end.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                            mapView.overlays.add(end)
                            // Photo markers
                            pins.value.forEach { photo ->
                                val marker = Marker(mapView)
                                marker.position = GeoPoint(photo.lat, photo.lon)
                                // Photo pin bitmaps were rendered once in ladeTour and are reused
                                // by every map built from this state.
                                marker.icon = photo.pin
                                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                                // Returning true marks the tap as handled, so osmdroid does not
                                // also run its default marker handling.
                                marker.setOnMarkerClickListener { _, _ ->
                                    // Remember that we came from the fullscreen map, so the
                                    // lightbox's LaunchedEffect knows to drop back into it
                                    // when the lightbox closes (instead of closing fully).
                                    if (fullscreen) {
                                        vollbild.value = false
                                        vollbildNachFoto.value = true
                                    }
                                    // photoIndex is the index into album.photos that ladeTour
                                    // kept.
                                    vm.openLightbox(photo.photoIndex)
                                    true
                                }
                                // After the markers are added, the view waits for its first layout
                                // and fits the display points with a 24 dp margin. update then
                                // keeps the tile source in sync and arms the view whenever it is
                                // fullscreen or the inline overlay was armed.
                                mapView.overlays.add(marker)
                            }
                            mapView.addOnFirstLayoutListener { _, _, _, _, _ ->
                                mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(pts), false, (24 * density).toInt())
                            }
                            mapView
                        },
                        modifier = Modifier.fillMaxSize(),
                        update = { view ->
                            view.setTileSource(if (topo.value) OPEN_TOPO else OSM_STANDARD)
                            view.setArmed(fullscreen || armed.value)
                        },
                        onRelease = { it.onDetach() },
                    )
            }
            // The fullscreen map is armed from the moment it opens;
            // the arm overlay only applies to the inline (scrolling) map.
            if (track.value != null && !fullscreen) {
                // Only the inline map gets the arm overlay and the fullscreen button, and only
                // once a track exists, so the spinner and error text stay uncovered.
                ArmOverlay(armed.value, { armed.value = true }, Modifier.fillMaxSize())
                // Opening fullscreen composes KarteVollbild below, while this inline map stays
                // composed.
                VollbildKnopf({ vollbild.value = true })
            }
        }
    }

    // The clip comes before background and border, so both stay inside the 10 dp corners.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Mpd.colors.surface)
                .border(1.dp, ComposeColor(0xFF333333), RoundedCornerShape(10.dp)),
    ) {
        // Toolbar
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = tourSymbol(elem.typeHint),
                fontSize = 18.sp,
                modifier = Modifier.padding(end = 8.dp),
            )
            // The title falls back to the GPX file name, then to the localized default title.
            Text(
                text = elem.title ?: elem.file ?: stringResource(Res.string.tour_default_title),
                color = ComposeColor(0xFFE0E0E0),
                fontSize = 16.sp,
                modifier = Modifier.weight(1f),
            )
            // Both maps read the same topo state, so switching here also changes the fullscreen
            // map.
            LayerToggle(topo.value, { topo.value = !topo.value })
        }
        // Map
        mapContent(
            Modifier
                .fillMaxWidth()
                .height(mapHeight()),
            false,
        )
        // Fullscreen map
        if (vollbild.value) {
            // The close callback resets vollbild. mapContent is called with fullscreen true, which
            // arms the map from the start.
            KarteVollbild({ vollbild.value = false }) { mod ->
                mapContent(mod, true)
            }
        }
        // Stats row + optional elevation profile
        track.value?.let { tr ->
            val stats = remember(tr) { tourStats(tr) }
            // tourStats runs once per track object because of remember(tr), and the chips wrap
            // onto further lines when the row is full.
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                stats.forEach { stat ->
                    Row(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(20.dp))
                                .background(ComposeColor(0xFF0A0A0A))
                                .border(1.dp, ComposeColor(0xFF333333), RoundedCornerShape(20.dp))
                                .padding(horizontal = 10.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = stat.icon, fontSize = 12.sp, modifier = Modifier.padding(end = 4.dp))
                        Text(text = stat.value, color = ComposeColor(0xFFE0E0E0), fontSize = 13.sp)
                    }
                }
            }
            // The profile needs elevation data in the track and the element's showElevation flag.
            if (tr.hasEle && elem.showElevation) {
                ElevationProfile(tr)
            }
        }
    }
}
