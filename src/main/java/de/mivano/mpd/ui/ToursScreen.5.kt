package de.mivano.mpd.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_recycle_all
import de.mivano.mpd.shared.res.tours_stub_dauer
import de.mivano.mpd.shared.res.tours_stub_punkte
import de.mivano.mpd.shared.res.tours_stub_strecke
import de.mivano.mpd.shared.res.tours_stub_unlesbar
import de.mivano.mpd.state.Texte
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.ui.theme.MpdPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

private val StartGreen = Color(0xFF43C98C)
/** Rahmenfarbe der Sammelaktions-Leiste. */
private val StubAmber = Color(0xFFC8922A)

/** Status-Filter-Leiste. */
@Composable
private fun StateFilters(state: String, onState: (String) -> Unit) {
    val c = Mpd.colors
    // Scrolls sideways so the chips stay on one line on narrow screens.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A chip is active only when its value equals state exactly. Clicking calls onState even
        // if the chip is already active.
        STATE_FILTERS.forEach { (sel, labelRes) ->
            val active = state == sel
            // Clip comes before clickable so the ripple keeps the rounded shape. Padding comes
            // last, so the padded area is clickable too.
            Text(
                stringResource(labelRes),
                modifier = Modifier.clip(RoundedCornerShape(14.dp))
                    .border(1.dp, if (active) StartGreen else c.border, RoundedCornerShape(14.dp))
                    .clickable { onState(sel) }.padding(horizontal = 10.dp, vertical = 5.dp),
                color = if (active) StartGreen else c.muted, fontSize = 13.sp,
            )
        }
    }
}

/** Sammelaktions-Leiste. */
@Composable
private fun BulkBar(text: String, enabled: Boolean, onClick: () -> Unit) {
    val c = Mpd.colors
    // The outer padding sits outside the border as a margin. The start padding sits inside it.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp)).border(1.dp, StubAmber, RoundedCornerShape(8.dp))
            .padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, modifier = Modifier.weight(1f), color = c.text, fontSize = 13.sp)
        TextButton(onClick = onClick, enabled = enabled) {
            // When disabled, the label turns muted instead of mpdRed.
            Text(
                stringResource(Res.string.tours_recycle_all),
                color = if (enabled) mpdRed else c.muted, fontSize = 13.sp,
            )
        }
    }
}

/**
 * Maps known reason keys to their localized text and shows any other key unchanged. The keys must
 * match those in stubTextNow.
 */
@Composable
private fun stubText(why: String): String = when (why) {
    "strecke" -> stringResource(Res.string.tours_stub_strecke)
    "punkte" -> stringResource(Res.string.tours_stub_punkte)
    "unlesbar" -> stringResource(Res.string.tours_stub_unlesbar)
    "dauer" -> stringResource(Res.string.tours_stub_dauer)
    else -> why
}

/** Nicht-Compose-Variante. */
private fun stubTextNow(why: String): String = when (why) {
    "strecke" -> Texte.t(Res.string.tours_stub_strecke)
    "punkte" -> Texte.t(Res.string.tours_stub_punkte)
    "unlesbar" -> Texte.t(Res.string.tours_stub_unlesbar)
    "dauer" -> Texte.t(Res.string.tours_stub_dauer)
    else -> why
}

/**
 * A null or blank title falls back to label, so a title of "  " shows the label.
 */
private fun TourListEntry.heading(): String = title?.takeIf { it.isNotBlank() } ?: label
