package de.mivano.mpd.ui.theme

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Die Gestalt eines Themes: Cover-Form, Karten-Rundung, Schriftgrößen, Schriftart.
 */
data class MpdStyle(
    /** Cover-Seitenverhältnis (Breite / Höhe). */
    val coverRatio: Float,
    /** Eckenradius der Karten. */
    val cardRadius: Dp,
    /** Abstand zwischen den Karten im Raster. */
    val gridGap: Dp,
    /** Schriftgröße der Titelzeile. */
    val titleSize: TextUnit,
    /** Schriftgröße der Meta-Zeile. */
    val metaSize: TextUnit,
    /** Zeichenabstand im Titel. */
    val letterSpacing: TextUnit,
    /** Schriftgewicht des Titels. */
    val titleWeight: FontWeight,
    /** Die Schriftart des Themes. */
    val fontFamily: FontFamily,
    /** Ob das Cover die Karte vollflächig füllt. */
    val coverFill: Boolean = false,
    /** Ob die Karte in reduzierter Form gezeichnet wird. */
    val minimalCard: Boolean = false,
    /** Ob das Raum-Badge angezeigt wird. */
    val showSpaceBadge: Boolean = true,
    /** Ob Titel in Großbuchstaben stehen. */
    val titelUppercase: Boolean = true,
    /** Ob die Karten größere Anfasser haben. */
    val grosseHaendler: Boolean = false,
    /** Ob die Titel größer gesetzt werden. */
    val groessereTitel: Boolean = false,
)
