package de.mivano.mpd.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.about_version
import de.mivano.mpd.shared.res.connect_lead
import de.mivano.mpd.shared.res.connect_step
import de.mivano.mpd.shared.res.header_menu
import de.mivano.mpd.shared.res.header_search_hint
import de.mivano.mpd.shared.res.header_search_hint_short
import de.mivano.mpd.shared.res.menu_connect
import de.mivano.mpd.shared.res.menu_contrib
import de.mivano.mpd.shared.res.menu_filter_all
import de.mivano.mpd.shared.res.menu_filter_personal
import de.mivano.mpd.shared.res.menu_filter_shared
import de.mivano.mpd.shared.res.menu_help
import de.mivano.mpd.shared.res.menu_item_128
import de.mivano.mpd.shared.res.menu_item_13
import de.mivano.mpd.shared.res.menu_item_14
import de.mivano.mpd.shared.res.menu_item_15
import de.mivano.mpd.shared.res.menu_language_toggle
import de.mivano.mpd.shared.res.menu_search
import de.mivano.mpd.shared.res.menu_section_discover
import de.mivano.mpd.shared.res.menu_section_tools
import de.mivano.mpd.shared.res.menu_section_view
import de.mivano.mpd.shared.res.menu_themes
import de.mivano.mpd.shared.res.module_locked_short
import de.mivano.mpd.shared.res.mpd_logo
import de.mivano.mpd.shared.res.nav_durchlauf
import de.mivano.mpd.shared.res.settings_scope_both
import de.mivano.mpd.shared.res.settings_scope_personal
import de.mivano.mpd.shared.res.settings_scope_shared
import de.mivano.mpd.shared.res.tl_theme_auto
import de.mivano.mpd.shared.res.tl_theme_dark
import de.mivano.mpd.shared.res.tl_theme_light
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.connect_copy
import de.mivano.mpd.shared.res.connect_title
import de.mivano.mpd.shared.res.theme_dialog_title
import de.mivano.mpd.shared.res.trash_title
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.ui.theme.MpdPalette
import de.mivano.mpd.ui.theme.MpdThemeId
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** Kurzbezeichnung des Verbindungs-Symbols. */
private const val connectLabel = "URL"

/** Anzeigetext zum Schlüssel des Zeitleisten-Themas. */
private val TIMELINE_THEME_LABELS: Map<String, StringResource> = mapOf(
    "dunkel" to Res.string.tl_theme_dark,
    "hell" to Res.string.tl_theme_light,
    "auto" to Res.string.tl_theme_auto,
)

