/*
 * Turns an MpdThemeId into the app's look. palette maps each id to a fixed set of colors, style
 * maps it to a set of sizes, weights and a font family taken from the loaded fonts, and
 * rememberMpdFonts loads the bundled font families. MpdTheme builds one MpdThemeSpec from these
 * and publishes it through LocalMpdTheme. From the same palette and the sans family it also builds
 * a Material3 color scheme and typography, so Material widgets and code that reads LocalMpdTheme
 * see matching colors. Without an MpdTheme above it, LocalMpdTheme falls back to
 * MpdThemeId.DEFAULT with the platform's generic font families.
 */
package de.mivano.mpd.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.archivobold
import de.mivano.mpd.shared.res.archivobolditalic
import de.mivano.mpd.shared.res.archivoitalic
import de.mivano.mpd.shared.res.archivoregular
import de.mivano.mpd.shared.res.archivosemibold
import de.mivano.mpd.shared.res.courierprimebold
import de.mivano.mpd.shared.res.courierprimebolditalic
import de.mivano.mpd.shared.res.courierprimeitalic
import de.mivano.mpd.shared.res.courierprimeregular
import de.mivano.mpd.shared.res.literatabold
import de.mivano.mpd.shared.res.literatabolditalic
import de.mivano.mpd.shared.res.literataitalic
import de.mivano.mpd.shared.res.literataregular
import de.mivano.mpd.shared.res.literatasemibold
import de.mivano.mpd.shared.res.playwritedevaregular

import org.jetbrains.compose.resources.Font

/** Nur als Initialwert von [LocalMpdTheme]; im App-Baum setzt [MpdTheme] die geladenen Schriften. */
private val FALLBACK_FONTS = MpdFonts(
    sans = FontFamily.SansSerif,
    serif = FontFamily.Serif,
    mono = FontFamily.Monospace,
    handwriting = FontFamily.Cursive,
)

/** Das aktive Theme: Kennung, Palette, Gestalt und Schriften (gelesen über [Mpd]). */
data class MpdThemeSpec(val id: MpdThemeId, val colors: MpdPalette, val style: MpdStyle, val fonts: MpdFonts = FALLBACK_FONTS)

/**
 * A static local does not track its readers: when the provided value changes, the whole subtree
 * under the provider recomposes. The default lambda runs only when no MpdTheme sits above the
 * reader.
 */
val LocalMpdTheme: ProvidableCompositionLocal<MpdThemeSpec> = staticCompositionLocalOf {
    // The fonts argument is left at its default of FALLBACK_FONTS, so the fallback spec's style
    // and its fonts field use the same generic families.
    MpdThemeSpec(MpdThemeId.DEFAULT, palette(MpdThemeId.DEFAULT), style(MpdThemeId.DEFAULT, FALLBACK_FONTS))
}

/** Geladene Schrift-Familien der Themes (gebündelte Schriften via Compose Resources). */
@Composable
private fun rememberMpdFonts(): MpdFonts {
    // Archivo — Sans · Literata — Serif · Courier Prime — Mono · Playwrite — Cursive.
    val sans = FontFamily(
        Font(Res.font.archivoregular, FontWeight.Normal),
        Font(Res.font.archivoitalic, FontWeight.Normal, FontStyle.Italic),
        Font(Res.font.archivosemibold, FontWeight.SemiBold),
        Font(Res.font.archivobold, FontWeight.Bold),
        Font(Res.font.archivobolditalic, FontWeight.Bold, FontStyle.Italic),
    )
    // Like sans, serif lists Normal, SemiBold and Bold weights, with italics only for Normal and
    // Bold.
    val serif = FontFamily(
        Font(Res.font.literataregular, FontWeight.Normal),
        Font(Res.font.literataitalic, FontWeight.Normal, FontStyle.Italic),
        Font(Res.font.literatasemibold, FontWeight.SemiBold),
        Font(Res.font.literatabold, FontWeight.Bold),
        Font(Res.font.literatabolditalic, FontWeight.Bold, FontStyle.Italic),
    )
    // Mono has no SemiBold file, so a SemiBold request on this family is resolved by Compose's
    // font matching to one of the listed weights.
    val mono = FontFamily(
        Font(Res.font.courierprimeregular, FontWeight.Normal),
        Font(Res.font.courierprimeitalic, FontWeight.Normal, FontStyle.Italic),
        Font(Res.font.courierprimebold, FontWeight.Bold),
        Font(Res.font.courierprimebolditalic, FontWeight.Bold, FontStyle.Italic),
    )
    // A single font with Font's default weight and style; bold or italic requests on this family
    // get no dedicated file.
    val handwriting = FontFamily(Font(Res.font.playwritedevaregular))
    // MpdFonts-Instanz stabil halten, damit abgeleitete Compose-Typography-/MaterialTheme-Objekte
    // über Rekompositionen gleich bleiben.
    return remember(sans, serif, mono, handwriting) {
        // The block reruns only when one of the four keys is not equal to its previous value;
        // otherwise the same MpdFonts object is returned.
        MpdFonts(sans = sans, serif = serif, mono = mono, handwriting = handwriting)
    }
}

