/*
 * Shows a full-screen PDF overlay while the view model has an open PDF. The file is downloaded
 * into a "documents" folder under the platform cache, opened as a PdfDokument on the IO
 * dispatcher, and its pages are listed in a lazy column. PdfViewerOverlay owns that document: it
 * keeps the document and any error message in state keyed on the PDF URL, and a disposable effect
 * closes the document when the URL changes or the overlay leaves composition. Each page is a
 * PdfPage, which asks the document for a bitmap on the IO dispatcher using the viewport size and
 * density. seitenSkalierung computes a fit scale for a page measured in PDF points.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package de.mivano.mpd.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.pdf_load_failed_reason
import de.mivano.mpd.shared.res.pdf_page
import de.mivano.mpd.state.Texte

import java.io.File

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.stringResource

/**
 * Zeigt das in [AppViewModel.openPdf] gesetzte PDF. Das Dokument wird in den
 * Cache geladen und im Hintergrund geöffnet; gerendert wird Seite für Seite.
 * Zurück (System oder Button) schließt die Ansicht.
 */
@Composable
fun PdfViewerOverlay(vm: AppViewModel) {
    // With no open PDF the function returns before anything is registered, so the back handler
    // below exists only while a PDF is shown.
    val pdf = vm.openPdf ?: return

    BackHandler { vm.closePdf() }

    // Both states are keyed on the URL, so opening a different PDF starts again with no document
    // and no error.
    val dokument = remember(pdf.url) { mutableStateOf<PdfDokument?>(null) }
    val fehler = remember(pdf.url) { mutableStateOf<String?>(null) }

    LaunchedEffect(pdf.url) {
        try {
            val datei = vm.api.downloadToCache(
                File(vm.plattform.cacheOrdner, "documents"), pdf.url
            )
            // Renderer-Erzeugung ist IO (Datei-Öffnen) — raus von Main.
            var neu: PdfDokument? = null
            try {
                withContext(Dispatchers.IO) { neu = PdfDokument(datei) }
                dokument.value = neu
                // The state now owns the document; clearing the local stops the finally block from
                // closing the document that is being displayed.
                neu = null
            } finally {
                // Ein nach Abbruch noch offenes Dokument wird hier geschlossen.
                runCatching { neu?.close() }
            }
        } catch (e: Exception) {
            // A null or blank exception message falls back to a localized text that includes the
            // exception's simple class name.
            fehler.value = e.message?.takeIf { it.isNotBlank() }
                ?: Texte.t(Res.string.pdf_load_failed_reason, e.javaClass.simpleName)
        }
    }

    // The dispose lambda captures the state object of its own URL, so a URL change closes the
    // previous document rather than the new one.
    DisposableEffect(pdf.url) {
        onDispose {
            runCatching { dokument.value?.close() }
            dokument.value = null
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping the close icon calls the same closePdf as the back handler.
            Icon(
                imageVector = MpdIcons.cross,
                contentDescription = stringResource(Res.string.common_close),
                tint = Color.White,
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.15f))
                    .clickable { vm.closePdf() }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            )
            Text(
                text = pdf.title,
                color = Color.White,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(start = 12.dp)
            )
        }

        // The error text, the loaded document, a spinner and an error view are handed to
        // LoadState, which receives the page list as its content lambda.
        LoadState(
            error = fehler.value,
            data = dokument.value,
            loading = { CircularProgressIndicator() },
            errorContent = { msg ->
                Text(
                    msg,
                    color = Color(0xFFFF7043),
                    modifier = Modifier.padding(16.dp)
                )
            }
        ) { doc ->
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // The constraints are in pixels; width, height and density are passed to every
                // page so each render is sized for this viewport.
                val breitePx = constraints.maxWidth.toFloat()
                val hoehePx = constraints.maxHeight.toFloat()
                val dichte = LocalDensity.current.density
                LazyColumn(
                    state = rememberLazyListState(),
                    modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp)
                ) {
                    // There is one lazy item per page, so a page's PdfPage, and its render, is
                    // only created once that item is composed.
                    items(count = doc.seiten) { idx ->
                        PdfPage(doc, idx, breitePx, hoehePx, dichte)
                    }
                }
            }
        }
    }
}

/**
 * Skalierung einer Seite (in PDF-Punkten) auf das Fenster: passt in Breite
 * und Höhe, höchstens auf Bildschirmdichte (160 dpi-Basis gegenüber 72 pt/Zoll),
 * mindestens 0,05. Ungültige Seitenmaße ergeben 1.
 */
fun seitenSkalierung(
    seiteBreite: Int,
    seiteHoehe: Int,
    fensterBreitePx: Float,
    fensterHoehePx: Float,
    dichte: Float
): Float {
    // Example: a 612 × 792 point page in a 1080 × 2000 px window at density 2.75 gives min(1.765,
    // 2.525, 6.111) = 1.765. A width or height of zero or less skips this branch.
    if (seiteBreite > 0 && seiteHoehe > 0) {
        return min(
            fensterBreitePx / seiteBreite,
            min(fensterHoehePx / seiteHoehe, dichte * 160f / 72f)
        ).coerceAtLeast(0.05f)
    }
    return 1f
}

@Composable
internal fun PdfPage(
    renderer: PdfDokument,
    index: Int,
    breitePx: Float,
    hoehePx: Float,
    dichte: Float
) {
    // The value starts as null, which shows the placeholder. A new index, document or viewport
    // size restarts production and renders the page again.
    val bitmap = produceState<ImageBitmap?>(null, renderer, index, breitePx, hoehePx) {
        value = withContext(Dispatchers.IO) {
            renderer.seite(index, breitePx, hoehePx, dichte)
        }
    }.value

    if (bitmap == null) {
        // Platzhalter im A4-Seitenverhältnis, solange die Seite rendert.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.7072136f)
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // The image's width is the bitmap's pixel width converted to dp, so the page is drawn
            // at its rendered pixel size and centered in the full-width box.
            Image(
                bitmap = bitmap,
                contentDescription = stringResource(Res.string.pdf_page, index + 1),
                modifier = Modifier.width(with(LocalDensity.current) { bitmap.width.toDp() }),
                contentScale = ContentScale.Fit
            )
        }
    }
}
