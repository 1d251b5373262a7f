package de.mivano.mpd.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.about_version
import de.mivano.mpd.shared.res.tl_theme_dark
import org.jetbrains.compose.resources.stringResource

/**
 * The 600 dp threshold is checked against the smallest window side, so rotating the device never
 * flips the result.
 */
@Composable
fun istTablet(): Boolean = kleinsteFensterSeiteDp() >= 600

/** Fensterbreite in dp. */
@Composable
fun fensterBreiteDp(): Int {
    val size = LocalWindowInfo.current.containerSize
    // toInt() truncates the fractional dp. For example, 1080 px at density 2.625 gives 411.43 dp,
    // which becomes 411.
    return with(LocalDensity.current) { size.width.toDp().value.toInt() }
}

/**
 * Kleinste Fensterseite in dp — ein Smallest-Width-Breakpoint,
 * unabhängig davon, ob das Gerät gerade quer oder hochkant gehalten wird.
 */
@Composable
fun kleinsteFensterSeiteDp(): Int {
    val size = LocalWindowInfo.current.containerSize
    // The smaller side is picked in pixels before conversion, so 1080×2400 px gives 411 dp in both
    // orientations.
    return with(LocalDensity.current) { minOf(size.width, size.height).toDp().value.toInt() }
}

// ── About ─────────────────────────────────────────────────────────────────────

@Composable
private fun AboutDialog(onDismiss: () -> Unit) {
    val versionName = LocalSystemDienste.current.versionName
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
        title = { Text("About") },
        text = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("where your memories stay yours.", fontSize = 14.sp)
                Spacer(Modifier.height(12.dp))
                Text(stringResource(Res.string.about_version, versionName), fontSize = 13.sp)
                Spacer(Modifier.height(12.dp))
                Text("\u00A9 2026 Max Mustermann", fontSize = 13.sp)
            }
        }
    )
}

// ── Chrome-Theme-Pill ─────────────────────────────────────────────────────────

@Composable
private fun AppThemePill(
    vm: AppViewModel,
    compact: Boolean = false,
) {
    // Compact mode shows only the icon, without the separating space.
    val name = vm.themeId.icon + if (compact) "" else " " + stringResource(vm.themeId.labelRes)
    // Keyed on vm, so the same callback instance survives recompositions until vm changes.
    val onClickCb = remember(vm) { { vm.themePickerOpen = true } }
    ThemePillShell(name, onClickCb)
}

@Composable
private fun TimelineThemePill(
    vm: AppViewModel,
    compact: Boolean = false,
) {
    // An unmapped timelineTheme falls back to the dark label.
    val name = stringResource(TIMELINE_THEME_LABELS[vm.timelineTheme] ?: Res.string.tl_theme_dark)
    // Compact mode keeps the text before the first space. A name without a space stays whole.
    val label = if (compact) name.substringBefore(" ") else name
    val onClickCb = remember(vm) { { vm.cycleTimelineTheme() } }
    ThemePillShell(label, onClickCb)
}
