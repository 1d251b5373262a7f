package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.exif_locked_module
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ExifGroupHeader(icon: ImageVector, label: String) {
	Row(
		modifier = Modifier.padding(top = 18.dp, bottom = 8.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// Decorative only; the label text already names the group.
		Icon(icon, contentDescription = null, tint = mpdBlue, modifier = Modifier.size(18.dp))
		Spacer(Modifier.width(8.dp))
		Text(label, color = mpdText, fontSize = 15.sp)
	}
}

@Composable
private fun ExifRow(label: String, value: String, locked: Boolean = false, onClick: (() -> Unit)? = null) {
	// Clickable is applied before padding, so the vertical padding is part of the touch area. Rows
	// without onClick get no click handling at all.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
			.padding(vertical = 4.dp),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// A fixed label width lines up the values in one column across rows.
		Text(label, modifier = Modifier.width(120.dp), color = mpdMuted, fontSize = 14.sp)
		// Clickable values are shown in the accent colour.
		Text(value, color = if (onClick != null) mpdBlue else mpdText, fontSize = 14.sp)
		if (locked) {
			// This icon gets a content description because the locked state appears nowhere else
			// in the row's text.
			Icon(
				imageVector = MpdIcons.lockClosed,
				contentDescription = stringResource(Res.string.exif_locked_module),
				tint = mpdMuted,
				modifier = Modifier.padding(start = 8.dp).size(14.dp),
			)
		}
	}
}
