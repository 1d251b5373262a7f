package de.mivano.mpd.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil3.ImageLoader
import de.mivano.mpd.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * ON_RESUME: nach einem Backup aktualisieren und, falls das Modul erlaubt ist,
 * veraltete Erinnerungen nachladen.
 */
private fun DisposableEffectScope.observeResume(
    owner: LifecycleOwner,
    model: AppViewModel,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            model.refreshAfterBackup()
            if (model.moduleAllowed("memories")) {
                model.memories.ladeWennVeraltet()
            }
        }
    }
    // If the owner is already resumed, adding the observer delivers ON_RESUME at once, so the
    // refresh also runs on registration.
    owner.lifecycle.addObserver(observer)
    // Removing the observer on dispose keeps the lifecycle from holding the model after the effect
    // leaves.
    return onDispose { owner.lifecycle.removeObserver(observer) }
}

/** Key des sichtbaren Grid-Items unter dem Punkt, sofern er ein String ist. */
private fun keyAt(state: LazyGridState, pt: Long): String? {
    // pt carries two float bit patterns: the upper 32 bits are x, the lower 32 bits are y.
    val x = Float.fromBits((pt shr 32).toInt())
    val y = Float.fromBits((pt and 0xFFFFFFFFL).toInt())
    // Edges count as inside, so on a shared border the first visible item in layout order wins.
    val key = state.layoutInfo.visibleItemsInfo.firstOrNull { ii ->
        x >= ii.offset.x && x <= ii.offset.x + ii.size.width &&
            y >= ii.offset.y && y <= ii.offset.y + ii.size.height
    }?.key
    // Items without a String key, such as the unkeyed loading indicator, yield null.
    return key as? String
}

/** Grid-Inhalt: Erinnerungen, je Gruppe Text-Header + ihre Fotos, Ladeindikator. */
fun LazyGridScope.fillGrid(
    model: AppViewModel, layout: TlLayout, loader: ImageLoader, colors: TlColors,
    tab: MutableIntState,
) {
    // Years without photos are dropped, and null data gives an empty list, which hides the
    // carousel.
    val mem = model.memories.data?.years.orEmpty().filter { it.photos.isNotEmpty() }
    if (mem.isNotEmpty()) {
        item(key = "memories", span = { GridItemSpan(maxLineSpan) }) {
            MemoriesCarousel(model, loader, mem, colors.header)
        }
    }
    layout.groups.forEach { (label, photos) ->
        item(key = "header-$label", span = { GridItemSpan(maxLineSpan) }) {
            Text(
                label,
                modifier = Modifier.padding(start = 12.dp, top = 24.dp, bottom = 8.dp),
                color = colors.header,
                fontSize = if (tab.intValue == 0) 17.sp else if (tab.intValue == 2) 22.sp else 19.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // Keys must be unique across all groups, because the lazy grid rejects duplicate keys. A
        // photo that appears in two groups would collide.
        items(
            photos,
            key = { "${it.space}/${it.album}/${it.file}" },
            span = if (tab.intValue == 0) {
                {
                    // Breite nach Gruppengröße, höchstens 3 Spalten je Foto.
                    GridItemSpan(
                        (maxLineSpan / photos.size.coerceAtLeast(1))
                            .coerceIn(1, minOf(3, maxLineSpan))
                    )
                }
            } else null,
        ) { photo ->
            timelineItemContent(model, loader, photos, tab, photo)
        }
    }
    // Nachladen-Indikator am spaltenuebergreifenden Raster-Ende.
    if (model.timelineLoading && model.timelineItems.isNotEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            timelineLoadingIndicator()
        }
    }
}

/** Inhalt des Label-Chips; leerer Text, solange kein Label vorliegt. */
@Composable
private fun AnimatedVisibilityScope.chipContent(colors: TlColors, labelState: State<String?>) {
    Text(
        chipLabel(labelState).orEmpty(),
        modifier = Modifier
            .background(colors.chipBg, RoundedCornerShape(14.dp))
            .border(1.dp, colors.chipBorder, RoundedCornerShape(14.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = colors.header,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

private fun scrollToIndex(scope: CoroutineScope, state: LazyGridState, index: Int) {
    scope.launch { timelineScrollTo(state, index) }
}

/** Bar-Aktion; deaktiviert = ausgegraut und klickfrei. */
@Composable
private fun BarAction(
    icon: ImageVector,
    label: String?,
    enabled: Boolean = true,
    tint: Color = Color.White,
    onClick: () -> Unit,
) {
    // With a 36dp circle and 8dp inner padding, the icon is drawn at 20dp. Clipping before
    // clickable keeps the ripple round.
    Icon(
        icon, contentDescription = label,
        modifier = Modifier
            .padding(start = 10.dp)
            .size(36.dp)
            .clip(CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(8.dp),
        tint = if (enabled) tint else tint.copy(alpha = 0.35f),
    )
}
