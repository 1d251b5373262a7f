/*
 * Composable slot that renders whatever content the caller passes in.
 */
package de.mivano.mpd.ui

import androidx.compose.runtime.Composable

@Composable
fun JahrTextSlot(jahrText: @Composable () -> Unit) {
    jahrText()
}
