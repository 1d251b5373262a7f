package de.mivano.mpd.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import de.mivano.mpd.api.PdxElement
import kotlin.math.abs

/**
 * Zustand und Ziellogik des Album-Drag&Drop (Ablage jeweils vor/nach dem Ziel-Eintrag).
 */
class AlbumDragState {
    /** Gemeldete Slot-Grenzen je Album-ID. */
    val tiles = mutableStateMapOf<String, DragTile>()

    /** Gezogenes Album. */
    var draggedElem by mutableStateOf<PdxElement?>(null)
        private set

    /** Zeigerposition. */
    var fingerPos by mutableStateOf(Offset.Zero)

    /** Aktuelles Ziel unter dem Finger. */
    var target by mutableStateOf<DropTarget?>(null)

    /** Drop-Ziel: Eintrag [id], Ablage davor ([before]) oder danach. */
    data class DropTarget(val id: String, val before: Boolean, val rect: Rect, val horizontal: Boolean)

    /** Berechnet das Ziel unter dem Finger. */
    fun computeTarget(density: Float): DropTarget? {
        val elem = draggedElem ?: return null
        // A dragged album without an id yields no target.
        val myId = elem.id ?: return null
        var best: DropTarget? = null
        // The tile whose middle is closest to the finger wins. It is measured in x for horizontal
        // tiles and in y for vertical ones.
        var bestDist = Float.MAX_VALUE
        for ((id, tile) in tiles) {
            // The dragged album itself can never be its own drop target.
            if (id == myId) continue
            val t = tile.rect
            if (tile.horizontal) {
                // Horizontal: Finger auf Höhe der Kachel, die nächste Mitte in x gewinnt.
                val margin = 10f * density
                // The finger must be within 10 dp of the tile's height band. At density 2 that is
                // 20 px above or below.
                if (fingerPos.y in (t.top - margin)..(t.bottom + margin)) {
                    val midX = t.left + (t.right - t.left) / 2f
                    val dist = abs(fingerPos.x - midX)
                    if (dist < bestDist) {
                        bestDist = dist; best = DropTarget(id, before = fingerPos.x < midX, rect = t, horizontal = true)
                    }
                }
            } else {
                // Vertikal: die nächste Mitte in y gewinnt.
                val overshoot = 30f * density
                // Vertical tiles accept a wider band of 30 dp, so 60 px at density 2.
                if (fingerPos.y in (t.top - overshoot)..(t.bottom + overshoot)) {
                    val midY = t.top + (t.bottom - t.top) / 2f
                    val dist = abs(fingerPos.y - midY)
                    if (dist < bestDist) {
                        bestDist = dist; best = DropTarget(id, before = fingerPos.y < midY, rect = t, horizontal = false)
                    }
                }
            }
        }
        // Null if the finger is not inside any tile's band.
        return best
    }

    /** Startet den Drag eines Elements an der Finger-Position. */
    fun start(elem: PdxElement, finger: Offset) {
        draggedElem = elem
        fingerPos = finger
        // Clears a target left over from an earlier drag.
        target = null
    }

    /** Beendet oder bricht den Drag ab. */
    fun reset() {
        draggedElem = null
        target = null
    }
}