// Kopfzeile mit Logo, Titel, optionalem Mittelinhalt und den Navigations-Chips
// fuer Tablet, mittlere Breite oder Telefon.
@Composable
fun AppHeader(
    vm: AppViewModel,
    who: WhoAmI,
    title: String = "My Photo Diary",
    centerContent: (@Composable () -> Unit)? = null,
) {
    val c = Mpd.colors
    Row(
        Modifier.fillMaxWidth().background(c.surface).statusBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription marks the logo as decorative for accessibility services.
        Image(
            painter = painterResource(Res.drawable.mpd_logo),
            contentDescription = null,
            modifier = Modifier.padding(end = 10.dp).size(42.dp),
        )
        Column(Modifier) {
            Text(title, color = c.text, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = Mpd.style.fontFamily)
            Text("where your memories stay yours.", color = c.muted, fontSize = 11.sp)
        }
        val fensterBreiteDp = fensterBreiteDp()
        val istTablet = istTablet()
        // weight(1f) gives this row all the width left between the title column and the avatar and
        // menu.
        Row(Modifier.weight(1f).padding(horizontal = 10.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically) {
            centerContent?.invoke()
            // Thema-Pille je nach Start-Tab: Tab 0 App-Thema, Tab 1 Zeitleisten-Thema.
            val themePills: @Composable (Boolean) -> Unit = { compact ->
                when (vm.homeTab) {
                    // Any other homeTab value, such as 2, draws no pill.
                    0 -> AppThemePill(vm, compact)
                    1 -> TimelineThemePill(vm, compact)
                }
            }
            // Tab 2 zeigt keine Suche.
            val hatSuche = vm.homeTab != 2
            // Tablets unter 1000 dp Fensterbreite: ohne Suche und ohne Chip-Beschriftung.
            val compact = istTablet && fensterBreiteDp < 1000
            // Order matters: istTablet is tested first. A tablet between 600 and 999 dp gets the
            // compact tablet layout and never reaches the medium branch. A non-tablet of 600 dp or
            // more takes the medium branch.
            when {
                // Tablet: Suche, Chips und Thema-Pille.
                istTablet -> {
                    if (hatSuche && !compact) SearchPill(vm, 240, stringResource(Res.string.header_search_hint))
                    // Chips: Durchlauf, Trails, Tours, Statistik; die drei letzten nur, wenn das
                    // Modul erlaubt ist.
                    val durchlaufLabel = if (compact) null else stringResource(Res.string.nav_durchlauf)
                    // remember(vm) keeps the same lambda across recompositions while vm stays the
                    // same instance. The selection is cleared and the uncurated filter set before
                    // the tab switch.
                    val goTimelineUncurated = remember(vm) { {
                        vm.clearSelection()
                        // Zeitleiste nur mit unkuratierten Fotos oeffnen.
                        vm.timelineUncuratedOnly = true
                        vm.switchHomeTab(1)
                    } }
                    HeaderChip(MpdIcons.inbox, label = durchlaufLabel, count = vm.durchlaufCount, onClick = goTimelineUncurated)
                    if (vm.moduleAllowed("trails")) HeaderChip(MpdIcons.compass, label = if (compact) null else "Trails",
                        onClick = remember(vm) { { vm.tryOpenModule("trails") { vm.trailsOpen = true } } })
                    if (vm.moduleAllowed("tours")) HeaderChip(MpdIcons.tour, label = if (compact) null else "Tours",
                        onClick = remember(vm) { { vm.tryOpenModule("tours") { vm.toursOpen = true } } })
                    if (vm.moduleAllowed("stats")) HeaderChip(MpdIcons.barChart, label = if (compact) null else "Stats",
                        onClick = remember(vm) { { vm.tryOpenModule("stats") { vm.stats.open = true } } })
                    themePills(compact)
                }
                // Mittlere Breite: kurze Suche, ausgeschriebene Thema-Pille und Statistik-Chip.
                fensterBreiteDp >= 600 -> {
                    if (hatSuche) SearchPill(vm, 170, stringResource(Res.string.header_search_hint_short))
                    themePills(false)
                    HeaderChip(MpdIcons.barChart, label = null,
                        onClick = remember(vm) { { vm.tryOpenModule("stats") { vm.stats.open = true } } })
                }
                // Telefon-Breite: nur die kompakte Thema-Pille.
                else -> {
                    // Phone width shows no search and no chips.
                    themePills(true)
                }
            }
        }
        UserAvatar(vm, who)
        HamburgerMenu(vm)
    }
}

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
                        vm.setMemoriesScope(value)
                    },
                )
            }
        }
    }
}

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
            .clickable(onClick = remember(vm) { {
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
        // With no label the chip is icon-only, so the name that matches its icon stands in as its
        // accessibility description.
        val description = label ?: when (icon) {
            MpdIcons.inbox -> stringResource(Res.string.nav_durchlauf)
            MpdIcons.compass -> "Trails"
            MpdIcons.tour -> "Tours"
            else -> "Stats"
        }
        Icon(icon, description, Modifier.size(15.dp), tint = m.text)
        if (label != null) {
            // Only a positive count adds a suffix, so "Queue" with count 3 shows "Queue · 3". A
            // null, zero or negative count leaves the label alone. This local shadows the count
            // parameter.
            val count = if (count != null && count > 0) " · $count" else ""
            Text(label + count, Modifier.padding(start = 6.dp), color = m.text, fontSize = 13.sp)
        }
    }
}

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
            hamburgerMenuItems(model, dienste, palette, menuOpen, aboutOpen)
        }
    }

    if (aboutOpen.value) AboutDialog { aboutOpen.value = false }

    // Theme and connect flags live on the model, unlike the About flag, so they survive this
    // composable leaving composition.
    if (model.themePickerOpen) ThemePickerDialog(model) { model.themePickerOpen = false }
    if (model.connectOpen) ConnectDialog(model) { model.connectOpen = false }
}

