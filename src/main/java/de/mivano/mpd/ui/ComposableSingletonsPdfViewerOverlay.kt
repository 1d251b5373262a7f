/*
 * Holds composable lambdas as single shared values: a vertically scrolling list of PDF pages sized
 * to the space it is given, a centred loading indicator, and an error message. Each lambda is read
 * through its property and invoked where the viewer needs that state.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Suppress("unused")
object ComposableSingletonsPdfViewerOverlay {
    internal val pages: @Composable (PdfDokument) -> Unit = { rend ->
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val dichte = density.density
            val breiteDp = maxWidth
            val hoeheDp = maxHeight
            // Converts the box constraints to pixels so every PdfPage receives the same size; a
            // 400dp-wide box at density 2.5 gives breitePx 1000.
            val breitePx = with(density) { breiteDp.toPx() }
            val hoehePx = with(density) { hoeheDp.toPx() }

            LazyColumn(
                modifier = Modifier.fillMaxSize()
            ) {
                // rend.seiten is the page count; each item receives the page index
                items(rend.seiten) { seite ->
                    PdfPage(rend, seite, breitePx, hoehePx, dichte = dichte)
                }
            }
        }
    }

    internal val loadingContent: @Composable () -> Unit =
        { LoadingCenter() }

    /**
     * The message is drawn in the theme's error colour, so it follows light and dark schemes.
     */
    internal val errorText: @Composable (String) -> Unit = { fehlermeldung ->
        ErrorCenter(
            text = fehlermeldung,
            color = MaterialTheme.colorScheme.error,
            padding = 24.dp
        )
    }
}
