package de.mivano.mpd.ui.theme

import androidx.compose.ui.text.font.FontFamily

/** Die Schriftfamilien eines Themes. */
class MpdFonts(val sans: FontFamily, val serif: FontFamily, val mono: FontFamily, val handwriting: FontFamily)
