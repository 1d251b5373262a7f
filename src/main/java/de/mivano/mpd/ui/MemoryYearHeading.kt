/*
 * Shows a year block's heading in the handwriting font, picking the this-year text or a pluralised
 * years-ago text, with colour and size set by pinboard and compact modes.
 */
package de.mivano.mpd.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import de.mivano.mpd.api.MemoryYear
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.memories_this_year
import de.mivano.mpd.shared.res.memories_years_ago

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MemoryYearHeading(
    block: MemoryYear,
    pinnwand: Boolean,
    pin: PinboardColors,
    kompakt: Boolean,
) {
    Text(
        text =
            if (block.yearsAgo == 0) {
                stringResource(Res.string.memories_this_year)
            } else {
                // The count is passed twice: once to choose the plural form, once as the format
                // argument.
                pluralStringResource(
                    Res.plurals.memories_years_ago,
                    block.yearsAgo,
                    block.yearsAgo,
                )
            },
        color = if (pinnwand) Color(0xFF2C2416) else pin.ink,
        fontSize = if (kompakt) 23.sp else 30.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = Handwriting,
    )
}
