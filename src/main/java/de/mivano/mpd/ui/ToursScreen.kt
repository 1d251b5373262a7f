/*
 * Builds the tours screen, which shows albums grouped by year behind a row of year tabs and a
 * swipeable pager, with the library's album and song counts in the header. Display data comes from
 * the frontend's state and libraryCache flows, and user actions go back through method references
 * on the same frontend. The selected year's status decides whether the body shows a spinner, an
 * empty or error message, or the pager. Long-pressing an album card stores its rating in
 * pendingRecycle, which opens a confirmation dialog; confirming calls recycle with that rating,
 * and any exit from the dialog clears it.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_retry
import de.mivano.mpd.shared.res.tours_all_years
import de.mivano.mpd.shared.res.tours_empty_year
import de.mivano.mpd.shared.res.tours_error_year
import de.mivano.mpd.shared.res.tours_hold_to_recycle
import de.mivano.mpd.shared.res.tours_insert_into_album
import de.mivano.mpd.shared.res.tours_recycle
import de.mivano.mpd.shared.res.tours_recycle_all_body
import de.mivano.mpd.shared.res.tours_recycle_title
import de.mivano.mpd.shared.res.tours_title
import org.jetbrains.compose.resources.stringResource

// Composable content lambdas with no captured state, shared across recompositions.
private val errorCenterLambda: @Composable (String) -> Unit = { ErrorCenter(it, MpdRed) }
private val loadingCenterLambda: @Composable () -> Unit = { LoadingCenter() }
private val recycleButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.tours_recycle), color = MpdRed)
}
private val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.common_cancel))
}
private val recycleAllBodyLambda: @Composable () -> Unit = { Text(stringResource(Res.string.tours_recycle_all_body)) }
private val allYearsLambda: @Composable () -> Unit = { Text(stringResource(Res.string.tours_all_years)) }
private val recycleDialogButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.tours_recycle), color = MpdRed)
}
private val cancelDialogButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.common_cancel))
}
private val recycleTitleLambda: @Composable () -> Unit = { Text(stringResource(Res.string.tours_recycle_title)) }
private val cancelSheetButtonLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(Res.string.common_cancel))
}
private val insertIntoAlbumLambda: @Composable () -> Unit = { Text(stringResource(Res.string.tours_insert_into_album)) }

val ToursScreen = defineFeature<ToursViewModel> {
    Content {
        val f = frontend
        val s by f.state.collectAsState()
        val library by f.libraryCache.collectAsState()
        // The page count is passed as a lambda and read on demand, so the pager follows s.years as
        // more years are loaded.
        val pagerState = rememberPagerState { s.years.size }

        // Holds a rating rather than an album. Null means no dialog is open. The value is
        // saveable, so an open dialog is restored after the state is recreated.
        var pendingRecycle by rememberSaveable { mutableStateOf<Int?>(null) }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MpdBackground)
        ) {
            // Both counts come from libraryCache, not from the per-year state, so the header does
            // not change when the selected year changes.
            ScreenHeader(stringResource(Res.string.tours_title, library.albumCount, library.songCount))

            YearPagerTabs(
                years = s.years,
                totalPages = s.years.size,
                hasMore = s.hasMore,
                pagerState = pagerState,
                ctx = A11yContext.TOURS,
                onSelectChip = f::selectChipAt,
                onCancelProbe = f::cancelProbe,
                onLoadMore = f::loadMoreYears,
                onLastYearVisible = f::onLastYearVisible
            )

            val pageIndex = s.page
            // yearStatus is keyed by page index, and a page with no entry yet gives null here.
            val yearStatus = s.yearStatus[pageIndex]

            // A missing entry is shown as Loading, so a year that has not been requested looks the
            // same as one that is in flight.
            val status = yearStatus ?: YearStatus.Loading
            when (status) {
                YearStatus.Loading ->
                    LoadingCenter()

                YearStatus.Empty ->
                    ErrorCenter(stringResource(Res.string.tours_empty_year))

                // The retry lambda captures pageIndex, so it reloads the year that failed even if
                // the selection moves later.
                YearStatus.Error ->
                    ErrorCenter(
                        text = stringResource(Res.string.tours_error_year),
                        buttonText = stringResource(Res.string.common_retry),
                        onClick = { f.retryYearLoad(pageIndex) }
                    )

                is YearStatus.Ready -> {
                    // Sync chip state as the user swipes the pager.
                    SyncPagerToSelection(pagerState, pageIndex, onSync = f::syncToPageIfChanged)
                    // The pager is shown only while the selected year is Ready. Loading, Empty or
                    // Error replaces the whole pager, not just one page.
                    YearAlbumPager(
                        pagerState = pagerState,
                        totalPages = s.years.size,
                        ctx = A11yContext.TOURS,
                        nextAlbum = s.nextAlbum,
                        onVisiblePageChange = f::onVisiblePageChange,
                        onPageEffect = f::onPageEffect,
                        onSync = f::syncToPageIfChanged,
                        albumContent = @Composable { page ->
                            // Skip pages that aren't Ready — `status` only describes the
                            // currently-selected year, not what this pager slot is rendering.
                            val albums = s.albumsByYear[page] ?: return@YearAlbumPager
                            LazyColumn(Modifier.fillMaxSize()) {
                                // stableId is used as the key when it is present. Otherwise the
                                // key is built from the rating and the position, so a rating-4
                                // album at index 2 gets "4|2". Including the index keeps fallback
                                // keys unique among albums that share a rating.
                                itemsIndexed(albums, key = { i, a -> a.stableId ?: "${a.rating}|$i" }) { _, a ->
                                    TourAlbumCard(a) { pendingRecycle = a.rating }
                                }
                            }
                        }
                    )
                }
            }
        }

        // The dialog exists only while a rating is pending. Both the dismiss request and Cancel
        // clear the rating without calling recycle.
        pendingRecycle?.let { rating ->
            AlertDialog(
                onDismissRequest = { pendingRecycle = null },
                confirmButton = {
                    TextButton(onClick = { f.recycle(rating); pendingRecycle = null }) {
                        // recycle runs before the state is cleared, and both steps use the rating
                        // captured when the dialog was composed.
                        recycleDialogButtonLambda()
                    }
                },
                dismissButton = { TextButton(onClick = { pendingRecycle = null }) { cancelDialogButtonLambda() } },
                title = recycleTitleLambda,
                text = { Text("★".repeat(rating) + " → iRATE") }
            )
        }
    }
}

@Composable
private fun TourAlbumCard(album: Album, onRecycle: () -> Unit) {
    // onClick is empty, so a tap does nothing and only a long press reaches onRecycle.
    Card(
        modifier = Modifier.fillMaxWidth().combinedClickable(onClick = {}, onLongClick = onRecycle),
        colors = CardDefaults.cardColors(containerColor = MpdSurfaceVariant)
    ) {
        Column(Modifier.padding(14.dp)) {
            // A blank title falls back to a dash so the card never has an empty first line.
            Text(album.title.ifBlank { "—" }, fontWeight = FontWeight.SemiBold)
            // The artist line is left out when the artist is null or blank.
            album.albumArtist?.takeIf { it.isNotBlank() }?.let { Text(it, color = MpdYellow) }
            // Filled stars are padded with hollow ones to five, so a rating of 3 shows "★★★☆☆". A
            // rating of zero shows no star line at all.
            if (album.rating > 0) Text("★".repeat(album.rating) + "☆".repeat(5 - album.rating), color = MpdRed)
            Spacer(Modifier.height(4.dp))
            Text(stringResource(Res.string.tours_hold_to_recycle), color = MpdSubtle, style = MpdText.Voice)
        }
    }
}
