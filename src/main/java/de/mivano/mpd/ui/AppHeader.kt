package de.mivano.mpd.ui

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tl_theme_auto
import de.mivano.mpd.shared.res.tl_theme_dark
import de.mivano.mpd.shared.res.tl_theme_light
import org.jetbrains.compose.resources.StringResource

/** Kurzbezeichnung des Verbindungs-Symbols. */
private const val connectLabel = "URL"

/** Anzeigetext zum Schlüssel des Zeitleisten-Themas. */
private val TIMELINE_THEME_LABELS: Map<String, StringResource> = mapOf(
    "dunkel" to Res.string.tl_theme_dark,
    "hell" to Res.string.tl_theme_light,
    "auto" to Res.string.tl_theme_auto,
)
