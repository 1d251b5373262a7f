package de.mivano.mpd.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.ui.theme.MpdThemeId
import org.jetbrains.compose.resources.stringResource

/**
 * The close button and an outside tap only dismiss. Picking a row also applies the theme.
 */
@Composable
private fun ThemePickerDialog(model: AppViewModel, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.close)) }
        },
        title = { Text(stringResource(Res.string.theme_picker_title)) },
        text = {
            Column {
                // Builds one row per theme entry, in declaration order. Only the entry equal to
                // model.themeId is highlighted.
                MpdThemeId.entries.forEach { id ->
                    val selected = model.themeId == id
                    // Aktive Auswahl bekommt einen Pale-Hintergrund (Theme-aware).
                    val rowBg =
                        if (selected) Mpd.colors.bluePale else Color.Transparent
                    // Keyed on model, id and onDismiss so the same lambda survives recomposition.
                    // It applies the theme first, then closes the dialog.
                    val select = remember(model, id, onDismiss) {
                        { model.setTheme(id); onDismiss() }
                    }
                    // Clip comes before background and clickable, so both the highlight and the
                    // ripple take the pill shape. Padding comes after clickable, so the padded
                    // area is tappable too.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(CircleShape)
                            .background(rowBg)
                            .clickable(onClick = select)
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = id.icon,
                            modifier = Modifier.padding(end = 12.dp),
                            fontSize = 16.sp,
                        )
                        Text(
                            text = stringResource(id.labelRes),
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun ConnectDialog(model: AppViewModel, onDismiss: () -> Unit) {
    val dienste = LocalSystemDienste.current
    // The QR link uses the URL read at composition. The copy button reads model.baseUrl again when
    // it is clicked.
    val url = model.baseUrl
    // Deep-Link-Schema: mpd://setup?url=<server>
    val link = "mpd://setup?url=$url"
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val copy = remember(dienste, model) {
                { dienste.copyToClipboard(model.baseUrl); model.toast("Kopiert") }
            }
            TextButton(onClick = copy) { Text(stringResource(Res.string.copy)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.close)) }
        },
        title = { Text(stringResource(Res.string.connect_dialog)) },
        text = {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    stringResource(Res.string.connect_text),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                    color = Mpd.colors.inkSoft,
                )
                // The 200 dp white box around the 196 dp centred image leaves a 2 dp white margin
                // on each side. Because the background is fixed white, the code contrasts the same
                // way in every theme.
                Box(
                    modifier = Modifier
                        .padding(vertical = 12.dp)
                        .size(200.dp)
                        .clip(RoundedCornerShape(10.dp))
                        // QR-Code auf weißem Grund.
                        .background(Color(0xFFFFFFFF)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Low error correction keeps the module count down for a given link, so each
                    // module is larger within 196 dp.
                    Image(
                        painter = rememberQrPainter(
                            content = link,
                            errorCorrectionLevel = QrCodeErrorCorrectionLevel.Low,
                        ),
                        contentDescription = "QR",
                        modifier = Modifier.size(196.dp),
                    )
                }
                // Shows the same value the copy button puts on the clipboard.
                Text(
                    model.baseUrl,
                    textAlign = TextAlign.Center,
                    fontFamily = FontFamily.Monospace,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = Mpd.colors.ink,
                )
            }
        },
    )
}
