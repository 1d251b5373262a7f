package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.ui.theme.MpdPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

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
    DropdownMenuItem(text = { MenuLabel(MpdIcons.search, stringResource(Res.string.menu_search), hidden = hidden("search")) }, onClick = { openSearch(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.tour, "Tours", hidden = hidden("tours")) }, onClick = { openTours(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.history, "Memories", hidden = hidden("memories")) }, onClick = { openMemories(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.barChart, "Stats", hidden = hidden("stats")) }, onClick = { openStats(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.compass, "Trails", hidden = hidden("trails")) }, onClick = { openTrails(model, menuExpanded) })
    HorizontalDivider()

    // ── Werkzeuge ──
    MenuSection(stringResource(Res.string.menu_section_tools))
    DropdownMenuItem(text = { MenuLabel(MpdIcons.calendar, stringResource(Res.string.menu_item_12)) }, onClick = { openTools(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.map, stringResource(Res.string.menu_item_121)) }, onClick = { openOnSite(model, menuExpanded) })
    // Device photos and local folders depend on platform capabilities and are left out entirely
    // where unsupported.
    if (model.plattform.hatGeraetefotos) {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.photos, stringResource(Res.string.menu_item_13)) }, onClick = { openPhotoDevices(model, menuExpanded) })
    }
    if (model.plattform.hatLokaleOrdner) {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.folder, stringResource(Res.string.menu_item_14)) }, onClick = { openLocalFolders(model, menuExpanded) })
    }
    DropdownMenuItem(text = { MenuLabel(MpdIcons.people, stringResource(Res.string.menu_item_122)) }, onClick = { openGroups(model, menuExpanded) })
    DropdownMenuItem(text = { MenuLabel(MpdIcons.delivered, stringResource(Res.string.menu_item_124)) }, onClick = { openExport(model, menuExpanded) })
    // The people entry appears only in the web idiom or on a tablet, never on a phone layout.
    if (dienste.webIdiom || istTablet()) {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.users, stringResource(Res.string.menu_item_126)) }, onClick = { openPeople(model, menuExpanded) })
    }
    // Verwaltung(/Administration) nur für den Admin sichtbar.
    if ((model.state as? AppState.LoggedIn)?.who?.role == "admin") {
        DropdownMenuItem(text = { MenuLabel(MpdIcons.people, stringResource(Res.string.menu_item_128)) }, onClick = { openAdministration(model, menuExpanded) })
    }
    // Settings opens through the system services, not through the view model like the other
    // entries.
    DropdownMenuItem(text = { MenuLabel(MpdIcons.settings, stringResource(Res.string.menu_item_15)) }, onClick = { openDienste(dienste, menuExpanded) })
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
