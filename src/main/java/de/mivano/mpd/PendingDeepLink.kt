/*
 * Holds an optional deep-link string as process-wide Compose state; null means none.
 */
package de.mivano.mpd

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object PendingDeepLink { var value: MutableState<String?> = mutableStateOf(null) }
