/*
 * Holds the setup screen's fixed composable lambdas as shared values for reuse. Each one renders a
 * single localized string from the shared resource bundle.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.setup_cert_title
import de.mivano.mpd.shared.res.setup_cert_trust
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsSetupScreenKt {
  /**
   * Like cancelLabel, it needs a RowScope receiver, so it only fits row-scoped slots.
   */
  val certTrustLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(Res.string.setup_cert_trust))
    }

  val cancelLabel: @Composable RowScope.() -> Unit = {
      Text(stringResource(Res.string.common_cancel))
    }

  /**
   * No receiver, unlike the two labels above.
   */
  val certTitle: @Composable () -> Unit = {
      Text(stringResource(Res.string.setup_cert_title))
    }
}
