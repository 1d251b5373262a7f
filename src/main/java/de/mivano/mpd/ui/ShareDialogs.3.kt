/*
 * Builds the share popup for a whole album or a single photo. ShareDialog keeps all dialog state
 * in remembered MutableState holders and hands them, together with its coroutine scope and the
 * model, to shareDialogBody. shareDialogBody draws the intro, the block for a newly created link,
 * the list of active links, the expiry picker and the create button. A LaunchedEffect keyed on
 * linkRevision loads the share list through model.api and stores either the entries or an error
 * text, so any change to linkRevision.value starts a new load. FreshLinkBlock only draws a link
 * and forwards its three taps to callbacks, and clearing freshLinkState removes it.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.browser_cancel
import de.mivano.mpd.shared.res.details_copy
import de.mivano.mpd.shared.res.share_action
import de.mivano.mpd.shared.res.share_active_links
import de.mivano.mpd.shared.res.share_empty
import de.mivano.mpd.shared.res.share_expiry_1
import de.mivano.mpd.shared.res.share_expiry_30
import de.mivano.mpd.shared.res.share_expiry_7
import de.mivano.mpd.shared.res.share_expiry_none
import de.mivano.mpd.shared.res.share_expiry_pick
import de.mivano.mpd.shared.res.share_fresh_link
import de.mivano.mpd.shared.res.share_fresh_link_hint
import de.mivano.mpd.shared.res.share_intro_album
import de.mivano.mpd.shared.res.share_intro_photo
import de.mivano.mpd.shared.res.share_new_link
import de.mivano.mpd.shared.res.share_title
import de.mivano.mpd.ui.theme.LocalMpdPalette
import de.mivano.mpd.ui.theme.MpdPalette
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Separate setter for the flag that the onNew callback writes.
 */
private fun writeIntroFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Sets the flag read as the DropdownMenu's expanded value. The picker row calls it with true and
 * the menu's dismiss request calls it with false; because it writes a MutableState read during
 * composition, the menu opens or closes on the next recomposition.
 */
