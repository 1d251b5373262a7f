package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.ui.theme.Mpd

// Avatar of the signed-in user: a round initial button that
// opens a dropdown with the user's name, role and a logout entry.
@Composable
private fun UserAvatar(model: AppViewModel, who: WhoAmI) {
    val c = Mpd.colors
    var open by remember { mutableStateOf(false) }
    // Remembered flag that is never read here.
    var extraOpen by remember { mutableStateOf(false) }
    // The DropdownMenu is placed relative to this Box, so the menu opens at the avatar.
    Box(contentAlignment = Alignment.TopStart) {
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(CircleShape)
                .background(c.blue)
                .clickable { open = true },
            contentAlignment = Alignment.Center
        ) {
            // Takes the first character of the user name in upper case, so "anna" shows "A"; an
            // empty or blank name shows "?".
            Text(
                who.user.take(1).uppercase().ifBlank { "?" },
                color = c.textOnAccent, fontSize = 15.sp, fontWeight = FontWeight.Bold
            )
        }
        // Only a tap on the avatar opens the menu; an outside tap or back press closes it through
        // onDismissRequest.
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                Text(who.user, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(who.role, color = c.muted, fontSize = 12.sp)
            }
            HorizontalDivider()
            // Closes the menu before logging out so it does not stay expanded.
            DropdownMenuItem(
                text = { Text("Abmelden") },
                onClick = { open = false; model.logout() }
            )
        }
    }
}
