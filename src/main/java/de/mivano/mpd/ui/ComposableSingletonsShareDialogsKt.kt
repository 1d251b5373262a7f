/*
 * Holds the share dialogs' fixed composable lambdas as shared values, so dialogs reuse the same
 * instances. Most render a localized label from the shared resource bundle. loadingContent shows a
 * loading placeholder, and errorText renders a message supplied by the caller.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.share_close
import de.mivano.mpd.shared.res.share_mail_title
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsShareDialogsKt {
  /**
   * The full-width, 52 dp tall box gives the loading state a fixed height. The 22 dp size is
   * passed to LoadingCenter.
   */
  val loadingContent: @Composable () -> Unit = {
      LoadingCenter(
        modifier = Modifier.fillMaxWidth().height(52.dp),
        size = 22.dp,
      )
    }

  val closeLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(Res.string.share_close))
    }

  val cancelLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(Res.string.common_cancel))
    }

  /**
   * This is the only lambda here that takes an argument. The string is shown exactly as given and
   * is not looked up in resources, so localizing it is up to the caller.
   */
  val errorText: @Composable (String) -> Unit = { it ->
      Text(
        text = it,
        modifier = Modifier.padding(vertical = 8.dp),
        color = mpdRed,
        fontSize = 13.sp,
      )
    }

  val mailTitle: @Composable () -> Unit = {
      Text(stringResource(Res.string.share_mail_title))
    }
}
