/*
 * Shows one photo page of a full-screen pager on Android, and hides the system bars while the
 * lightbox is shown. A Coil request loads a base bitmap into `stage`, and `Ready` then places it
 * in a `SubsamplingScaleImageView`. Zooming past the trigger sets `wantOriginal`, which starts a
 * one-time download into `originalFile`. After the next gesture ends, the `update` block hands
 * that file to `swapToOriginal`, keeping the current zoom and centre. Horizontal drags the view
 * does not use are passed to `PagerState`, and all page state is remembered per photo and edit
 * version, so a new edit starts from `Loading` again.
 */
package de.mivano.mpd.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.media.ExifInterface
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.Photo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.lb_decode_failed
import de.mivano.mpd.shared.res.lb_load_failed
import de.mivano.mpd.shared.res.lb_original_failed
import de.mivano.mpd.shared.res.lb_original_loading
import de.mivano.mpd.state.Texte
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import java.io.File

/**
 * Factor over the view's fit scale (`minScale`) that triggers the original download; with
 * `minScale` 0.5 the threshold is 0.65.
 */
private const val ORIGINAL_TRIGGER = 1.3f

/** Nur die Lightbox ist Vollbild: alle System-Leisten während ihrer Zeit verstecken
 * (per Wischen kurz einblendbar). */
@Composable
fun SystemleistenAusblenden() {
    val view = LocalView.current
    DisposableEffect(Unit) {
        // If the view's context is not itself an `Activity`, `window` and `controller` stay null
        // and the bars are neither hidden nor restored.
        val window = (view.context as? Activity)?.window
        val controller = window?.let { WindowInsetsControllerCompat(it, view) }
        controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller?.hide(WindowInsetsCompat.Type.systemBars())
        // Restores the bars when the lightbox leaves composition, so the other screens get them
        // back.
        onDispose { controller?.show(WindowInsetsCompat.Type.systemBars()) }
    }
}

/** Eine Lightbox-Seite: zeigt das Foto zoombar; ab deutlichem Zoom wird das
 * Original nachgeladen und an Stelle der Basis-Bitmap eingesetzt. */