/**
 * A pure mapping that builds a new MpdPalette on every call. Each palette passes thirteen
 * positional colors followed by the dark flag, and the dark flag decides which Material base
 * scheme MpdTheme starts from.
 */
private fun palette(id: MpdThemeId): MpdPalette = when (id) {
    // DARK is also used by FILMSTRIP through the recursive call below, so a change here changes
    // both themes.
    MpdThemeId.DARK -> MpdPalette(
        Color(0xFF0A0A0A), Color(0xFF1A1A1A), Color(0xFF222222),
        Color(0xFFE0E0E0), Color(0xFF888888), Color(0xFF333333),
        Color(0xFF2E75B6), Color(0xFF4F81BD), Color(0x262E75B6),
        Color(0xFFC8922A), Color(0xFFE0A83A), Color(0xFF1A1A1A),
        Color.White, dark = true,
    )
    MpdThemeId.LIGHT -> MpdPalette(
        Color(0xFFFAFBFC), Color(0xFFFFFFFF), Color(0xFFEEF2F7),
        Color(0xFF1A2332), Color(0xFF7B8A9E), Color(0xFFE3E9F0),
        Color(0xFF2E75B6), Color(0xFF4F81BD), Color(0xFFD0E4F7),
        Color(0xFFB8860B), Color(0xFFD4A017), Color(0xFF1E3A5F),
        Color.White, dark = false,
    )
    // Sepia: warmer Papierton mit braunen Akzenten.
    MpdThemeId.SEPIA -> MpdPalette(
        Color(0xFFF2EAD9), Color(0xFFFDF8EA), Color(0xFFEBE0C8),
        Color(0xFF3D2B1F), Color(0xFF8B6F5E), Color(0xFFC9B89A),
        Color(0xFF7A5C3E), Color(0xFF9A7A5E), Color(0xFFE8DDD0),
        Color(0xFFB8860B), Color(0xFFD4A017), Color(0xFF4A3728),
        Color(0xFFFDF8EA), dark = false,
    )
    // Nordic: dunkles Blaugrau mit Eisblau-Akzent.
    MpdThemeId.NORDIC -> MpdPalette(
        Color(0xFF1E2530), Color(0xFF263040), Color(0xFF2E3A4A),
        Color(0xFFD0DAE8), Color(0xFF7A8FA8), Color(0xFF3A4A5A),
        Color(0xFF5A9FD4), Color(0xFF7AB4E0), Color(0x265A9FD4),
        Color(0xFFD4A84B), Color(0xFFE8C060), Color(0xFF162030),
        Color(0xFF1E2530), dark = true,
    )
    // Sunset: dunkle Brauntöne mit Orange-Akzenten.
    MpdThemeId.SUNSET -> MpdPalette(
        Color(0xFF1A0A00), Color(0xFF2A1400), Color(0xFF3A1E00),
        Color(0xFFF5E6D0), Color(0xFFA07850), Color(0xFF5A3010),
        Color(0xFFE06020), Color(0xFFE88040), Color(0x26E06020),
        Color(0xFFF0A030), Color(0xFFF8C060), Color(0xFF1A0A00),
        Color.White, dark = true,
    )
    // Stack: dunkles Holzbraun mit hellen Papierflächen und Messing-Akzent.
    MpdThemeId.STACK -> MpdPalette(
        Color(0xFF2A1E10), Color(0xFFFDF8EA), Color(0xFF3A2818),
        Color(0xFFE8D8B8), Color(0xFFB8A07A), Color(0xFF3A2818),
        Color(0xFFC8922A), Color(0xFFE0A83A), Color(0x33C8922A),
        Color(0xFFF0C878), Color(0xFFFDF8EA), Color(0xFF2A1E10),
        Color(0xFF2A1E10), dark = true,
    )
    // Honeycomb: dunkle Brauntöne mit Honig-Akzenten.
    MpdThemeId.HONEYCOMB -> MpdPalette(
        Color(0xFF2A1D0E), Color(0xFF3A2818), Color(0xFF4A3820),
        Color(0xFFF5E6D0), Color(0xFFC8A070), Color(0xFF5A4028),
        Color(0xFFF0A030), Color(0xFFF8C060), Color(0x33F0A030),
        Color(0xFFF0C878), Color(0xFFFFF0C8), Color(0xFF1A120A),
        Color(0xFF2A1D0E), dark = true,
    )
    // Filmstrip nutzt die Dark-Palette.
    MpdThemeId.FILMSTRIP -> palette(MpdThemeId.DARK)
    // KACHEL has its own colors even though its style shares weights and sizes with the dark
    // themes.
    MpdThemeId.KACHEL -> MpdPalette(
        Color(0xFF0F0F0F), Color(0xFF1A1A1A), Color(0xFF232323),
        Color(0xFFEDEDED), Color(0xFF8C8C8C), Color.Transparent,
        Color(0xFF2E75B6), Color(0xFF4F81BD), Color(0x262E75B6),
        Color(0xFFC8922A), Color(0xFFE0A83A), Color(0xFF0F0F0F),
        Color.White, dark = true,
    )
}

