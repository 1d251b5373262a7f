package de.mivano.mpd

// Angemeldet -> Seite zum Ändern des Passworts zeigen.
internal fun checkMustChangePassword(model: AppViewModel) {
    val s = model.state
    // A repeated call while already in this state leaves the state unchanged.
    if (s is AppState.MustChangePassword) return
    // Only LoggedIn switches; any other state is left as is.
    val who = (s as? AppState.LoggedIn)?.who ?: return
    model.state = AppState.MustChangePassword(who)
}