@Composable
fun PhotoPage(
    vm: AppViewModel,
    photo: Photo,
    imageLoader: ImageLoader,
    pagerState: PagerState,
    onSwipeUp: () -> Unit,
    onTap: () -> Unit,
    onDismissDrag: (Float) -> Unit,
    onDismissDragEnd: (Float, Float) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Horizontales Ziehen, das die View nicht selbst verbraucht, steuert den Pager;
    // beim Loslassen entscheidet die Geschwindigkeit über die Zielseite.
    val dragListener = remember(pagerState) {
        // Remembered per `pagerState`, so `startPage` and `dragging` keep their values across
        // recompositions during a drag.
        object : PagerAwareScaleImageView.PagerDragListener {
            var startPage = 0
            var dragging = false

            override fun onDrag(deltaX: Float) {
                // Startseite nur zu Beginn des Ziehens merken, solange der Pager nicht schon scrollt:
                // dispatchRawDelta zählt nicht als Scrollen, und ab halber Breite wechselt currentPage.
                if (!dragging && !pagerState.isScrollInProgress) startPage = pagerState.currentPage
                dragging = true
                // Negated because a finger moving right (positive `deltaX`) must pull the previous
                // page in, which lowers the pager's scroll offset.
                pagerState.dispatchRawDelta(-deltaX)
            }

            override fun onDragEnd(velocityX: Float) {
                dragging = false
                // A fast fling moves one page from where the drag began, and a slow release keeps
                // whatever page is current. For example, with `startPage` 3 and velocity -1500 the
                // target is 4; `coerceIn` keeps the result inside `0..pageCount-1`, so a fling
                // past the first or last page stays there.
                val target = when {
                    velocityX < -1000f -> startPage + 1
                    velocityX > 1000f -> startPage - 1
                    else -> pagerState.currentPage
                }.coerceIn(0, pagerState.pageCount - 1)
                scope.launch {
                    pagerState.animateScrollToPage(target)
                }
            }

            override fun onDragCancel() {
                dragging = false
                // A cancelled drag animates back to the current page instead of leaving the pager
                // between two pages.
                scope.launch { pagerState.animateScrollToPage(pagerState.currentPage) }
            }
        }
    }
    // Nach einer Bearbeitung (neue Version) wird die Seite neu geladen.
    val edit = vm.editVersions[photo.file]
    var stage by remember(photo, edit) { mutableStateOf<PageStage>(PageStage.Loading) }
    // Zustand des Original-Nachladens.
    var wantOriginal by remember(photo, edit) { mutableStateOf(false) }
    var originalFile by remember(photo, edit) { mutableStateOf<File?>(null) }
    var originalError by remember(photo, edit) { mutableStateOf(false) }
    // Das Original wird nur einmal eingesetzt.
    var originalSwapped by remember(photo, edit) { mutableStateOf(false) }
    // Zählt Gestenenden hoch, damit der update-Block erneut läuft und ein
    // während der Geste zurückgestellter Tausch nachgeholt wird.
    var zoomTick by remember(photo, edit) { mutableStateOf(0) }
    var showLoadingHint by remember(photo, edit) { mutableStateOf(false) }
    // Große Displays laden die volle Auflösung, sofern vorhanden; sonst die XL-Stufe.
    val fullUrl = photo.fullUrl
    // For example, a 1080×2400 screen has 2400 > 2048 and takes `fullUrl` when it is non-null, and
    // `xlUrl` otherwise.
    val baseImageUrl = context.resources.displayMetrics.let { m ->
        if (maxOf(m.widthPixels, m.heightPixels) > 2048) fullUrl ?: photo.xlUrl else photo.xlUrl
    }
    LaunchedEffect(photo, edit) {
        // Hardware bitmaps are turned off, so the result is a regular bitmap that the scale view
        // and the rotation in `swapToOriginal` can work with.
        val req = ImageRequest.Builder(context).data(baseImageUrl).allowHardware(false)
            // A new edit version is a new picture under the same URL: its own cache keys.
            .apply { edit?.let { memoryCacheKey("$baseImageUrl#$it"); diskCacheKey("$baseImageUrl#$it") } }
            .build()
        // A success whose image is not a `BitmapImage` counts as a decode failure; an error shows
        // the exception message, or localized text if it has none.
        stage = when (val result = imageLoader.execute(req)) {
            is SuccessResult -> {
                val bitmap = (result.image as? BitmapImage)?.bitmap
                if (bitmap != null) PageStage.Ready(bitmap)
                else PageStage.Failed(Texte.t(Res.string.lb_decode_failed))
            }
            is ErrorResult -> PageStage.Failed(result.throwable.message ?: Texte.t(Res.string.lb_load_failed))
        }
    }
    // Original einmal herunterladen; ein Fehler gilt bis zum nächsten Neuladen der Seite.
    LaunchedEffect(wantOriginal) {
        // Keyed only on `wantOriginal`, so this runs once when it turns true. The guards prevent a
        // second download after a success, and a retry after an error, until the photo or edit
        // changes and resets these states.
        if (!wantOriginal || originalFile != null || originalError) return@LaunchedEffect
        try {
            originalFile = vm.api.downloadToCache(File(context.cacheDir, "originals"), photo.originalUrl)
        } catch (e: Exception) {
            originalError = true
        }
    }
    // Restarts whenever the download state changes; a restart cancels the pending `delay`, so the
    // hint appears only when the download is still running after 400 ms.
    LaunchedEffect(wantOriginal, originalFile, originalError) {
        if (!wantOriginal || originalFile != null || originalError) {
            showLoadingHint = false
        } else {
            delay(400) // schnelle Cache-Treffer zeigen keinen Hinweis
            if (originalFile == null && !originalError) showLoadingHint = true
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (val s = stage) {
            PageStage.Loading -> CircularProgressIndicator()
            is PageStage.Failed -> Text(
                text = s.message,
                modifier = Modifier.padding(24.dp),
                color = MaterialTheme.colorScheme.error,
            )
            is PageStage.Ready -> {
                // `factory` runs once per view; later changes reach the view only through
                // `update`.
                AndroidView(
                    factory = { ctx ->
                        PagerAwareScaleImageView(ctx).apply {
                            pagerDragListener = dragListener
                            // Each finished gesture bumps `zoomTick`, and that change makes
                            // `update` run again.
                            onGestureEnd = { zoomTick++ }
                            this.onSwipeUp = onSwipeUp
                            this.onDismissDrag = onDismissDrag
                            this.onDismissDragEnd = onDismissDragEnd
                            setOnClickListener { onTap() }
                            // Tiles are decoded down to 160 dpi rather than the library's higher
                            // default, which lowers memory use when showing large originals.
                            setMinimumTileDpi(160)
                            // 6× auf der Basis; erst nach dem Original-Swap 3×.
                            maxScale = 6f
                            // The base bitmap is shown as it is; the file's EXIF rotation is
                            // applied only once the original is swapped in.
                            orientation = SubsamplingScaleImageView.ORIENTATION_0
                            setImage(ImageSource.cachedBitmap(s.xl))
                            // Deutlich über den Einpass-Zoom hinaus: Original anfordern.
                            setOnStateChangedListener(object :
                                SubsamplingScaleImageView.OnStateChangedListener {
                                override fun onScaleChanged(newScale: Float, origin: Int) {
                                    // For example, with `minScale` 0.4 any scale above 0.52
                                    // requests the original; setting the flag again has no effect.
                                    if (newScale > minScale * ORIGINAL_TRIGGER) wantOriginal = true
                                }
                                override fun onCenterChanged(newCenter: PointF?, origin: Int) {}
                            })
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { view ->
                        zoomTick // lesen, damit der Block nach jeder Geste neu läuft
                        val original = originalFile
                        if (original != null && !originalSwapped && !view.isTouching) {
                            // Set before swapping, so later recompositions never swap a second
                            // time, even if the swap returns early.
                            originalSwapped = true
                            swapToOriginal(view, s.xl, original)
                        }
                    },
                )
                if (showLoadingHint) {
                    Text(
                        text = stringResource(Res.string.lb_original_loading),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(24.dp)
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(horizontal = 12.dp, vertical = 4.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (originalError) {
                    Text(
                        text = stringResource(Res.string.lb_original_failed),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(24.dp)
                            .background(Color.Black.copy(alpha = 0.5f))
                            .padding(horizontal = 12.dp, vertical = 4.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/** Tauscht die Basis-Bitmap gegen die Originaldatei und übernimmt dabei Zoom und
 * Mitte, umgerechnet auf die Originalgröße und die EXIF-Drehung der Datei. */
private fun swapToOriginal(view: SubsamplingScaleImageView, base: Bitmap, file: File) {
    // Reads only the header, which gives the raw pixel size without decoding the image.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, bounds)
    val rawW = bounds.outWidth
    val rawH = bounds.outHeight
    // An unreadable file leaves the base bitmap in place; because `originalSwapped` is already
    // true, no retry follows.
    if (rawW <= 0 || rawH <= 0) return
    val orientation = exifRotation(file)
    // For 90° and 270° the raw width and height trade places, giving the upright size of the
    // original.
    val origW = if (orientation == 90 || orientation == 270) rawH else rawW
    val origH = if (orientation == 90 || orientation == 270) rawW else rawH
    // Ratio of upright original width to base width. For example, 6000 / 2048 ≈ 2.93; the height
    // is assumed to scale by the same factor.
    val sx = origW.toFloat() / base.width
    // Aktuellen Zustand vor dem setImage übernehmen und umrechnen.
    val carry = view.state?.let { st ->
        // Mitte in Originalpixeln, danach in die Lage der Rohdatei gedreht.
        val cx = st.center.x * sx
        val cy = st.center.y * sx
        // Converts the upright centre into raw-file coordinates. For example, at 90° with `origW`
        // 4000, the upright point (1000, 500) becomes (500, 3000).
        val mittel = when (orientation) {
            90 -> cy to origW - cx
            180 -> origW - cx to origH - cy
            270 -> origH - cy to cx
            else -> cx to cy
        }
        // Dividing by `sx` keeps the on-screen size the same. For example, a scale of 1.5 on the
        // base with `sx` 3 becomes 0.5 on the original. The orientation travels with the state.
        ImageViewState(st.scale / sx, PointF(mittel.first, mittel.second), orientation)
    }
    val pixels = if (orientation == 0) base else {
        // Vorschau in die Lage der Rohdatei zurückdrehen.
        val m = Matrix().apply { postRotate(-orientation.toFloat()) }
        // Rotates the preview back into the raw file's orientation, so the view can apply
        // `orientation` to both preview and tiles alike; `true` filters the result.
        Bitmap.createBitmap(base, 0, 0, base.width, base.height, m, true)
    }
    // Giving the raw size from the header lets the view lay out the full image at once, while
    // `backing` fills the screen until tiles are decoded.
    val source = ImageSource.uri(Uri.fromFile(file)).dimensions(rawW, rawH)
    val backing = ImageSource.cachedBitmap(pixels)
    // Lowers the zoom limit from 6× to 3×, now measured against the original's larger pixel size.
    view.maxScale = 3f
    // Without saved state (the view has none yet), the orientation is set directly instead of
    // through `ImageViewState`.
    if (carry != null) view.setImage(source, backing, carry)
    else { view.orientation = orientation; view.setImage(source, backing) }
}

/**
 * Maps the EXIF orientation tag to degrees. Mirrored orientations, a missing tag and any read
 * error all give 0.
 */
private fun exifRotation(file: File): Int =
    try {
        when (ExifInterface(file.path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL,
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: Exception) {
        0
    }
