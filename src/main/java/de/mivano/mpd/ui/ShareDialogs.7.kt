package de.mivano.mpd.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareContact
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.share_cancel
import de.mivano.mpd.shared.res.share_mail_sent
import de.mivano.mpd.shared.res.share_mail_title
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ShareMailDialog(
    model: AppViewModel,
    token: String,
    albumTitle: String,
    isPhoto: Boolean,
    onDismiss: () -> Unit,
) {
    val p = Mpd.colors
    val dienste = LocalSystemDienste.current
    val sentText = stringResource(Res.string.share_mail_sent)
    val scope = rememberCoroutineScope()
    val contactQuery = remember { mutableStateOf("") }
    val recipient = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    // Shared with the confirm button, which sets these while a send runs or fails.
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val contacts = remember { mutableStateOf<List<ShareContact>>(emptyList()) }

    // Loads contacts once per dialog. A failed request is swallowed and leaves the list empty, so
    // the dialog still works with no suggestions.
    LaunchedEffect(Unit) { runCatching { model.api.contacts(model.baseUrl) }.onSuccess { contacts.value = it } }
    // Up to five contacts whose e-mail or name contains the query
    val matches = remember(contacts.value, contactQuery.value) {
        // A whitespace-only query counts as empty and shows the first five contacts instead of
        // filtering on spaces.
        if (contactQuery.value.isBlank()) contacts.value.take(5)
        else contacts.value.filter {
            // Matching ignores case, and a contact with a null name can match only by e-mail.
            it.email.contains(contactQuery.value, true) || (it.name ?: "").contains(contactQuery.value, true)
        }.take(5)
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { confirmContent(scope, model, token, sentText, onDismiss, sending, contactQuery, recipient, message, error) },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.share_cancel)) } },
        title = { Text(stringResource(Res.string.share_mail_title)) },
        text = { textContent(isPhoto, albumTitle, p, matches, contactQuery, recipient, message, error) },
    )
}
