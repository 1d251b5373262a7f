/*
 * Lists the themes the user can pick from. Each theme pairs a localized label resource with a
 * one-character symbol. DEFAULT is the fallback when nothing is stored. Since the stored value is
 * the constant's name, renaming a constant changes what saved choices refer to.
 */
package de.mivano.mpd.ui.theme

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.theme_dark
import de.mivano.mpd.shared.res.theme_filmstrip
import de.mivano.mpd.shared.res.theme_honeycomb
import de.mivano.mpd.shared.res.theme_kachel
import de.mivano.mpd.shared.res.theme_light
import de.mivano.mpd.shared.res.theme_nordic
import de.mivano.mpd.shared.res.theme_sepia
import de.mivano.mpd.shared.res.theme_stack
import de.mivano.mpd.shared.res.theme_sunset
import org.jetbrains.compose.resources.StringResource

/** App-Themen, wie sie die Themenauswahl zeigt (Symbol und Name); gespeichert wird [name]. */
enum class MpdThemeId(val labelRes: StringResource, val icon: String) {
    DARK(Res.string.theme_dark, "●"),
    LIGHT(Res.string.theme_light, "○"),
    SEPIA(Res.string.theme_sepia, "◐"),
    NORDIC(Res.string.theme_nordic, "◆"),
    SUNSET(Res.string.theme_sunset, "◒"),
    STACK(Res.string.theme_stack, "≡"),
    HONEYCOMB(Res.string.theme_honeycomb, "⬡"),
    FILMSTRIP(Res.string.theme_filmstrip, "▤"),
    KACHEL(Res.string.theme_kachel, "▦");

    /**
     * DEFAULT names DARK directly, so reordering the entries leaves the fallback unchanged.
     */
    companion object {
        /** Thema ohne gespeicherte Wahl. */
        val DEFAULT = DARK
    }
}