/**
 * Each branch selects its family from the passed fonts, using sans, serif or mono. No branch picks
 * the handwriting family, which reaches other code only through MpdThemeSpec.fonts. The named
 * flags override MpdStyle's defaults only where written: titelUppercase is set only for STACK and
 * HONEYCOMB, and grosseHaendler and groessereTitel only for KACHEL.
 */
private fun style(id: MpdThemeId, f: MpdFonts): MpdStyle = when (id) {
    // FILMSTRIP repeats these numbers literally instead of delegating as palette does, so editing
    // DARK's style does not change FILMSTRIP's.
    MpdThemeId.DARK -> MpdStyle(1.0f, 3.dp, 3.dp, 14.sp, 11.5.sp, 0.sp, FontWeight.SemiBold, f.sans)
    MpdThemeId.LIGHT -> MpdStyle(0.75f, 16.dp, 12.dp, 15.sp, 12.5.sp, 0.sp, FontWeight.Medium, f.sans)
    // Sepia: Serifenschrift.
    MpdThemeId.SEPIA -> MpdStyle(0.66f, 2.dp, 24.dp, 15.sp, 12.sp, 0.3.sp, FontWeight.Normal, f.serif)
    // Nordic: kantig, fette und weit gesperrte Captions.
    MpdThemeId.NORDIC -> MpdStyle(1.0f, 0.dp, 2.dp, 12.5.sp, 11.sp, 1.9.sp, FontWeight.Bold, f.sans)
    MpdThemeId.SUNSET -> MpdStyle(0.56f, 20.dp, 12.dp, 15.5.sp, 12.sp, 0.sp, FontWeight.Medium, f.sans)
    // Filmstrip: Werte wie Dark, aber mit Monospace-Schrift.
    MpdThemeId.FILMSTRIP -> MpdStyle(1.0f, 3.dp, 3.dp, 14.sp, 11.5.sp, 0.sp, FontWeight.SemiBold, f.mono)
    // Stack: Serifenschrift.
    MpdThemeId.STACK -> MpdStyle(1.0f, 2.dp, 0.dp, 15.sp, 12.5.sp, 0.sp, FontWeight.Normal, f.serif, titelUppercase = false)
    MpdThemeId.HONEYCOMB -> MpdStyle(1.15f, 10.dp, 8.dp, 14.sp, 12.sp, 0.sp, FontWeight.Medium, f.sans, titelUppercase = false)
    MpdThemeId.KACHEL -> MpdStyle(1.0f, 14.dp, 10.dp, 14.sp, 12.sp, 0.sp, FontWeight.SemiBold, f.sans, grosseHaendler = true, groessereTitel = true)
}

