package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.api.ExifData

import kotlin.Pair

// Clickable box that shows a small label above its current value.
@Composable
private fun EditFieldButton(label: String, value: String, modifier: Modifier, onClick: () -> Unit) {
    // Clip comes first so the press ripple and the background are both cut to the rounded corners.
    // Padding comes last so the click area and fill cover the padded space.
    Column(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .background(Color(0xFF1A2535))
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(label, color = mpdMuted, fontSize = 11.sp)
        Text(value, color = mpdText, fontSize = 15.sp)
    }
}

// ----------------------------------------------------------------------------
// setters for the state cells of the EXIF panel and its editor
// ----------------------------------------------------------------------------

private fun setExifData(s: MutableState<ExifData?>, v: ExifData?) { s.value = v }

private fun setExifText(s: MutableState<String>, v: String) { s.value = v }

/**
 * Null is stored as-is, so readers must handle it.
 */
private fun setEditText(s: MutableState<String?>, v: String?) { s.value = v }

private fun setEditLabel(s: MutableState<String>, v: String) { s.value = v }

private fun setEditValue(s: MutableState<String>, v: String) { s.value = v }

private fun setEditNumber(s: MutableState<Double>, v: Double) { s.value = v }

private fun setEditRatio(s: MutableState<Double>, v: Double) { s.value = v }

private fun setEditName(s: MutableState<String?>, v: String?) { s.value = v }

/**
 * Text and colour are replaced in one write, so readers never see a new text with the old colour.
 */
internal fun setEditTextColor(s: MutableState<Pair<String, Color>>, v: Pair<String, Color>) { s.value = v }

internal fun setEditFlag(s: MutableState<Pair<String, Boolean>>, v: Pair<String, Boolean>) { s.value = v }

private fun setEditCaption(s: MutableState<String>, v: String) { s.value = v }

/**
 * Both bounds change in a single write; the pair is stored as given, without ordering the bounds.
 */
private fun setEditRange(s: MutableState<Pair<Double, Double>>, v: Pair<Double, Double>) { s.value = v }
