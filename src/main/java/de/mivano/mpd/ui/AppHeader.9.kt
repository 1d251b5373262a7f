package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.module_locked_short
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

// Menü-Aktionen: jede schließt zuerst das Hamburger-Menü.

private fun onMenuSearch(model: AppViewModel, state: MutableState<Boolean>) {
    // Collapsing comes first so the menu is closed even when tryOpenModule does not run the
    // lambda.
    setMenuExpanded(state, false)
    // The module flag is set only inside the lambda, so tryOpenModule decides whether it opens;
    // unlike the theme picker, contrib and settings entries, which set their flag directly.
    model.tryOpenModule("search") { model.search.open = true }
}

private fun onMenuTours(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.tryOpenModule("tours") { model.toursOpen = true }
}

private fun onMenuMemories(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.tryOpenModule("memories") { model.memories.open = true }
}

private fun onMenuStats(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.tryOpenModule("stats") { model.stats.open = true }
}

private fun onMenuTrails(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.tryOpenModule("trails") { model.trailsOpen = true }
}

private fun onMenuThemePicker(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.themePickerOpen = true
}

private fun onMenuContrib(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.contribOpen = true
}

private fun onMenuTrash(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.zeigePapierkorb() }

private fun onMenuTimelineFolders(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.timelineFoldersOpen = true
}

private fun onMenuSettings(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.settingsOpen = true
}

/** Öffnet die Hilfe-PDF vom Server. */
private fun onMenuHelp(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    // The path is appended with its own slash, so baseUrl must not end in one, or the URL gets a
    // double slash.
    model.openPdfUrl("My Photo Diary", "${model.baseUrl}/hilfe.pdf")
}

private fun onMenuConnect(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.connectOpen = true
}

private fun onMenuUsers(model: AppViewModel, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    model.users.open = true
}

private fun onMenuToggleLanguage(dienste: SystemDienste, state: MutableState<Boolean>) {
    setMenuExpanded(state, false)
    dienste.toggleSprache()
}

/** Abschnittsüberschrift im Menü, in Großbuchstaben. */
@Composable
private fun MenuSection(label: String) {
    val d = Mpd.colors
    // uppercase() is locale-invariant, so section titles are cased the same whatever the device
    // locale.
    Text(label.uppercase(), modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        color = d.muted, fontSize = 10.sp, letterSpacing = 1.sp)
}

/** Einzeiliger Menüeintrag: Icon links + Text, optional mit Schloss-Icon. */
@Composable
internal fun MenuLabel(
    icon: ImageVector,
    label: String,
    enabled: Boolean = true,
    locked: Boolean = false,
) {
    // Deaktivierte Einträge werden in Icon und Text gedimmt.
    val d = Mpd.colors
    // One tint for icon and label keeps them dimmed together; the lock icon below stays muted even
    // when enabled.
    val tint = if (enabled) d.text else d.muted
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so accessibility services read only the label.
        Icon(icon, contentDescription = null, modifier = Modifier.padding(end = 10.dp).size(18.dp),
            tint = tint)
        Text(label, color = tint)
        if (locked) {
            // The lock icon gets a description because it carries state the label text does not
            // show.
            Icon(MpdIcons.lockClosed, contentDescription = stringResource(Res.string.module_locked_short),
                modifier = Modifier.padding(start = 8.dp).size(14.dp), tint = d.muted)
        }
    }
}
