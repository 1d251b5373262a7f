/*
 * Opts the whole file into experimental foundation API, which LocalOverscrollConfiguration belongs
 * to, so the provider below can set it to null for everything inside content.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package de.mivano.mpd.ui

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * Disables Compose's built-in (stretch) overscroll for everything under [content].
 */
@Composable
fun NoSystemOverscroll(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalOverscrollConfiguration provides null, content)
}
