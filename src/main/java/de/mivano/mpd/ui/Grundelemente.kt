/*
 * Provides small shared Compose building blocks for the screens: a day.month.year formatter, an
 * icon-plus-text row, a back button, a yes/no dialog and an outlined pill button. Colours come
 * from Mpd.colors or from parameters. OutlinePill draws its icon case through IconLabel, and
 * BackButton takes its arrow from MpdIcons.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.ui.theme.Mpd
import java.time.format.DateTimeFormatter
import org.jetbrains.compose.resources.stringResource

/** Datum als Tag.Monat.Jahr (Trails, Beitrags-Links). */
internal val DMY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

/** Icon and text in one row, both in [color]. */
@Composable
fun IconLabel(
    icon: ImageVector,
    text: String,
    color: Color = LocalContentColor.current,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    iconSize: Dp = 18.dp,
    gap: Dp = 8.dp,
    modifier: Modifier = Modifier,
) {
    // Both children are centred vertically, so an icon and a text line of different heights still
    // align. gap is the fixed space between them.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(gap), verticalAlignment = Alignment.CenterVertically) {
        // The content description is null because the text beside the icon already carries the
        // meaning. The tint follows the same colour as the text.
        Icon(icon, contentDescription = null, modifier = Modifier.size(iconSize), tint = color)
        Text(text, color = color, fontSize = fontSize, fontWeight = fontWeight)
    }
}

/** Back arrow of a screen header. */
@Composable
fun BackButton(description: String, tint: Color = Mpd.colors.text, onClick: () -> Unit) {
    // description is the only accessible label the button has, because the icon is its sole
    // content.
    IconButton(onClick = onClick) { Icon(MpdIcons.arrowBack, description, tint = tint) }
}

/** Yes/no question: [confirm] runs [onConfirm], cancel or outside tap runs [onDismiss]. */
@Composable
fun ConfirmDialog(title: String, body: String, confirm: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The dialog does not hide itself. The caller must drop it from composition in onDismiss and,
    // if wanted, in onConfirm. An outside tap and the cancel button both call onDismiss, so the
    // caller cannot tell them apart.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(body) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirm, color = MpdRed) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.common_cancel)) } },
    )
}

/** Kleiner umrandeter Knopf mit optionalem Symbol. */
@Composable
fun OutlinePill(text: String, icon: ImageVector? = null, onClick: () -> Unit) {
    // A 1 dp border in the theme's border colour, with 12 dp horizontal and 4 dp vertical content
    // padding.
    OutlinedButton(onClick, border = BorderStroke(1.dp, Mpd.colors.border), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)) {
        // With an icon, IconLabel is called with a 16 dp icon and a 6 dp gap. Without one, only
        // the text is drawn, in the same colour.
        if (icon != null) IconLabel(icon, text, Mpd.colors.text, iconSize = 16.dp, gap = 6.dp) else Text(text, color = Mpd.colors.text)
    }
}
