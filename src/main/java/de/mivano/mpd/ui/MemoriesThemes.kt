package de.mivano.mpd.ui

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.memories_theme_auto
import de.mivano.mpd.shared.res.memories_theme_creme
import de.mivano.mpd.shared.res.memories_theme_dark
import de.mivano.mpd.shared.res.memories_theme_nordic
import de.mivano.mpd.shared.res.memories_theme_sepia
import de.mivano.mpd.shared.res.memories_theme_sunset

import org.jetbrains.compose.resources.StringResource

/** Erinnerungs-Seitenspiegel: Anzeigenamen je Schlüssel. */
val MEMORIES_THEME_LABELS = mapOf(
    "auto" to "🎨 Auto",
    "creme" to "🎞 Creme",
    "dunkel" to "🌙 Dunkel",
    "sepia" to "📜 Sepia",
    "nordic" to "❄️ Nordic",
    "sunset" to "🌇 Sunset",
    "pinnwand" to "📌 Pinnwand",
)

// Mehrsprachige Bezeichnungen für die Spiegel.
val MEMORIES_THEME_LABEL_RES: Map<String, StringResource> = mapOf(
    "auto" to Res.string.memories_theme_auto,
    "creme" to Res.string.memories_theme_creme,
    "dunkel" to Res.string.memories_theme_dark,
    "sepia" to Res.string.memories_theme_sepia,
    "nordic" to Res.string.memories_theme_nordic,
    "sunset" to Res.string.memories_theme_sunset,
)
