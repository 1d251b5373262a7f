@file:JvmName("SystemDiensteKt")

package de.mivano.mpd.ui

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal mit der plattform-spezifischen [SystemDienste]-Implementierung;
 * ohne Bereitstellung schlägt der Zugriff fehl.
 */
val LocalSystemDienste = staticCompositionLocalOf<SystemDienste> {
    // Static local, so reading it without a provider throws IllegalStateException instead of
    // returning a default.
    error("LocalSystemDienste nicht bereitgestellt")
}
