package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TrailDevice

// `deleteTrailDeviceAction()`: loescht das Geraet am Server, meldet einen Fehler,
// schliesst den Dialog und laedt die Liste ueber den Reload-Zaehler nach.
internal suspend fun deleteTrailDeviceAction(
    vm: AppViewModel,
    device: TrailDevice,
    deleteDevice: MutableState<TrailDevice?>,
    reloadTick: MutableState<Int>,
) {
    runCatching { vm.api.trailsDeleteDevice(vm.baseUrl, device.deviceId) }
        .onFailure { vm.meldung(trailsErrorText(it)) }
    // This runs after a failure too: the dialog closes and the reload counter is bumped whether or
    // not the delete succeeded.
    setTrailsDeleteDevice(deleteDevice, null)
    setTrailsReloadTick(reloadTick, getTrailsReloadTick(reloadTick) + 1)
}
