package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.ui.theme.Mpd

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * DateTimeFormatter is immutable, so one shared instance serves every call.
 */
private val SHARE_DT = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
private val SHARE_D = DateTimeFormatter.ofPattern("dd.MM.yyyy")

/**
 * toLong drops the fraction, so 1.9 seconds formats as second 1; the device's zone decides the
 * shown time, and null yields "—".
 */
fun epochDateTime(sec: Double?): String =
    sec?.let { Instant.ofEpochSecond(it.toLong()).atZone(ZoneId.systemDefault()).format(SHARE_DT) } ?: "—"

/**
 * Same truncation and zone as epochDateTime, but with no null fallback.
 */
fun epochDate(sec: Double): String =
    Instant.ofEpochSecond(sec.toLong()).atZone(ZoneId.systemDefault()).format(SHARE_D)

@Composable
fun ShareField(
    label: String,
    value: String,
    placeholder: String,
    focusRequester: FocusRequester? = null,
    onChange: (String) -> Unit,
) {
    val c = Mpd.colors
    Column {
        Text(label, color = c.muted, fontSize = 13.sp, modifier = Modifier.padding(bottom = 4.dp))
        // The focus requester is attached only when one is passed.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier),
            textStyle = TextStyle(color = c.text, fontSize = 14.sp),
            singleLine = true,
            cursorBrush = SolidColor(c.blue),
            decorationBox = { inner ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(c.surfaceAlt)
                        .border(1.dp, c.border, RoundedCornerShape(6.dp))
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The placeholder shows only while the field is empty, and is skipped entirely
                    // when no placeholder text is given.
                    if (value.isEmpty() && placeholder.isNotEmpty()) {
                        Text(placeholder, color = c.muted, fontSize = 14.sp)
                    }
                    // Box draws its children in order, so the inner text field comes after the
                    // placeholder and sits on top of it.
                    inner()
                }
            },
        )
    }
}