/**
 * Wickelt [content] in das gewählte App-Theme: liefert ein [MpdThemeSpec] über
 * [LocalMpdTheme] und das passende Material3-[MaterialTheme].
 */
@Composable
fun MpdTheme(id: MpdThemeId, content: @Composable () -> Unit) {
    // The palette and style are recomputed from the id on every recomposition. Only the fonts are
    // kept across recompositions by remember.
    val palette = palette(id)
    val fonts = rememberMpdFonts()
    // Starting from the Material default that matches palette.dark means every slot not overridden
    // below, such as tertiary, error and primaryContainer, keeps a value suited to light or dark.
    val base = if (palette.dark) darkColorScheme() else lightColorScheme()
    // These ten palette colors are the only ones mapped into Material. The palette's other three
    // colors reach components only through LocalMpdTheme.
    val blue = palette.blue
    val blueMid = palette.blueMid
    val bg = palette.bg
    val surface = palette.surface
    val surfaceAlt = palette.surfaceAlt
    val bluePale = palette.bluePale
    val text = palette.text
    val textOnAccent = palette.textOnAccent
    val muted = palette.muted
    // In the copy below the surface-container levels collapse onto three colors: Lowest uses bg,
    // Low and the plain container use surface, and High and Highest use surfaceAlt.
    val border = palette.border
    // primaryContainer bleibt beim Material-Standard.
    val colorScheme = base.copy(
        primary = blue,
        onPrimary = textOnAccent,
        secondary = blueMid,
        secondaryContainer = bluePale,
        onSecondaryContainer = text,
        background = bg,
        onBackground = text,
        surface = surface,
        onSurface = text,
        surfaceVariant = surfaceAlt,
        onSurfaceVariant = muted,
        outline = border,
        surfaceContainer = surface,
        surfaceContainerHigh = surfaceAlt,
        surfaceContainerHighest = surfaceAlt,
        surfaceContainerLow = surface,
        surfaceContainerLowest = bg,
    )
    // The style is built from the same remembered fonts that are stored in the spec, so spec.style
    // and spec.fonts refer to the same family objects. Material typography, however, always uses
    // fonts.sans. A theme whose style picks serif or mono, such as SEPIA or FILMSTRIP, therefore
    // shows that family only where code reads the style from LocalMpdTheme.
    CompositionLocalProvider(LocalMpdTheme provides MpdThemeSpec(id, palette, style(id, fonts), fonts)) {
        // Archivo als Schriftfamilie für alle Material-Textstile.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = typografie(fonts.sans),
            content = content,
        )
    }
}

/** Material-Typografie mit [sans] (Basis Archivo) als Schriftfamilie aller Stile. */
private fun typografie(sans: FontFamily): Typography {
    // Typography() supplies Material3's default sizes, weights, line heights and letter spacing.
    // Each style below copies one of them and replaces only fontFamily, so all other metrics stay
    // at the Material defaults.
    val def = Typography()
    return Typography(
        displayLarge = def.displayLarge.copy(fontFamily = sans),
        displayMedium = def.displayMedium.copy(fontFamily = sans),
        displaySmall = def.displaySmall.copy(fontFamily = sans),
        headlineLarge = def.headlineLarge.copy(fontFamily = sans),
        headlineMedium = def.headlineMedium.copy(fontFamily = sans),
        headlineSmall = def.headlineSmall.copy(fontFamily = sans),
        titleLarge = def.titleLarge.copy(fontFamily = sans),
        titleMedium = def.titleMedium.copy(fontFamily = sans),
        titleSmall = def.titleSmall.copy(fontFamily = sans),
        bodyLarge = def.bodyLarge.copy(fontFamily = sans),
        bodyMedium = def.bodyMedium.copy(fontFamily = sans),
        bodySmall = def.bodySmall.copy(fontFamily = sans),
        labelLarge = def.labelLarge.copy(fontFamily = sans),
        labelMedium = def.labelMedium.copy(fontFamily = sans),
        labelSmall = def.labelSmall.copy(fontFamily = sans),
    )
}