private fun writeMenuOpen(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Expiry options in menu order, each a day count paired with its label resource, where null means
 * a link without expiry. The picker row finds its label by matching expiryDays against the first
 * element with first, which throws NoSuchElementException unless the value is 1, 7, 30 or null.
 */
private val EXPIRY_CHOICES: List<Pair<Int?, StringResource>> = listOf(
        1 to Res.string.share_expiry_1,
        7 to Res.string.share_expiry_7,
        30 to Res.string.share_expiry_30,
        null to Res.string.share_expiry_none,
)

/** Frisch erzeugter Link mit Teilen-/Kopieren-Schaltflächen und Hinweis. */
@Composable
private fun FreshLinkBlock(
        link: String,
        onShare: () -> Unit,
        onCopy: () -> Unit,
        onNew: () -> Unit,
) {
        // Colours come from the composition local, so this block follows whatever MpdPalette the
        // surrounding theme provides.
        val palette = LocalMpdPalette.current
        // Modifier order matters here: the 12 dp top padding comes before clip and border, so it
        // spaces the card from the text above. Border and clip share the same 6 dp shape so the
        // outline follows the rounded corners, and the 10 dp padding comes last so the content
        // sits inside the outline.
        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .border(1.dp, palette.border, RoundedCornerShape(6.dp))
                        .padding(10.dp)
        ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                                imageVector = MpdIcons.share,
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = palette.blue
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                                text = stringResource(Res.string.share_fresh_link),
                                color = palette.text,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                        )
                }
                Spacer(Modifier.height(6.dp))
                // Only the display is shortened to two ellipsized lines. The buttons call
                // parameterless callbacks, so the link they act on comes from the caller's
                // closures, not from this text.
                Text(
                        text = link,
                        modifier = Modifier.fillMaxWidth(),
                        color = palette.muted,
                        fontSize = 12.sp,
                        fontFamily = FontFamily.Monospace,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(6.dp))
                // Both buttons take weight(1f), so they split the row width equally after the 6 dp
                // spacer. In each, clickable comes after clip and border but before padding, so
                // the ripple stays inside the rounded shape and the padded area is part of the tap
                // target.
                Row(verticalAlignment = Alignment.CenterVertically) {
                        Row(
                                modifier = Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(6.dp))
                                        .border(1.dp, palette.border, RoundedCornerShape(6.dp))
                                        .clickable(onClick = onShare)
                                        .padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center
                        ) {
                                Icon(
                                        imageVector = MpdIcons.share,
                                        contentDescription = null,
                                        modifier = Modifier.size(14.dp),
                                        tint = palette.text
                                )
                                Spacer(Modifier.width(5.dp))
                                Text(stringResource(Res.string.share_action), color = palette.text, fontSize = 13.sp)
                        }
                        Spacer(Modifier.width(6.dp))
                        // Built the same way as the share button, with the copy icon and onCopy.
                        Row(
                                modifier =
                                        Modifier.weight(1f)
                                                .clip(RoundedCornerShape(6.dp))
                                                .border(1.dp, palette.border, RoundedCornerShape(6.dp))
                                                .clickable(onClick = onCopy)
                                                .padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center
                        ) {
                                Icon(
                                        imageVector = MpdIcons.copy,
                                        contentDescription = null,
                                        modifier = Modifier.size(14.dp),
                                        tint = palette.text
                                )
                                Spacer(Modifier.width(5.dp))
                                Text(
                                        text = stringResource(Res.string.details_copy),
                                        color = palette.text,
                                        fontSize = 13.sp
                                )
                        }
                }
                Spacer(Modifier.height(4.dp))
                Text(
                        text = stringResource(Res.string.share_fresh_link_hint),
                        color = palette.muted,
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                )
                Spacer(Modifier.height(4.dp))
                // Clip comes before clickable so the ripple keeps the 4 dp corners. Padding
                // follows clickable, so the 2 dp margin counts as tappable. In shareDialogBody,
                // onNew clears the link, which removes this whole block.
                Text(
                        text = stringResource(Res.string.share_new_link),
                        modifier = Modifier.clip(RoundedCornerShape(4.dp))
                                .clickable(onClick = onNew)
                                .padding(2.dp),
                        color = palette.muted,
                        fontSize = 12.sp
                )
        }
}

/**
 * Dialog "Teilen": erzeugt frische Links und verwaltet die bestehenden.
 * [photoId] gesetzt = Teilen eines einzelnen Fotos, sonst des ganzen Albums.
 */
