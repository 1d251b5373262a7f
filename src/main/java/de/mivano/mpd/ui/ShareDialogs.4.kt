/*
 * Turns Compose form state into new shares and sends links for existing ones through AppViewModel.
 * The create path starts at onCreateShareClick, which sets a shared creating flag and launches
 * shareCreate; shareCreate clears the form only on success and resets that flag on every exit, and
 * ShareButtonLabel reads the same flag. ShareEntryList builds one row per entry, with a link when
 * a stored token exists and a click action that selects the entry, sends its link and then closes
 * the sheet.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareEntry
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_create
import de.mivano.mpd.shared.res.share_creating
import de.mivano.mpd.ui.theme.MpdPalette
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

internal suspend fun shareCreate(
    model: AppViewModel,
    title: String,
    subline: String,
    pictureUrl: String,
    nameState: MutableState<String>,
    sublineState: MutableState<String>,
    pictureState: MutableState<String>,
    imagesState: MutableState<Boolean>,
    creatingState: MutableState<Boolean>,
): Unit {
    // A blank or whitespace-only name returns without calling the model, and the flag set by
    // onCreateShareClick is released here.
    val name = nameState.value.trim()
    if (name.isEmpty()) {
        creatingState.value = false
        return
    }
    try {
        // Title and subline are trimmed and then cut to 32 characters, so a 40-character title
        // keeps its first 32; the name is only trimmed.
        model.createShare(
            name = name,
            title = title.trim().take(32),
            subline = subline.trim().take(32),
            pictureUrl = pictureUrl.trim(),
            includeImages = imagesState.value,
        )
        // The form fields reset only after createShare returns, so after a failure they keep what
        // was typed.
        nameState.value = ""
        sublineState.value = ""
        pictureState.value = ""
        imagesState.value = false
    } catch (e: CancellationException) {
        creatingState.value = false
        throw e
    } catch (e: Throwable) {
        // Other failures are not rethrown: shareMessage turns them into text, and execution falls
        // through to the reset.
        model.meldung(shareMessage(e), true)
    }
    creatingState.value = false
}
/**
 * The sheet closes only after sendShareLink returns, so if it throws the sheet stays open.
 */
private suspend fun sendShareEntry(
    model: AppViewModel,
    entry: ShareEntry,
    publicBaseUrl: String,
    selectedHash: MutableState<String>,
    sheetOpen: MutableState<Boolean>,
): Unit {
    selectedHash.value = entry.tokenHash
    sendShareLink(model, entry, publicBaseUrl)
    sheetOpen.value = false
}
@Composable
internal fun ShareEntryList(
    model: AppViewModel,
    entries: List<ShareEntry>,
    selectedHash: MutableState<String>,
    sheetOpen: MutableState<Boolean>,
    publicBaseUrl: String,
    scope: CoroutineScope,
): Unit {
    for (entry in entries) {
        val handler = SettingsStore.LinkArt.SHARE
        val selected = selectedHash.value == entry.tokenHash
        // With no stored token, link is null and the row gets no link.
        val token = model.linkTokens.tokenFor(handler, entry.tokenHash)
        val link = if (token != null) "${model.publicBaseUrl}/share/$token" else null
        // The lambda is rebuilt only when entry, scope, model or publicBaseUrl changes.
        val selectShare: () -> Unit = remember(entry, scope, model, publicBaseUrl) {
            {
                // Selection is set right away, before the launched send runs, so the row shows as
                // selected at once.
                selectedHash.value = entry.tokenHash
                scope.launch { sendShareEntry(model, entry, publicBaseUrl, selectedHash, sheetOpen) }
            }
        }
        ShareRow(model, entry, selected, link, selectShare)
    }
}
private fun selectDefaultShareIndex(
    recipientIndex: Int?,
    selectedIndex: MutableState<Int?>,
    sheetOpen: MutableState<Boolean>,
): Unit {
    selectedIndex.value = recipientIndex
    sheetOpen.value = false
}
internal fun copyShareLink(dienste: SystemDienste, label: String, link: String, model: AppViewModel): Unit {
    // Results from kopiere are passed to model.meldung with true.
    dienste.kopiere(label, link) { text -> model.meldung(text, true) }
}
internal fun shareLinkText(dienste: SystemDienste, link: String, model: AppViewModel): Unit {
    dienste.teileText(link) { text -> model.meldung(text, true) }
}
internal fun onCreateShareClick(
    scope: CoroutineScope,
    creating: MutableState<Boolean>,
    model: AppViewModel,
    shareTitle: String,
    subline: String,
    pictureUrl: String,
    shareName: MutableState<String>,
    shareSubline: MutableState<String>,
    sharePicture: MutableState<String>,
    imagesPushOnly: MutableState<Boolean>,
): Unit {
    // The flag is set before launching, so a repeated click returns here instead of starting a
    // second creation.
    if (creating.value) return
    creating.value = true
    scope.launch {
        shareCreate(
            model = model,
            title = shareTitle,
            subline = subline,
            pictureUrl = pictureUrl,
            nameState = shareName,
            sublineState = shareSubline,
            pictureState = sharePicture,
            imagesState = imagesPushOnly,
            creatingState = creating,
        )
    }
}
@Composable
internal fun RowScope.ShareButtonLabel(palette: MpdPalette, creating: MutableState<Boolean>): Unit {
    // Reading the flag's value during composition makes the label recompose whenever shareCreate
    // changes it.
    if (creating.value) {
        Text(stringResource(Res.string.share_creating), color = palette.textOnAccent)
    } else {
        IconLabel(
            icon = MpdIcons.link,
            text = stringResource(Res.string.share_create),
            color = palette.textOnAccent,
            iconSize = 16.dp,
            gap = 6.dp,
        )
    }
}
