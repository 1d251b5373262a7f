package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.header_menu
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/** Hamburger-Menü mit Icon-Button und Dropdown. Zeigt außerdem die Dialoge
 *  Über, Thema und Verbinden, sobald sie geöffnet sind. */
@Composable
private fun HamburgerMenu(model: AppViewModel) {
    val palette = Mpd.colors
    val dienste = LocalSystemDienste.current
    val menuOpen = remember { mutableStateOf(false) }
    val aboutOpen = remember { mutableStateOf(false) }

    Box(Modifier.padding(start = 8.dp), contentAlignment = Alignment.TopStart) {
        Icon(
            MpdIcons.Menu,
            contentDescription = stringResource(Res.string.header_menu),
            tint = palette.text,
            modifier = Modifier
                .clip(CircleShape)
                .clickable { menuOpen.value = true }
                .padding(horizontal = 10.dp, vertical = 6.dp)
                .size(24.dp)
        )
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = { menuOpen.value = false }) {
            // Both states are passed down so a menu item can close the menu and open the About
            // dialog.
            DropdownMenuItems(model, dienste, palette, menuOpen, aboutOpen)
        }
    }

    if (aboutOpen.value) AboutDialog { aboutOpen.value = false }

    // Theme and connect flags live on the model, unlike the About flag, so they survive this
    // composable leaving composition.
    if (model.themePickerOpen) ThemePickerDialog(model) { model.themePickerOpen = false }
    if (model.connectOpen) ConnectDialog(model) { model.connectOpen = false }
}
