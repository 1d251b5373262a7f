/*
 * Immutable set of six colors kept and passed as one value.
 */
package de.mivano.mpd.ui

import androidx.compose.ui.graphics.Color

data class TlColors(
    val bg: Color,
    val cell: Color,
    val header: Color,
    val chipBg: Color,
    val chipBorder: Color,
    val marks: Color
)
