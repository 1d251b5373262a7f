package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareContact
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_mail_intro_album
import de.mivano.mpd.shared.res.share_mail_intro_photo
import de.mivano.mpd.shared.res.share_mail_message
import de.mivano.mpd.shared.res.share_mail_message_hint
import de.mivano.mpd.shared.res.share_mail_name
import de.mivano.mpd.shared.res.share_mail_send
import de.mivano.mpd.shared.res.share_mail_sending
import de.mivano.mpd.shared.res.share_mail_to
import de.mivano.mpd.shared.res.share_mail_to_hint
import de.mivano.mpd.ui.theme.MpdPalette
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.stringResource

@Composable
private fun shareMailDialogContent(
    isPhoto: Boolean,
    albumName: String,
    palette: MpdPalette,
    presetTos: List<ShareContact>,
    to: MutableState<String>,
    senderName: MutableState<String>,
    message: MutableState<String>,
    error: MutableState<String?>,
) {
    // The outer column scrolls as a whole. The nested recipient list also scrolls, so its height
    // must stay capped; a scrollable child can't be measured with unbounded height.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Text(
            if (isPhoto) stringResource(Res.string.share_mail_intro_photo)
            else stringResource(Res.string.share_mail_intro_album, albumName),
            color = palette.muted, fontSize = 13.sp, lineHeight = 19.sp,
        )
        Spacer(Modifier.height(10.dp))
        // The recipient is trimmed on every change, so spaces can't be kept. The comparison with
        // the last used address below relies on this.
        ShareField(
            stringResource(Res.string.share_mail_to), to.value,
            stringResource(Res.string.share_mail_to_hint),
        ) { to.value = it.trim() }

        // Empfänger aus der Historie: antippen füllt das Feld.
        // Ausgeblendet, sobald der zuletzt benutzte Empfänger bereits gesetzt ist.
        if (presetTos.isNotEmpty() && to.value != presetTos.first().email) {
            // Bei mehreren gespeicherten Adressen scrollt die Empfängerliste selbst.
            Column(
                modifier = Modifier
                    .heightIn(max = 132.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                // An entry shows "name · email" only for a non-blank name, otherwise just the
                // address.
                presetTos.forEach { contact ->
                    val label = contact.name?.takeIf { it.isNotBlank() }
                        ?.let { "$it · ${contact.email}" } ?: contact.email
                    Text(
                        label,
                        color = palette.blue, fontSize = 12.sp, maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp))
                            .clickable {
                                to.value = contact.email
                                // Auch den gespeicherten Namen vorbelegen, solange
                                // noch keiner eingegeben wurde.
                                if (senderName.value.isBlank()) {
                                    // A contact without a name leaves the field empty rather than
                                    // null.
                                    senderName.value = contact.name ?: ""
                                }
                            }
                            .padding(horizontal = 4.dp, vertical = 6.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        ShareField(stringResource(Res.string.share_mail_name), senderName.value, "") { senderName.value = it }
        Spacer(Modifier.height(8.dp))
        ShareField(stringResource(Res.string.share_mail_message), message.value, stringResource(Res.string.share_mail_message_hint)) { message.value = it }
        // The error line appears only while an error is set.
        error.value?.let {
            Text(it, color = mpdRed, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
        }
    }
}

@Composable
private fun shareMailDialogSendButton(
    scope: CoroutineScope,
    model: AppViewModel,
    subject: String,
    albumName: String,
    resolveMime: () -> String?,
    sending: MutableState<Boolean>,
    to: MutableState<String>,
    senderName: MutableState<String>,
    message: MutableState<String>,
    error: MutableState<String?>,
) {
    // Sending needs only an '@' somewhere in the trimmed recipient. While a send is running the
    // button stays disabled, which blocks double sends.
    val canSend = !sending.value && to.value.contains("@")
    // The click handler is cached and rebuilt only when scope, model, subject, albumName or
    // resolveMime change. The fields are passed as state holders, so a send reads the values
    // current at click time, not those at creation.
    val onClick = remember(scope, model, subject, albumName, resolveMime) {
        {
            sendShareMail(
                scope,
                sending,
                model,
                subject,
                to,
                senderName,
                message,
                albumName,
                resolveMime,
                error
            )
        }
    }
    TextButton(
        onClick = onClick,
        enabled = canSend,
    ) {
        // The label reflects the running send.
        Text(
            if (sending.value) stringResource(Res.string.share_mail_sending)
            else stringResource(Res.string.share_mail_send),
        )
    }
}
