/*
 * Holds the settings screen's fixed composable lambdas as single shared values, so callers reuse
 * the same instances instead of building new ones. Each lambda, apart from the empty one, looks up
 * a localized string from the shared resource bundle on every composition.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_save
import de.mivano.mpd.shared.res.settings_key_placeholder
import de.mivano.mpd.shared.res.settings_title
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsSettingsScreenKt {
  /**
   * The RowScope receiver means this value and saveLabel can only be passed where a row scope is
   * provided.
   */
  val titleBar: @Composable RowScope.() -> Unit = {
      ScreenTitle(stringResource(Res.string.settings_title))
    }

  val saveLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(Res.string.common_save))
    }

  // Intentionally renders nothing.
  val emptyContent: @Composable () -> Unit = {
  }

  /**
   * No receiver, so it fits plain content slots rather than row-scoped ones.
   */
  val keyPlaceholder: @Composable () -> Unit = {
      Text(stringResource(Res.string.settings_key_placeholder))
    }
}
