package de.mivano.mpd.ui.theme

import androidx.compose.ui.graphics.Color

/** Die Farben eines Themes; Zugriff in der Oberfläche über `Mpd.colors`. */
data class MpdPalette(
    val bg: Color,
    val surface: Color,
    val surfaceAlt: Color,
    val text: Color,
    val muted: Color,
    val border: Color,
    val blue: Color,
    val blueMid: Color,
    val bluePale: Color,
    val gold: Color,
    val goldLt: Color,
    val navy: Color,
    val textOnAccent: Color,
    val dark: Boolean,
)