@Composable
fun ShareDialog(
        title: String,
        albumId: String,
        ownerId: String,
        photoId: String?,
        model: AppViewModel,
        onDismiss: () -> Unit
) {
        // rememberCoroutineScope ties the scope to this composition, so coroutines launched from
        // click handlers below are cancelled when the dialog leaves composition.
        val palette = LocalMpdPalette.current
        val dienste = LocalSystemDienste.current
        val scope = rememberCoroutineScope()
        // Seeded once from the saved settings. remember has no key, so later changes to
        // model.settings do not reset the choice while the dialog stays composed.
        val expiryDays = remember { mutableStateOf<Int?>(model.settings.value.shareExpiryDays) }
        // Frisch erzeugter Link.
        val freshLinkState = remember { mutableStateOf<String?>(null) }
        // The remaining holders also live only as long as this dialog is composed. onNew sets
        // freshLinkFlag to true. linkTextState holds an error text, empty when there is none.
        // listPage and listCursor go to the list content, requestCount goes to the button content
        // and the create action, and linkRevision keys the load below.
        val freshLinkFlag = remember { mutableStateOf(false) }
        val linkTextState = remember { mutableStateOf("") }
        val entriesState = remember { mutableStateOf(emptyList<ShareEntry>()) }
        val listPage = remember { mutableStateOf(0) }
        val listCursor = remember { mutableStateOf(0) }
        val menuOpen = remember { mutableStateOf(false) }
        val requestCount = remember { mutableStateOf(0) }
        val linkRevision = remember { mutableStateOf(0) }
        val shareTitle = title
        // The photo id wins when present. For example, photoId "p1" with albumId "a9" gives "p1",
        // while a null photoId gives "a9".
        val filter = photoId ?: albumId
        // The active links, loaded when the dialog opens and again after each new link; a
        // successful load clears the text of an earlier failure.
        LaunchedEffect(linkRevision.value) {
                // The request always uses albumId and ownerId, and photoId plays no part in it;
                // filter is handed separately to loadListContent. runCatching turns any thrown
                // exception into the failure branch. On failure, entriesState keeps whatever it
                // held before and only the text changes.
                runCatching { model.api.shareList(model.baseUrl, ownerId, albumId) }
                        .onSuccess { entriesState.value = it; linkTextState.value = "" }
                        .onFailure { linkTextState.value = shareErrorText(it) }
        }

        // Outside taps and back presses go to onDismiss. The dialog does not hide itself, so the
        // caller must stop composing it.
        Popup(alignment = Alignment.Center, onDismissRequest = onDismiss) {
                // The card fills the width minus 14 dp on each side and sits 32 dp below the top.
                // Clip, background and border share the 10 dp shape so the fill and outline match.
                Column(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 32.dp, start = 14.dp, end = 14.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(palette.surface)
                                .border(1.dp, palette.border, RoundedCornerShape(10.dp))
                                .padding(16.dp)
                ) {
                        // The title column takes weight(1f), so the close icon keeps its size and
                        // a long title is cut to one ellipsized line.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                        Text(
                                                text = stringResource(Res.string.share_title),
                                                color = palette.text,
                                                fontSize = 16.sp,
                                                fontWeight = FontWeight.SemiBold
                                        )
                                        Text(
                                                text = title,
                                                color = palette.muted,
                                                fontSize = 12.sp,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis
                                        )
                                }
                                // Border is applied before clip, and the tap target covers the 5
                                // dp padding plus the 14 dp icon, a 24 dp square. The cancel label
                                // serves as the accessibility description.
                                Icon(
                                        imageVector = MpdIcons.close,
                                        contentDescription = stringResource(Res.string.browser_cancel),
                                        modifier = Modifier
                                                .border(1.dp, palette.border, RoundedCornerShape(6.dp))
                                                .clip(RoundedCornerShape(6.dp))
                                                .clickable(onClick = onDismiss)
                                                .padding(5.dp)
                                                .size(14.dp),
                                        tint = palette.text
                                )
                        }
                        Spacer(Modifier.height(2.dp))
                        // The body owns no state of its own. Every write it makes lands in
                        // ShareDialog's remembered holders, so the state survives recompositions
                        // of the body.
                        shareDialogBody(photoId, palette, scope, model, albumId, ownerId, freshLinkState, dienste, shareTitle, freshLinkFlag, linkTextState, entriesState, filter, listPage, listCursor, menuOpen, expiryDays, requestCount, linkRevision)
                }
        }
}

/**
 * Scrollable body that reads the state holders during composition, so any write to them redraws
 * it. Top to bottom it draws: the intro text, the fresh link if one is set, the active-links
 * heading and list, the expiry picker and the create button.
 */
