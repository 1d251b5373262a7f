package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.create_empty_btn
import de.mivano.mpd.shared.res.create_name_label
import org.jetbrains.compose.resources.stringResource

/**
 * The RowScope receiver fits a Material3 Button content slot.
 */
private val createEmptyButtonLabel: @Composable RowScope.() -> Unit = { Text(stringResource(Res.string.create_empty_btn)) }

private val createNameLabel: @Composable () -> Unit = { Text(stringResource(Res.string.create_name_label)) }