// Content of the hamburger dropdown menu: filter pills, sections and menu entries.
@Composable
private fun ColumnScope.hamburgerMenuItems(
    model: AppViewModel,
    dienste: SystemDienste,
    palette: MpdPalette,
    menuExpanded: MutableState<Boolean>,
    secondaryOpen: MutableState<Boolean>,
) {
    // ── Ansicht ──
    MenuSection(stringResource(Res.string.menu_section_view))
    Row(
        Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A null value stands for no space filter, so the "all" pill is selected exactly when
        // spaceFilter is null.
        listOf<Pair<String?, StringResource>>(
            null to Res.string.menu_filter_all,
            "shared" to Res.string.menu_filter_shared,
            "personal" to Res.string.menu_filter_personal,
        ).forEach { (value, label) ->
            ChoicePill(stringResource(label), model.spaceFilter == value, true) {
                // Choosing a pill applies the filter and closes the menu in one tap. Re-tapping
                // the active pill keeps the same value.
                model.spaceFilter = value
                menuExpanded.value = false
            }
        }
    }
    HorizontalDivider()

    // ── Entdecken ──
    MenuSection(stringResource(Res.string.menu_section_discover))
    // A module that is not allowed still gets its menu entry and click handler; only the label
    // receives the hidden flag.
    fun hidden(id: String) = !model.moduleAllowed(id)
    DropdownMenuItem(text = { MenuLabel(MpdIcons.search, stringResource(Res.string.menu_search), locked = hidden("search")) }, onClick = { onMenuSearch(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.tour, "Tours", locked = hidden("tours")) }, onClick = { onMenuTours(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.history, "Memories", locked = hidden("memories")) }, onClick = { onMenuMemories(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.barChart, "Stats", locked = hidden("stats")) }, onClick = { onMenuStats(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.compass, "Trails", locked = hidden("trails")) }, onClick = { onMenuTrails(model, menuExpanded) })
    HorizontalDivider()

    // ── Werkzeuge ──
    MenuSection(stringResource(Res.string.menu_section_tools))
    DropdownMenuItem(text = { MenuLabel(MpdIcons.palette, stringResource(Res.string.menu_themes)) }, onClick = { onMenuThemePicker(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.inbox, stringResource(Res.string.menu_contrib)) }, onClick = { onMenuContrib(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.trash, stringResource(Res.string.trash_title)) }, onClick = { onMenuTrash(model, menuExpanded) })
    // Device photos and local folders depend on platform capabilities and are left out entirely
    // where unsupported. Both open the timeline folders dialog.
    if (model.plattform.hatGeraetefotos) {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.photos, stringResource(Res.string.menu_item_13)) }, onClick = { onMenuTimelineFolders(model, menuExpanded) })
    }
    if (model.plattform.hatLokaleOrdner) {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.folder, stringResource(Res.string.menu_item_14)) }, onClick = { onMenuTimelineFolders(model, menuExpanded) })
    }
    DropdownMenuItem(text = { MenuLabel(MpdIcons.book, stringResource(Res.string.menu_help)) }, onClick = { onMenuHelp(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.qrCode, stringResource(Res.string.menu_connect)) }, onClick = { onMenuConnect(model, menuExpanded) })
    // Verwaltung(/Administration) nur für den Admin sichtbar.
    if ((model.state as? AppState.LoggedIn)?.who?.role == "admin") {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.people, stringResource(Res.string.menu_item_128)) }, onClick = { onMenuUsers(model, menuExpanded) })
    }
    DropdownMenuItem(text = { MenuLabel(MpdIcons.language, stringResource(Res.string.menu_language_toggle)) }, onClick = { onMenuToggleLanguage(dienste, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.settings, stringResource(Res.string.menu_item_15)) }, onClick = { onMenuSettings(model, menuExpanded) })
    HorizontalDivider()

    // ── Version ──
    val version = LocalSystemDienste.current.versionName
    Text(
        "My Photo Diary $version · © Jana Beispiel",
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                menuExpanded.value = false
                secondaryOpen.value = true
            }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = palette.muted,
        fontSize = 11.sp,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
    )
}

// Menü-Aktionen: jede schließt zuerst das Hamburger-Menü.

private fun setMenuExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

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

/**
 * The close button and an outside tap only dismiss. Picking a row also applies the theme.
 */
@Composable
private fun ThemePickerDialog(model: AppViewModel, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_close)) }
        },
        title = { Text(stringResource(Res.string.theme_dialog_title)) },
        text = {
            Column {
                // Builds one row per theme entry, in declaration order. Only the entry equal to
                // model.themeId is highlighted.
                MpdThemeId.entries.forEach { id ->
                    val selected = model.themeId == id
                    // Aktive Auswahl bekommt einen Pale-Hintergrund (Theme-aware).
                    val rowBg =
                        if (selected) Mpd.colors.bluePale else Color.Transparent
                    // Keyed on model, id and onDismiss so the same lambda survives recomposition.
                    // It applies the theme first, then closes the dialog.
                    val select = remember(model, id, onDismiss) {
                        { model.setTheme(id); onDismiss() }
                    }
                    // Clip comes before background and clickable, so both the highlight and the
                    // ripple take the pill shape. Padding comes after clickable, so the padded
                    // area is tappable too.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(CircleShape)
                            .background(rowBg)
                            .clickable(onClick = select)
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = id.icon,
                            modifier = Modifier.padding(end = 12.dp),
                            fontSize = 16.sp,
                        )
                        Text(
                            text = stringResource(id.labelRes),
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun ConnectDialog(model: AppViewModel, onDismiss: () -> Unit) {
    val dienste = LocalSystemDienste.current
    // The QR link uses the URL read at composition. The copy button reads model.baseUrl again when
    // it is clicked.
    val url = model.baseUrl
    // Deep-Link-Schema: mpd://setup?url=<server>
    val link = "mpd://setup?url=$url"
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { connectDialogCopyUrl(dienste, model) }) { Text(stringResource(Res.string.connect_copy)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_close)) }
        },
        title = { Text(stringResource(Res.string.connect_title)) },
        text = { connectDialogContent(model, link) },
    )
}

/** Inhalt des Quick-Connect-Dialogs: Hinweis, QR-Code, Basis-URL und Anleitung. */
@Composable
private fun connectDialogContent(model: AppViewModel, qrText: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(Res.string.connect_lead), fontSize = 13.sp)
        // The outer padding spaces the box from the texts; the inner padding after the background
        // leaves a band of QrPaper on every side of the 220 dp code.
        Box(
            Modifier.padding(vertical = 12.dp)
                .background(QrPaper, RoundedCornerShape(8.dp)).padding(8.dp),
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
