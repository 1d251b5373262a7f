package de.mivano.mpd

import de.mivano.mpd.api.WhoAmI

/**
 * Sealed, so a when over these states needs no else branch.
 */
sealed interface AppState {
    data object Checking : AppState
    data object Setup : AppState
    data class LoggedIn(val who: WhoAmI) : AppState
    /** Angemeldet, muss aber zuerst ein eigenes Passwort vergeben. */
    data class MustChangePassword(val who: WhoAmI) : AppState
}
