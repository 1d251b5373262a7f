package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.settings_scope_both
import de.mivano.mpd.shared.res.settings_scope_personal
import de.mivano.mpd.shared.res.settings_scope_shared
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ThemePillShell(label: String, onClick: () -> Unit) {
    val colors = Mpd.colors
    val shape = RoundedCornerShape(18.dp)
    // Modifier order matters: clip precedes background so the fill follows the rounded shape, and
    // the start padding sits outside the click target while the horizontal padding sits inside it.
    Box(
        modifier = Modifier
            .padding(start = 10.dp)
            .height(36.dp)
            .clip(shape)
            .background(colors.surface)
            .border(1.dp, colors.border, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = colors.text, fontSize = 14.sp, maxLines = 1) }
}

/**
 * Memories theme cycle pill — the full theme label, or only the part before the first
 * space when [compact]. Tap cycles the memories theme.
 */
@Composable
fun MemoriesThemePill(vm: AppViewModel, compact: Boolean = false) {
    val full = MEMORIES_THEME_LABELS[vm.memories.theme] ?: "🎨 Auto"
    // Compact keeps the text before the first space, so "🎨 Auto" becomes "🎨"; a label without a
    // space stays whole.
    ThemePillShell(if (compact) full.substringBefore(" ") else full) { vm.memories.cycleTheme() }
}

/**
 * Memories scope pill — opens a dropdown of the scopes once the user settings are
 * loaded; the current scope is marked with a check.
 */
@Composable
fun MemoriesScopePill(vm: AppViewModel) {
    // Null until the user settings load; the pill then shows "…" and a tap does not open the menu.
    val current = vm.userSettings?.memoriesScope
    var open by remember { mutableStateOf(false) }
    val options = listOf(
        "both" to stringResource(Res.string.settings_scope_both),
        "shared" to stringResource(Res.string.settings_scope_shared),
        "personal" to stringResource(Res.string.settings_scope_personal),
    )
    Box(contentAlignment = Alignment.TopStart) {
        // A loaded scope matching no option also shows "…", but the menu still opens.
        val label = options.find { it.first == current }?.second ?: "…"
        ThemePillShell(label) { if (current != null) open = true }
        DropdownMenu(
            expanded = open,
            onDismissRequest = { open = false },
        ) {
            // Choosing the already-selected scope only closes the menu and saves nothing.
            options.forEach { (value, text) ->
                DropdownMenuItem(
                    text = { Text((if (value == current) "✓ " else "") + text) },
                    onClick = {
                        open = false
                        if (value == current) return@DropdownMenuItem
                        vm.saveSettingsSync(memoriesScope = value)
                    },
                )
            }
        }
    }
}
