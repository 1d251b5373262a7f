package de.mivano.mpd.ui

import androidx.compose.ui.graphics.Color

// Colour palette of the pinboard view.
internal data class PinboardColors(
    val cream: Color,
    val paper: Color,
    val ink: Color,
    val inkLight: Color,
    val gold: Color,
    val goldLight: Color,
)
