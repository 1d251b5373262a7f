/*
 * Renders the search screen entirely from state held on vm.search: the query, the selected space,
 * the results, the building flag and the error. Typing, the clear icon and the scope chips all go
 * through vm.search.perform, so these composables only read that state and recompose when it
 * changes. The body shows exactly one of error, building, hint, no-results or the result list,
 * checked in that order. Each result card opens its album through openAlbumFromSearch, and
 * highlightMatches bolds the query's words in the card text. With asTab set, the screen skips back
 * handling, auto-focus and system bar padding.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.SearchResult
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.search_building
import de.mivano.mpd.shared.res.search_clear
import de.mivano.mpd.shared.res.search_close
import de.mivano.mpd.shared.res.search_hint
import de.mivano.mpd.shared.res.search_no_results
import de.mivano.mpd.shared.res.search_placeholder
import de.mivano.mpd.shared.res.search_scope_all
import de.mivano.mpd.shared.res.search_scope_personal
import de.mivano.mpd.shared.res.search_scope_shared
import de.mivano.mpd.shared.res.search_type_album
import de.mivano.mpd.shared.res.search_type_heading
import de.mivano.mpd.shared.res.search_type_info
import de.mivano.mpd.shared.res.search_type_link
import de.mivano.mpd.shared.res.search_type_note
import de.mivano.mpd.shared.res.search_type_quote
import de.mivano.mpd.shared.res.search_type_text
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/**
 * Search screen: a search box, scope chips (all/shared/personal) and the result list.
 * Tapping a result opens its album.
 */
@Composable
fun SearchScreen(vm: AppViewModel, imageLoader: ImageLoader, asTab: Boolean = false) {
    val colors = Mpd.colors
    // Standalone, back closes the search and the screen takes the system bar insets itself.
    if (!asTab) BackHandler { vm.search.open = false }
    // Remembered so the same requester stays attached to the text field across recompositions; a
    // fresh one each pass would not be bound to the field when the effect calls requestFocus.
    val focus = remember { FocusRequester() }
    // Focus the field once when shown standalone.
    LaunchedEffect(Unit) { if (!asTab) focus.requestFocus() }

    // The conditional modifier adds status and navigation bar padding only when standalone, and
    // adds nothing as a tab.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .then(
                if (asTab) Modifier
                else Modifier.statusBarsPadding().navigationBarsPadding()
            ),
    ) {
        // Search bar: back chevron + field + clear.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The chevron does the same as the system back handler above: it clears
            // vm.search.open.
            if (!asTab) BackButton(stringResource(Res.string.search_close)) { vm.search.open = false }
            Box(
                modifier = Modifier.weight(1f)
                    .clip(RoundedCornerShape(22.dp)).background(colors.surface)
                    .padding(horizontal = 16.dp, vertical = 11.dp),
            ) {
                // BasicTextField has no placeholder of its own, so the hint is drawn first in the
                // same Box and the field is stacked over it. The hint is removed as soon as the
                // query holds any character.
                if (vm.search.query.isEmpty()) {
                    Text(stringResource(Res.string.search_placeholder), color = colors.muted, fontSize = 16.sp)
                }
                // The field is controlled: it shows only vm.search.query, and every edit is passed
                // to perform, so the visible text changes only as far as perform updates the
                // query.
                BasicTextField(
                    value = vm.search.query,
                    onValueChange = { vm.search.perform(it) },
                    modifier = Modifier.fillMaxWidth().focusRequester(focus),
                    singleLine = true,
                    textStyle = androidx.compose.ui.text.TextStyle(color = colors.text, fontSize = 16.sp),
                    cursorBrush = androidx.compose.ui.graphics.SolidColor(colors.blue),
                )
            }
            // The clear icon appears only for a non-empty query, and tapping it runs a search for
            // the empty string.
            if (vm.search.query.isNotEmpty()) {
                Icon(
                    MpdIcons.cross,
                    stringResource(Res.string.search_clear),
                    modifier = Modifier.clip(CircleShape).clickable { vm.search.perform("") }
                        .padding(horizontal = 12.dp, vertical = 4.dp).size(20.dp),
                    tint = colors.muted,
                )
            }
        }

        // Scope chips.
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // These literal values are compared with vm.search.space to mark the selected chip, so
            // they must match the space strings the model uses.
            SearchChip(vm, "all", stringResource(Res.string.search_scope_all))
            SearchChip(vm, "shared", stringResource(Res.string.search_scope_shared))
            SearchChip(vm, "personal", stringResource(Res.string.search_scope_personal))
        }

        when {
            // Order matters here: an error hides the spinner and the results, and building hides
            // stale results. The null check on results comes before the two branches that use
            // results!!, so those assertions cannot fail.
            vm.search.error != null -> CenterNote(vm.search.error.toString(), mpdRed)
            vm.search.building -> Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp))
                Text(stringResource(Res.string.search_building), color = colors.muted, fontSize = 14.sp,
                    modifier = Modifier.padding(top = 12.dp))
            }
            vm.search.results == null -> CenterNote(stringResource(Res.string.search_hint), colors.muted)
            vm.search.results!!.isEmpty() -> CenterNote(stringResource(Res.string.search_no_results), colors.muted)
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The key joins space, album, element id (or "album" when absent) and type, for
                // example "shared/trip/album/album" for an album hit. LazyColumn keys must be
                // distinct, so no two results may share all four parts.
                items(
                    items = vm.search.results!!,
                    key = { it.space + "/" + it.album + "/" + (it.elementId ?: "album") + "/" + it.type },
                ) { SearchResultCard(vm, it, imageLoader) }
            }
        }
    }
}

