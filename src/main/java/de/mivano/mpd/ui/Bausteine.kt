package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import org.jetbrains.compose.resources.stringResource

/**
 * This val is file-private, so same-named vals elsewhere in the package do not clash with it.
 */
private val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(Res.string.common_cancel)) }
