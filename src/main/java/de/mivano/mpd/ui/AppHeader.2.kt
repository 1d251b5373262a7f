package de.mivano.mpd.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.header_search_hint
import de.mivano.mpd.shared.res.header_search_hint_short
import de.mivano.mpd.shared.res.mpd_logo
import de.mivano.mpd.shared.res.nav_durchlauf
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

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
                        vm.setTimelineUncuratedOnly(true)
                        vm.switchHomeTab(1)
                    } }
                    HeaderChip(MpdIcons.inbox, label = durchlaufLabel, count = vm.durchlaufCount, onClick = goTimelineUncurated)
                    if (vm.moduleAllowed("trails")) HeaderChip(MpdIcons.compass, label = if (compact) null else "Trails",
                        onClick = remember(vm) { { vm.tryOpenModule("trails") { vm.setTrailsOpen(true) } } })
                    if (vm.moduleAllowed("tours")) HeaderChip(MpdIcons.tour, label = if (compact) null else "Tours",
                        onClick = remember(vm) { { vm.tryOpenModule("tours") { vm.setToursOpen(true) } } })
                    if (vm.moduleAllowed("stats")) HeaderChip(MpdIcons.barChart, label = if (compact) null else "Stats",
                        onClick = remember(vm) { { vm.tryOpenModule("stats") { vm.stats.setOpen(true) } } })
                    themePills(compact)
                }
                // Mittlere Breite: kurze Suche, ausgeschriebene Thema-Pille und Statistik-Chip.
                fensterBreiteDp >= 600 -> {
                    if (hatSuche) SearchPill(vm, 170, stringResource(Res.string.header_search_hint_short))
                    themePills(false)
                    HeaderChip(MpdIcons.barChart, label = null,
                        onClick = remember(vm) { { vm.tryOpenModule("stats") { vm.stats.setOpen(true) } } })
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
