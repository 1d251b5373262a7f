/*
 * Shows a map in fullscreen with two Compose pieces: a small overlay button for the top-right
 * corner of an enclosing Box, and a dialog that draws a caller-supplied map edge to edge. The
 * button only reports clicks. The dialog stays visible while it is composed, so the caller must
 * stop composing it when onClose is called.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_back
import de.mivano.mpd.shared.res.map_fullscreen

import org.jetbrains.compose.resources.stringResource

/** Runder Knopf oben rechts in der Karte, der das Vollbild öffnet. */
@Composable
fun BoxScope.VollbildKnopf(onClick: () -> Unit) {
    // Clip comes before background and clickable, so the dark fill and the click ripple stay
    // inside the rounded corners.
    Box(
        Modifier.align(Alignment.TopEnd).padding(10.dp).clip(RoundedCornerShape(8.dp))
            .background(Color(0xCC1A1A1A)).clickable(onClick = onClick).size(38.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(MpdIcons.Maximize, stringResource(Res.string.map_fullscreen), Modifier.size(20.dp), tint = Color.White)
    }
}

/** Zeigt die Karte in einem randlosen Vollbild-Dialog mit einem Zurück-Knopf oben links, der [onClose] auslöst. */
@Composable
fun KarteVollbild(onClose: () -> Unit, karte: @Composable (Modifier) -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog fill the screen. Dismissing the dialog also
    // calls onClose.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.TopStart) {
            // The map is drawn first, so the back button declared after it sits on top.
            karte(Modifier.fillMaxSize())
            Box(Modifier.align(Alignment.TopStart).padding(4.dp), contentAlignment = Alignment.TopStart) {
                BackButton(stringResource(Res.string.common_back), Color.White, onClick = onClose)
            }
        }
    }
}
