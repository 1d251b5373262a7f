package de.mivano.mpd.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tour_used_in
import de.mivano.mpd.shared.res.tours_badge_old
import de.mivano.mpd.shared.res.tours_badge_open
import de.mivano.mpd.shared.res.tours_state_stub
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

internal val StartGreen = Color(0xFF43C98C)
private val StubAmber = Color(0xFFC8922A)

// Badges are only drawn for entries that belong to a folder.
@Composable
internal fun TourBadges(entry: TourListEntry) {
    if (entry.folder.isEmpty()) return
    val colors = Mpd.colors
    // The row scrolls horizontally instead of wrapping, so many usages still take one line.
    Row(
        modifier = Modifier
            .padding(top = 3.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Exactly one of two forms appears: one green badge per usage, or a single muted "open"
        // badge when usedIn is empty.
        if (entry.usedIn.isNotEmpty()) {
            for (use in entry.usedIn) {
                Badge(stringResource(Res.string.tour_used_in, use.label), StartGreen)
            }
        } else {
            Badge(stringResource(Res.string.tours_badge_open), colors.muted)
        }
        // A null stub adds no badge; otherwise the label and stubText are joined by a middle dot.
        entry.stub?.let { stub ->
            Badge(stringResource(Res.string.tours_state_stub) + " \u00b7 " + stubText(stub), StubAmber)
        }
        // The match is exact and case-sensitive against "tours".
        if (entry.kind == "tours") {
            Badge(stringResource(Res.string.tours_badge_old), colors.muted)
        }
    }
}

@Composable
private fun Badge(text: String, color: Color) {
    // The border is drawn at 60% alpha of the text colour.
    Text(
        text,
        modifier = Modifier
            .border(1.dp, color.copy(alpha = 0.6f), RoundedCornerShape(8.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = color,
        fontSize = 10.sp,
        maxLines = 1
    )
}
