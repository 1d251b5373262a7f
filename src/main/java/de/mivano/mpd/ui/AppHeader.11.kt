package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.connect_lead
import de.mivano.mpd.shared.res.connect_step
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/** Inhalt des Quick-Connect-Dialogs: Hinweis, QR-Code, Basis-URL und Anleitung. */
@Composable
private fun connectDialogContent(model: AppViewModel, qrText: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(Res.string.connect_lead), fontSize = 13.sp)
        // The outer padding spaces the box from the texts; the inner padding after the background
        // leaves a band of qrPaper on every side of the 220 dp code.
        Box(
            Modifier.padding(vertical = 12.dp)
                .background(qrPaper, RoundedCornerShape(8.dp)).padding(8.dp),
        ) { QrCodeImage(qrText, modifier = Modifier.size(220.dp)) }
        Text(model.baseUrl, color = Mpd.colors.muted, fontSize = 12.sp)
        Text(stringResource(Res.string.connect_step),
            color = Mpd.colors.muted, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
    }
}

private fun connectDialogCopyUrl(
    dienste: SystemDienste,
    model: AppViewModel,
) {
    // Copies the same baseUrl the dialog shows as text, so the clipboard value matches the
    // displayed one; any message from kopiere goes through model.meldung.
    dienste.kopiere("URL", model.baseUrl) { model.meldung(it, true) }
}
