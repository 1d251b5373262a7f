package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_copy
import de.mivano.mpd.shared.res.share_fresh_hint
import de.mivano.mpd.shared.res.share_fresh_title
import de.mivano.mpd.shared.res.share_mail_pill
import de.mivano.mpd.shared.res.share_share
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

internal fun readFlag(state: MutableState<Boolean>) = state.value

/**
 * dismissAndRun calls this with false before running its action.
 */
internal fun writeFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Block mit dem frisch erzeugten Link und Aktionen zum Kopieren, Teilen und Mailen. */
@Composable
internal fun FreshLinkBlock(
    url: String,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    onMail: () -> Unit,
) {
    // The modifier order matters. The 12 dp top padding comes before clip and background, so the
    // gap stays outside the pale rounded box. The 10 dp padding comes after, so it insets the
    // content inside the box.
    Column(
        modifier = Modifier
            .fillMaxWidth().padding(top = 12.dp).clip(RoundedCornerShape(8.dp))
            .background(Mpd.colors.bluePale).padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(Res.string.share_fresh_title), fontSize = 13.sp,
            fontWeight = FontWeight.Medium, color = Mpd.colors.text,
        )
        // Die URL klein, umbrechend — darunter die drei Aktions-Pills.
        Text(
            url, fontSize = 12.sp, color = Mpd.colors.text,
            lineHeight = 17.sp, modifier = Modifier.padding(vertical = 6.dp),
        )
        // The row scrolls horizontally, so on narrow widths the three pills are scrolled to rather
        // than squeezed or clipped.
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top,
        ) {
            OutlinePill(stringResource(Res.string.share_copy), icon = MpdIcons.link, onClick = onCopy)
            OutlinePill(stringResource(Res.string.share_share), icon = MpdIcons.share, onClick = onShare)
            OutlinePill(stringResource(Res.string.share_mail_pill), icon = MpdIcons.mail, onClick = onMail)
        }
        Text(
            stringResource(Res.string.share_fresh_hint), fontSize = 11.sp,
            lineHeight = 16.sp, color = Mpd.colors.muted, modifier = Modifier.padding(top = 6.dp),
        )
    }
}

/**
 * Whatever message the copy call hands back is forwarded to meldung with the second argument true.
 */
private fun copyAndReport(sys: SystemDienste, label: String, text: String, vm: AppViewModel) {
    sys.kopiere(label, text) { vm.meldung(it, true) }
}

/**
 * The same pattern as copyAndReport: any message from the share call goes to meldung with true.
 */
private fun shareTextAndReport(sys: SystemDienste, text: String, vm: AppViewModel) {
    sys.teileText(text) { vm.meldung(it, true) }
}

// Schließt den Dialog über das Flag und führt danach die Aktion aus.
private fun dismissAndRun(state: MutableState<Boolean>, next: () -> Unit) { writeFlag(state, false); next() }
