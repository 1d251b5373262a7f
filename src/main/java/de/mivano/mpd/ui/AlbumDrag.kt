/*
 * Lets tiles be reordered by drag and drop, with a floating ghost copy and a drop marker bar.
 * DragTileBox records each enabled tile's window bounds in the shared drag state's tile map. It
 * also attaches a gesture that starts a drag from those bounds, adds each finger movement and
 * recomputes the target on every move. When the gesture ends, onDrop gets the dragged and target
 * ids, then the state is reset; a cancel only resets. DragOverlay reads the same state and draws
 * nothing while no element is dragged. A drag can only start after layout has registered the
 * tile's bounds.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.api.PdxElement
import kotlin.math.roundToInt

/**
 * Drag-Faehigkeit deklarativ ans Element heften: Ziel-Bounds (nur wenn `enabled`)
 * und Drag-Geste liegen am selben Ort.
 */
@Composable
fun DragTileBox(
    drag: AlbumDragState, elem: PdxElement, enabled: Boolean, horizontal: Boolean,
    onDrop: (fromId: String, targetId: String, before: Boolean) -> Unit,
    modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit
) {
    val density = LocalDensity.current.density
    val haptics = LocalHapticFeedback.current
    // Web-Idiom: Drag startet sofort, sonst erst nach Long-Press.
    val asWeb = LocalSystemDienste.current.webIdiom
    // Removing the entry on dispose keeps tiles that left the composition out of the tile map;
    // keying on elem.id drops the old entry if the id changes.
    DisposableEffect(elem.id) { onDispose { drag.tiles.remove(elem.id) } }
    val isDragged = drag.draggedElem?.id == elem.id
    // A disabled tile gets no gesture and registers no bounds, so it can neither be dragged nor
    // serve as a target.
    val dragMod = if (!enabled) Modifier else Modifier
        .pointerInput(elem.id, asWeb) {
            // The gesture position is local to the tile, so adding the tile's window top-left
            // makes it window-relative, like the recorded bounds. A tile at (100,200) touched at
            // (10,5) starts with the finger at (110,205). Without registered bounds, no drag
            // starts and no haptic fires.
            fun start(pos: Offset) {
                drag.tiles[elem.id]?.rect?.let {
                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                    drag.start(elem, it.topLeft + pos)
                }
            }
            // onDrop fires only when both a target and a dragged element exist and they differ;
            // reset runs in every case, so a no-op drop still clears the state.
            fun drop() {
                drag.target?.let { t ->
                    drag.draggedElem?.let { d -> if (t.id != d.id) onDrop(d.id, t.id, t.before) }
                }
                drag.reset()
            }
            // Keying pointerInput on asWeb restarts the detector when the idiom changes.
            if (asWeb) detectDragGestures(
                onDragStart = { start(it) }, onDragEnd = { drop() }, onDragCancel = { drag.reset() },
                onDrag = { change, amount -> if (drag.draggedElem != null) {
                    // Moves are ignored unless start succeeded; the change is consumed, so other
                    // handlers that check consumption skip it.
                    change.consume(); drag.fingerPos += amount; drag.target = drag.computeTarget(density)
                } })
            else detectDragGesturesAfterLongPress(
                onDragStart = { start(it) }, onDragEnd = { drop() }, onDragCancel = { drag.reset() },
                onDrag = { change, amount -> if (drag.draggedElem != null) {
                    change.consume(); drag.fingerPos += amount; drag.target = drag.computeTarget(density)
                } })
        }
    Box(modifier = modifier
        .onGloballyPositioned { if (enabled) drag.tiles[elem.id] = DragTile(it.boundsInWindow(), horizontal) }
        .graphicsLayer { alpha = if (isDragged) 0.35f else 1f }
        .then(dragMod)) { content() }

}

/** Geist-Kopie und Drop-Marker-Balken — ueber der ganzen Seite. */
@Composable
fun DragOverlay(drag: AlbumDragState, baseUrl: String, imageLoader: ImageLoader) {
    val elem = drag.draggedElem ?: return
    val density = LocalDensity.current
    // Rects and finger are window-relative; subtracting the overlay's own window position makes
    // the offsets relative to this Box. It stays zero until the first layout.
    var rootInWindow by remember { mutableStateOf(Offset.Zero) }
    val markerColor = Color(0xFF2E75B6)
    Box(modifier = Modifier.fillMaxSize().onGloballyPositioned {
        rootInWindow = it.positionInWindow() }) {
    drag.target?.let { t ->
        val r = t.rect.translate(-rootInWindow)
        // The bar is 3dp thick, so shifting by half centres it on the tile edge.
        val hw = 1.5.dp  // halbe Strichstaerke
        // Horizontal tiles get a vertical bar at the left or right edge spanning the tile height;
        // others get a horizontal bar at the top or bottom spanning the width. before picks the
        // leading edge.
        if (t.horizontal) Box(Modifier
            .offset { IntOffset(((if (t.before) r.left else r.right) - hw.toPx()).roundToInt(), r.top.roundToInt()) }
            .size(3.dp, with(density) { (r.bottom - r.top).toDp() }).background(markerColor, RoundedCornerShape(1.5.dp)))
        else Box(Modifier
            .offset { IntOffset(r.left.roundToInt(), ((if (t.before) r.top else r.bottom) - hw.toPx()).roundToInt()) }
            .size(with(density) { (r.right - r.left).toDp() }, 3.dp).background(markerColor, RoundedCornerShape(1.5.dp)))
    }
    // Geist oberhalb des Fingers, horizontal zentriert.
    val at = drag.fingerPos - rootInWindow
    // The ghost's bottom sits 24dp above the finger. At density 2 the tile is 192px, so a finger
    // at (300,800) places the top-left at (204,560).
    val tile = with(density) { 96.dp.toPx() }
    Box(modifier = Modifier.offset { IntOffset((at.x - tile / 2).roundToInt(), (at.y - tile - with(density) { 24.dp.toPx() }).roundToInt()) }
            .graphicsLayer { alpha = 0.9f }) {
        val sm = elem.thumbnails?.sm
        // The thumbnail URL is plain concatenation of baseUrl and sm.
        if ((elem.type == "photo" || elem.type == "video") && sm != null)
            AsyncImage(baseUrl + sm, null, imageLoader, Modifier.size(96.dp)
                .clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
        else {
            // Unknown types get no icon and show the raw type string as label.
            val (ic, label) = when (elem.type) {
                "text" -> MpdIcons.textT to "Text"
                "map" -> MpdIcons.map to "Karte"; "tour" -> MpdIcons.tour to "Tour"
                "document" -> MpdIcons.document to "Dokument"; "audio" -> MpdIcons.audio to "Audio"
                "link" -> MpdIcons.link to "Link"; "separator" -> MpdIcons.separatorLine to "Trenner"
                else -> null to elem.type
            }
            // Both branches share mbox, so icon labels and plain text get the same dark rounded
            // box.
            val mbox = Modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xCC1A1A1A))
                .padding(horizontal = 14.dp, vertical = 10.dp)
            if (ic != null) IconLabel(ic, label, Color.White, 14.sp, iconSize = 16.dp, modifier = mbox)
            else Text(label, modifier = mbox, color = Color.White, fontSize = 14.sp)
        }
    }
    }

}