@Composable
private fun CenterNote(text: String, color: androidx.compose.ui.graphics.Color) {
    // Fills the space left below the chips and centres a single line of muted or red text in it.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = color, fontSize = 14.sp)
    }
}

@Composable
private fun SearchChip(model: AppViewModel, value: String, label: String) {
    val colors = Mpd.colors
    // A chip is selected by plain string equality between its value and the current space.
    val selected = model.search.space == value
    Text(
        text = label,
        modifier = Modifier.clip(RoundedCornerShape(16.dp))
            .background(if (selected) colors.blue else colors.surface)
            .clickable {
                // The space is set before perform runs, so the rerun already searches the new
                // space. For example, switching from "all" to "personal" with the query "lake"
                // searches "lake" in "personal".
                model.search.space = value
                // Rerun the current term in the new space.
                model.search.perform(model.search.query)
            }
            .padding(horizontal = 14.dp, vertical = 7.dp),
        color = if (selected) colors.textOnAccent else colors.text,
        fontSize = 13.sp,
    )
}

@Composable
internal fun SearchResultCard(model: AppViewModel, result: SearchResult, loader: ImageLoader) {
    val colors = Mpd.colors
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(colors.surface)
            .clickable { model.openAlbumFromSearch(result.space, result.album, result.elementId) }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The matching element's nearest photo when it points at one, else the album cover.
        val coverSource = result.contextPhoto ?: result.thumbnail
        if (coverSource != null) {
            // The thumbnail URL is the server base URL plus the path MpdApi builds for this space,
            // album and image name, with the "sm" size tag.
            AsyncImage(
                model = model.baseUrl + MpdApi.thumbnailPath(result.space, result.album, coverSource, "sm"),
                contentDescription = null,
                imageLoader = loader,
                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
        } else {
            // With neither a context photo nor a thumbnail, a same-sized tile with a book icon
            // keeps the text column aligned with the other cards.
            Box(
                Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).background(colors.surfaceAlt),
                contentAlignment = Alignment.Center,
            ) {
                Icon(MpdIcons.book, stringResource(Res.string.search_type_album),
                    modifier = Modifier.size(22.dp), tint = colors.muted)
            }
        }
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            // The snippet is preferred and the full text is the fallback when the snippet is
            // empty. The query's words are highlighted in gold, and the text is capped at three
            // lines.
            Text(
                text = highlightMatches(result.snippet.ifEmpty { result.text }, model.search.query, colors.gold),
                color = colors.text,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 3,
            )
            Row(Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only non-null parts are joined, so the result reads "Summer · 2019", or just
                // "Summer" without a year, or an empty line when both are missing.
                Text(
                    text = listOfNotNull(result.albumTitle, result.year?.toString()).joinToString(" · "),
                    color = colors.muted, fontSize = 12.sp, maxLines = 1, modifier = Modifier.weight(1f),
                )
                TypePill(result)
            }
        }
    }
}

@Composable
private fun TypePill(result: SearchResult) {
    val colors = Mpd.colors
    // The result type is checked first, so albums and links get their own labels. Every other type
    // is labelled by its style, and unknown styles fall back to the plain text label.
    val (label, color) = when (result.type) {
        "album" -> stringResource(Res.string.search_type_album) to colors.blue
        "link" -> stringResource(Res.string.search_type_link) to colors.blueMid
        else -> when (result.style) {
            "info" -> stringResource(Res.string.search_type_info) to colors.blue
            "note" -> stringResource(Res.string.search_type_note) to colors.gold
            "quote" -> stringResource(Res.string.search_type_quote) to colors.muted
            "heading" -> stringResource(Res.string.search_type_heading) to colors.gold
            else -> stringResource(Res.string.search_type_text) to colors.muted
        }
    }
    Text(
        text = label,
        modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(color.copy(alpha = 0.15f))
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = color, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Marks every word of [query] (length ≥ 2) inside [text], case-insensitively, in bold with [color].
 */
private fun highlightMatches(
    text: String, query: String, color: androidx.compose.ui.graphics.Color,
): androidx.compose.ui.text.AnnotatedString {
    // Trims the query, splits it on runs of whitespace and drops one-letter words. "a bc" yields
    // ["bc"], and an empty query splits to [""], which the filter removes, so the text is returned
    // unstyled.
    val words = query.trim().split(Regex("\\s+")).filter { it.length >= 2 }
    if (words.isEmpty()) return androidx.compose.ui.text.AnnotatedString(text)
    val builder = androidx.compose.ui.text.AnnotatedString.Builder()
    builder.append(text)
    for (word in words) {
        // Searching resumes right after each match, so overlapping occurrences of the same word
        // are not marked: "aa" in "aaa" is styled only at 0..2. Different words may still overlap,
        // and both spans then apply the same bold colour.
        var from = 0
        while (true) {
            // The comparison ignores case, so "Lake" in the query marks "lake" and "LAKE" in the
            // text, and the span uses the query word's length.
            val start = text.indexOf(word, from, ignoreCase = true)
            if (start < 0) break
            builder.addStyle(
                SpanStyle(color = color, fontWeight = FontWeight.Bold),
                start, start + word.length,
            )
            from = start + word.length
        }
    }
    return builder.toAnnotatedString()
}
