/*
 * Exposes the active theme's palette, style, id and fonts by reading LocalMpdTheme.current, so
 * callers must be composable and see updates when a surrounding provider supplies another theme.
 */
package de.mivano.mpd.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** Zentraler Zugriff auf Palette + Stil + Fonts via CompositionLocal (kein Prop-Drilling). */
object Mpd {
    val colors: MpdPalette
        /**
         * ReadOnlyComposable lets these getters read the CompositionLocal without creating their
         * own restart group.
         */
        @Composable @ReadOnlyComposable get() = LocalMpdTheme.current.colors
    val style: MpdStyle
        @Composable @ReadOnlyComposable get() = LocalMpdTheme.current.style
    val themeId: MpdThemeId
        @Composable @ReadOnlyComposable get() = LocalMpdTheme.current.id
    val fonts: MpdFonts
        @Composable @ReadOnlyComposable get() = LocalMpdTheme.current.fonts
}
