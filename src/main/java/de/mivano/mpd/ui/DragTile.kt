/*
 * Pairs a Compose Rect with a horizontal flag; both are read-only.
 */
package de.mivano.mpd.ui

import androidx.compose.ui.geometry.Rect

class DragTile(val rect: Rect, val horizontal: Boolean)
