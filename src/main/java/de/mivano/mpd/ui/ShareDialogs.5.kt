package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.ShareEntry
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/**
 * Draws one share entry with its dates, token, file name, copy and share actions,
 * and the revoke control with its confirm dialog.
 */
@Composable
private fun ShareRow(
   model: AppViewModel,
   entry: ShareEntry,
   busy: Boolean,
   url: String?,
   onRevoke: () -> Unit,
) {
   // Controls only the revoke confirm dialog; it is cleared on dismiss and after confirm.
   var expanded by remember { mutableStateOf(false) }
   val c = Mpd.colors
   // Read on each recomposition, so an entry only shows as expired once the row redraws.
   val now = System.currentTimeMillis()
   // expiresAt is in seconds, the clock in milliseconds
   val expired = if (entry.expiresAt != null) entry.expiresAt!! * 1000.0 < now else false
   Row(
      modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), 
      horizontalArrangement = Arrangement.Start, 
      verticalAlignment = Alignment.CenterVertically,
   ) {
      val b = stringResource(Res.string.share_row_created, epochDateTime(entry.createdAt))
      val lS = entry.lastSeenAt
      // A missing lastSeenAt shows the "never" label instead of a date.
      val l = if (lS != null) stringResource(Res.string.share_row_last_seen, epochDateTime(lS)) else stringResource(Res.string.share_row_never)
      val exp = stringResource(Res.string.share_row_expired)
      // The template is resolved with a literal "%s" so the date can be filled in later by
      // String.format.
      val tpl = stringResource(Res.string.share_row_expires, "%s")
      val expiresText = remember(tpl) { { date: String -> String.format(tpl, date) } }
      // Resolved here because the click handler below is not composable and cannot call
      // stringResource.
      val cs = stringResource(Res.string.share_link_label)
      Column(
         modifier = Modifier.weight(1.0f), 
         verticalArrangement = Arrangement.Top, 
         horizontalAlignment = Alignment.Start,
      ) {
         Text(
            text = "#" + entry.tokenHash.take(10), 
            fontSize = 13.sp, 
            fontWeight = FontWeight.Medium, 
            color = c.text,
         )
         val txt = buildString {
                        append(b)
                        append(" \u00b7 ")
                        append(l)
                        val eA = entry.expiresAt
                        if (eA != null) {
                           append(" \u00b7 ")
                           // An expired entry shows the expired label in place of its date, and
                           // the line turns gold.
                           append(if (!expired) expiresText(epochDate(eA)) else exp)
                        }
                     }
         Text(
            text = txt, 
            fontSize = 11.sp, 
            color = if (expired) c.gold else c.muted, 
            lineHeight = 16.sp,
         )
         val f = entry.file
         if (f != null) {
            Text(
               text = f, 
               fontSize = 10.sp, 
               color = c.muted.copy(alpha = 0.7f), 
               maxLines = 1, 
               overflow = TextOverflow.Ellipsis,
            )
         }
      }
      // Copy and share are offered only for a known link that has not expired.
      if (url != null && !expired) {
         val dienste = LocalSystemDienste.current
         Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = { 
               copyToClipboard(dienste, cs, url)
               model.toast(getString(Res.string.share_link_copied))
            }),
            contentAlignment = Alignment.Center,
         ) {
            Icon(
               imageVector = MpdIcons.Link, 
               contentDescription = stringResource(Res.string.share_copy_link), 
               modifier = Modifier.size(18.dp), 
               tint = c.text,
            )
         }
         Box(
            modifier = Modifier.size(40.dp).clip(CircleShape).clickable(onClick = { 
               if (shareUrl(dienste, url)) Unit else model.toast(getString(Res.string.share_no_sheet))
            }),
            contentAlignment = Alignment.Center,
         ) {
            Icon(
               imageVector = MpdIcons.Share, 
               contentDescription = stringResource(Res.string.share_share), 
               modifier = Modifier.size(18.dp), 
               tint = c.text,
            )
         }
      }
      // While busy the button is disabled and shows an ellipsis, so a second revoke cannot be
      // started.
      Box(
         modifier = Modifier.size(44.dp).clip(CircleShape).clickable(
            enabled = !busy, 
            onClick = { expanded = true },
         ),
         contentAlignment = Alignment.Center,
      ) {
         if (busy) {
            Text(
               text = "\u2026", 
               fontSize = 15.sp,
            )
         } else {
            Icon(
               imageVector = MpdIcons.Trash, 
               contentDescription = stringResource(Res.string.share_revoke_link), 
               modifier = Modifier.size(18.dp), 
               tint = mpdRed,
            )
         }
      }
   }
   if (expanded) {
      ConfirmDialog(
         title = stringResource(Res.string.share_revoke_title), 
         body = stringResource(Res.string.share_revoke_body), 
         confirm = stringResource(Res.string.share_revoke), 
         onDismiss = { expanded = false }, 
         onConfirm = { 
            onRevoke()
            expanded = false
         },
      )
   }
}
