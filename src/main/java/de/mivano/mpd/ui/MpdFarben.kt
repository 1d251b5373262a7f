package de.mivano.mpd.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Lower-case names the screens use for the colours of MpdTheme.kt: the fixed ones are plain
// values (usable outside composition), the themed ones read the current palette.
val mpdRed: Color get() = MpdRed
val mpdErr: Color get() = MpdRed
val mpdGreen: Color get() = MpdGreen
val mpdOrange = Color(0xFFE08A2E)
val mpdText: Color @Composable get() = MpdText
val mpdMuted: Color @Composable get() = MpdMuted
val mpdBlue: Color @Composable get() = MpdBlue
val mpdGoldLt: Color @Composable get() = MpdGoldLt
val mpdGoldBg: Color @Composable get() = MpdGoldBg
val mpdSurface: Color @Composable get() = MpdSurface
