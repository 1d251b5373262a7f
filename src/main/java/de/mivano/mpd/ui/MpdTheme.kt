/*
 * Three fixed colors that can be used anywhere, plus getters that can only be read inside a
 * composable; each getter returns the matching Mpd.colors entry at the moment it is read.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import de.mivano.mpd.ui.theme.Mpd

val MpdGreen  = Color(0xFF4CAF50)
val MpdRed    = Color(0xFFE05555)
val PinBlue   = Color(0xFF2E75B6)

// Semantic color accessors — thin wrappers over Mpd.colors for use in composables.
val MpdText   @Composable get() = Mpd.colors.text
val MpdMuted  @Composable get() = Mpd.colors.muted
val MpdBorder @Composable get() = Mpd.colors.border
val MpdSurface @Composable get() = Mpd.colors.surface
val MpdHeaderBg @Composable get() = Mpd.colors.navy
val MpdBlue    @Composable get() = Mpd.colors.blue
val MpdBluePale @Composable get() = Mpd.colors.bluePale
val MpdGold    @Composable get() = Mpd.colors.gold
val MpdGoldLt  @Composable get() = Mpd.colors.goldLt
/**
 * Gold from Mpd.colors with alpha set to 0.10, rebuilt on every read.
 */
val MpdGoldBg  @Composable get() = Mpd.colors.gold.copy(alpha = 0.10f)
