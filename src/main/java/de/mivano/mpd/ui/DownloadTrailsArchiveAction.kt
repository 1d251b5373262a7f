package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel

// `downloadTrailsArchiveAction()`: holt den Link zum Trails-Archiv und speichert
// die ZIP-Datei ueber die Systemdienste; danach wird `busy` zurueckgesetzt.
internal suspend fun downloadTrailsArchiveAction(
    dienste: SystemDienste,
    vm: AppViewModel,
    busy: MutableState<Boolean>,
) {
    val url = vm.api.trailsArchiveZipUrl(vm.baseUrl)
    dienste.speichereDownload(
        vm,
        url,
        filename = "mpd-trails-archiv.zip",
        mime = "application/zip",
    )
    // Reached only when both the link request and `speichereDownload` return without throwing.
    setTrailsDevicesTabBusy(busy, false)
}
