package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.data.SettingsStore

/**
 * Widerruft einen Beitrags-Link serverseitig und lädt anschließend die Verwalten-Liste neu.
 */
internal suspend fun contribRevokeAndReload(model: AppViewModel, hash: String, reloadTick: MutableState<Int>) {
    // Bei Erfolg wird der lokale Link vergessen, ein Fehler wird angezeigt;
    // die Liste wird in jedem Fall neu geladen.
    runCatching { model.api.contribRevoke(model.baseUrl, hash) }
        .onSuccess { model.linkTokens.forget(SettingsStore.LinkArt.CONTRIB, hash) }
        .onFailure { e -> model.meldung(shareErrorText(e)) }
    // Incremented rather than assigned, so each call produces a new value even after a failure.
    reloadTick.value++
}
