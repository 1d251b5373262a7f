package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.ui.theme.Mpd

// The search pill and the header chip draw a tappable bordered capsule with an
// icon and a hint, or an optional label with a count.
@Composable
private fun SearchPill(vm: AppViewModel, widthDp: Int, hint: String) {
    val m = Mpd.colors
    // The start padding comes before clip and clickable, so the gap stays outside the capsule and
    // its tap area.
    Row(
        Modifier.padding(start = 10.dp).width(widthDp.dp).clip(RoundedCornerShape(19.dp))
            .background(m.surface).border(1.dp, m.border, RoundedCornerShape(19.dp))
            .clickable(remember(vm) { {
                vm.tryOpenModule("search") { vm.search.open = true }
            } })
            .padding(horizontal = 13.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The hint text already describes the pill, so the icon has no description of its own.
        Icon(MpdIcons.search, null, Modifier.padding(end = 8.dp).size(15.dp), tint = m.muted)
        Text(hint, color = m.muted, fontSize = 13.sp, maxLines = 1)
    }
}

@Composable
private fun HeaderChip(
    icon: ImageVector,
    label: String?,
    count: Int? = null,
    onClick: () -> Unit
) {
    val m = Mpd.colors
    Row(
        Modifier
            .padding(start = 10.dp)
            .clip(RoundedCornerShape(19.dp))
            .background(m.surface)
            .border(1.dp, m.border, RoundedCornerShape(19.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no label the chip is icon-only, so "Stats" stands in as its accessibility
        // description.
        Icon(icon, label ?: "Stats", Modifier.size(15.dp), tint = m.text)
        if (label != null) {
            // Only a positive count adds a suffix, so "Queue" with count 3 shows "Queue · 3". A
            // null, zero or negative count leaves the label alone. This local shadows the count
            // parameter.
            val count = if (count != null && count > 0) " · $count" else ""
            Text(label + count, Modifier.padding(start = 6.dp), color = m.text, fontSize = 13.sp)
        }
    }
}
