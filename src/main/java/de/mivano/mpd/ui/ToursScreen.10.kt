package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.TourListEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.tours_album_search
import de.mivano.mpd.ui.theme.Mpd
import de.mivano.mpd.util.GpxTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

// Content of the album picker: a search field above a scrollable list of albums.
@Composable
private fun tourAlbumPickerContent(
    added: Set<String>,
    scope: CoroutineScope,
    model: AppViewModel,
    entry: TourListEntry,
    onDismiss: () -> Unit,
    onAdded: (AlbumSummary) -> Unit,
    searchState: MutableState<String>,
    albumsState: MutableState<List<AlbumSummary>?>,
    busyState: MutableState<Boolean>,
) {
    // These states are owned by the caller, so the search text, loaded albums and busy flag
    // outlive this content.
    var search by searchState
    val albumList by albumsState
    var busy by busyState
    Column {
        BasicTextField(
            value = search,
            onValueChange = { search = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            textStyle = TextStyle(
                color = Mpd.colors.text,
                fontSize = 14.sp,
            ),
            cursorBrush = SolidColor(Mpd.colors.blue),
            decorationBox = { inner ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Mpd.colors.surfaceAlt)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                ) {
                    // The hint shows only while the field is empty; inner() must still run to draw
                    // the editable text.
                    if (search.isEmpty()) {
                        Text(
                            text = stringResource(Res.string.tours_album_search),
                            color = Mpd.colors.muted,
                            fontSize = 14.sp,
                        )
                    }
                    inner()
                }
            },
        )

        // A blank search shows every album; otherwise the title or name
        // (case-insensitive) or the release year must contain it.
        val albums = albumList.orEmpty()
        val filtered = albums.filter { al ->
            search.isBlank() ||
                al.title.contains(search, ignoreCase = true) ||
                al.name.contains(search, ignoreCase = true) ||
                al.year.toString().contains(search)
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .padding(top = 6.dp),
        ) {
            // The key uses the same "space/name" form as the added set; keys must be unique, or
            // LazyColumn fails.
            items(
                items = filtered,
                key = { a -> "${a.space}/${a.name}" },
            ) { a ->
                val inTour = "${a.space}/${a.name}" in added
                // Albums already in the tour are drawn in blue and cannot be clicked.
                Text(
                    text = a.title,
                    color = if (inTour) Mpd.colors.blue else Mpd.colors.text,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !busy && !inTour) {
                            // Busy is set before launching, so every row is disabled and a second
                            // tap cannot start another add while the request runs.
                            busy = true
                            scope.launch {
                                model.addTourAlbum(entry, a)
                                // Busy is cleared and onAdded runs before the picker is dismissed,
                                // so the caller learns of the album first.
                                busy = false
                                onAdded(a)
                                onDismiss()
                            }
                        }
                        .padding(vertical = 6.dp),
                )
            }
        }
    }
}

@Composable
private fun TourElevationProfile(track: GpxTrack) {
    ElevationProfile(track)
}

// Formats the leading ISO date (yyyy-MM-dd) in the default locale; anything
// shorter or unparsable is returned unchanged.
private fun formatTourDate(ds: String): String {
    // Strings shorter than ten characters are returned as is, which keeps substring(0, 10) from
    // throwing.
    if (ds.length < 10) return ds
    // Only the first ten characters are parsed, so a time suffix is dropped; a parse failure
    // returns the input unchanged.
    return runCatching {
        LocalDate.parse(ds.substring(0, 10))
            .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault()))
    }.getOrDefault(ds)
}
