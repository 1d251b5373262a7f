/*
 * Draws a full-width, tappable one-line teaser for "years ago" photos and loads the memory data
 * the first time it is composed, if no data exists and no load is running. It draws nothing while
 * data is missing, when offsetDays is not 0, or when there are no year groups. The line uses a
 * single-year text with the year and photo count, or a multi-year text that lists the year
 * offsets. Tapping the row calls vm.zeigeErinnerungen().
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.memories_teaser_and
import de.mivano.mpd.shared.res.memories_teaser_count
import de.mivano.mpd.shared.res.memories_teaser_multi
import de.mivano.mpd.shared.res.memories_teaser_single
import de.mivano.mpd.ui.theme.Mpd

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// ─── Erinnerungen-Teaser ────────────────────────────────────────────────────

/** Stiller Teaser am Seitenrand: volle Breite mit Verlaufshintergrund,
 *  Glitzer + Einzeiler, ganze Zeile tippbar.
 *  Zeigt sich nur, wenn heute echte "Vor-X-Jahren"-Fotos existieren. */
@Composable
fun MemoriesTeaser(vm: AppViewModel) {
    val mem = vm.memories
    // Keyed on Unit, so it runs once each time the teaser enters composition; the check prevents a
    // second load while a request is still running or data is already there.
    LaunchedEffect(Unit) { if (mem.data == null && !mem.loading) mem.load(0) }
    val data = mem.data ?: return
    if (mem.offsetDays != 0 || data.years.isEmpty()) return  // nur "heute" zeigen

    // If data.total is zero or less, the photos are counted across the year groups instead: groups
    // with 3 and 2 photos give 5.
    val total = if (data.total > 0) data.total else data.years.sumOf { it.photos.size }
    // total is passed twice: once to pick the plural form and once as the number in the text.
    val count = pluralStringResource(Res.plurals.memories_teaser_count, total, total)
    val text = if (data.years.size == 1) {
        val yg = data.years.first()
        pluralStringResource(
            Res.plurals.memories_teaser_single, yg.yearsAgo, yg.yearsAgo, yg.year.toString(), count,
        )
    } else {
        // Sorted ascending so the largest offset follows the "and" word: offsets [5, 1, 3] become
        // "1, 3" plus "and 5"; with [2, 1] the list before "and" is just "1".
        val yearsAgo = data.years.map { it.yearsAgo }.sorted()
        stringResource(
            Res.string.memories_teaser_multi,
            yearsAgo.dropLast(1).joinToString(", ") +
                " ${stringResource(Res.string.memories_teaser_and)} ${yearsAgo.last()}",
            count,
        )
    }
    // Same RGB as the gradient's first stop, which uses a lower alpha.
    val gold = Color(0xFFC8922A)
    Row(
        Modifier
            .fillMaxWidth()
            // Dezenter, fast transparenter Verlauf. Ganze Zeile ist tippbar.
            .background(Brush.horizontalGradient(listOf(Color(0x1AC8922A), Color(0x0F2E75B6))))
            .clickable { vm.zeigeErinnerungen() }
            .padding(horizontal = 16.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("✦", color = gold, fontSize = 17.sp, modifier = Modifier.padding(end = 10.dp))
        Text(
            text,
            color = Mpd.colors.text,
            fontFamily = Mpd.fonts.handwriting,
            fontSize = 15.sp, lineHeight = 21.sp,
            modifier = Modifier.weight(1f),
        )
        Text("›", color = Mpd.colors.muted, fontSize = 20.sp, modifier = Modifier.padding(start = 8.dp))
    }
    // Every early return above also skips this divider.
    HorizontalDivider(color = Mpd.colors.border)
}
