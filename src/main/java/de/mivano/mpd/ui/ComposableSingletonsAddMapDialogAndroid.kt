/*
 * Supplies fixed composable lambdas that draw localized text for a map dialog: placeholders for
 * the search, pin-label and title fields, and labels for the cancel and insert buttons. Each is a
 * top-level value, so one lambda instance is shared. The text is looked up with stringResource at
 * composition time.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.common_insert
import de.mivano.mpd.shared.res.map_pin_label_placeholder
import de.mivano.mpd.shared.res.map_search_placeholder
import de.mivano.mpd.shared.res.map_title_placeholder
import org.jetbrains.compose.resources.stringResource

/**
 * The search placeholder is drawn at 14 sp, the same size as the title placeholder.
 */
internal val mapSearchPlaceholderText: @Composable () -> Unit = { Text(text = stringResource(Res.string.map_search_placeholder), fontSize = 14.sp) }

/**
 * The pin-label placeholder is drawn at 12 sp, smaller than the other two placeholders.
 */
internal val mapPinLabelPlaceholderText: @Composable () -> Unit = { Text(text = stringResource(Res.string.map_pin_label_placeholder), fontSize = 12.sp) }

internal val mapTitlePlaceholderText: @Composable () -> Unit = { Text(text = stringResource(Res.string.map_title_placeholder), fontSize = 14.sp) }

/**
 * The RowScope receiver matches the row-scoped content slot of Material3 buttons. No font size is
 * set, so the text takes the surrounding text style.
 */
internal val mapCancelButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(Res.string.common_cancel)) }

internal val mapInsertButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(Res.string.common_insert)) }