@Composable
private fun shareDialogBody(
        photoId: String?,
        palette: MpdPalette,
        scope: CoroutineScope,
        model: AppViewModel,
        albumId: String,
        ownerId: String,
        freshLinkState: MutableState<String?>,
        dienste: SystemDienste,
        shareTitle: String,
        freshLinkFlag: MutableState<Boolean>,
        linkTextState: MutableState<String>,
        entriesState: MutableState<List<ShareEntry>>,
        filter: String,
        listPage: MutableState<Int>,
        listCursor: MutableState<Int>,
        menuOpen: MutableState<Boolean>,
        expiryDays: MutableState<Int?>,
        requestCount: MutableState<Int>,
        linkRevision: MutableState<Int>,
) {
        Column(Modifier.verticalScroll(rememberScrollState())) {
                // The intro text depends only on whether photoId is null.
                Text(
                        text =
                                if (photoId != null) stringResource(Res.string.share_intro_photo)
                                else stringResource(Res.string.share_intro_album),
                        color = palette.muted,
                        fontSize = 13.sp,
                        lineHeight = 19.sp
                )
                // The block appears only while freshLinkState is non-null. The share and copy
                // closures capture the link value from this composition. onNew sets freshLinkFlag
                // and then clears the link, so the block disappears on the next recomposition.
                freshLinkState.value?.let { link ->
                        FreshLinkBlock(
                                link,
                                onShare = { shareLinkAction(dienste, shareTitle, link, model) },
                                onCopy = { copyLinkAction(dienste, link, model) },
                                onNew = {
                                        writeIntroFlag(freshLinkFlag, true)
                                        freshLinkState.value = null
                                }
                        )
                }
                Spacer(Modifier.height(12.dp))
                Text(
                        text = stringResource(Res.string.share_active_links),
                        color = palette.text,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                )
                // Passes the current error text and entries, with isEmpty as the emptiness test.
                // The lambdas supply, in order, a spinner, nothing, the empty-list message and, in
                // the trailing lambda, loadListContent with the items, filter and the page and
                // cursor holders.
                LoadState(
                        linkTextState.value,
                        entriesState.value,
                        { it.isEmpty() },
                        { CircularProgressIndicator() },
                        {},
                        {
                                Text(
                                        text = stringResource(Res.string.share_empty),
                                        modifier = Modifier.padding(vertical = 8.dp),
                                        color = palette.muted,
                                        fontSize = 13.sp
                                )
                        }
                ) { items ->
                        loadListContent(model, scope, filter, listPage, listCursor, items)
                }
                Spacer(Modifier.height(14.dp))
                // Auswahl der Gültigkeitsdauer für den nächsten Link
                Box {
                        // The whole row is the tap target that opens the menu. The DropdownMenu
                        // shares this Box, which anchors it to the row.
                        Row(
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(6.dp))
                                        .border(1.dp, palette.border, RoundedCornerShape(6.dp))
                                        .clickable { writeMenuOpen(menuOpen, true) }
                                        .padding(horizontal = 10.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                        ) {
                                // Looks up the label by day count. For example, expiryDays 7
                                // matches the second pair and shows share_expiry_7, while null
                                // matches the last pair and shows share_expiry_none.
                                Text(
                                        text = stringResource(EXPIRY_CHOICES.first { it.first == expiryDays.value }.second),
                                        color = palette.text,
                                        fontSize = 13.sp
                                )
                                Spacer(Modifier.width(6.dp))
                                Icon(
                                        imageVector = MpdIcons.chevronDown,
                                        contentDescription = stringResource(Res.string.share_expiry_pick),
                                        modifier = Modifier.size(16.dp),
                                        tint = palette.text
                                )
                        }
                        DropdownMenu(
                                expanded = menuOpen.value,
                                onDismissRequest = { writeMenuOpen(menuOpen, false) }
                        ) {
                                // The menu items follow the order of EXPIRY_CHOICES. Each click
                                // passes its day count, together with the expiry and menu holders,
                                // to selectExpiryAction.
                                for ((days, label) in EXPIRY_CHOICES) {
                                        DropdownMenuItem(
                                                text = { Text(stringResource(label)) },
                                                onClick = { selectExpiryAction(days, expiryDays, menuOpen) }
                                        )
                                }
                        }
                }
                // The click hands the scope and every holder the create step may touch to
                // regenerateLinkAction. Background comes after clip, so the blue fill has rounded
                // corners.
                TextButton(
                        onClick = {
                                regenerateLinkAction(scope, requestCount, model, albumId, ownerId, photoId, expiryDays, linkRevision, freshLinkState, listCursor)
                        },
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(palette.blue)
                ) {
                        // The button content receives requestCount, so what it shows can depend on
                        // that counter.
                        linkButtonContent(palette, requestCount)
                }
        }
}
