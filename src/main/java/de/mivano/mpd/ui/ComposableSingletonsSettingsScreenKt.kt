package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.settings_key_placeholder
import de.mivano.mpd.shared.res.settings_title
import org.jetbrains.compose.resources.stringResource

/**
 * These lambdas capture no state, so each instance is created once and reused on every
 * recomposition instead of being reallocated.
 */
internal object ComposableSingletonsSettingsScreenKt {
  val lambda_501784025: @Composable RowScope.() -> Unit = {
      ScreenTitle(stringResource(Res.string.settings_title))
    }

  val lambda_580305289: @Composable RowScope.() -> Unit = {
      Text(stringResource(Res.string.common_save))
    }

  // Intentionally renders nothing.
  val lambda_1488772820: @Composable () -> Unit = {
  }

  val lambda_1697804421: @Composable () -> Unit = {
      Text(stringResource(Res.string.settings_key_placeholder))
    }
}
