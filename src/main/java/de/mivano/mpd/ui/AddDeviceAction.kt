package de.mivano.mpd.ui

import androidx.compose.runtime.MutableState

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.TrailDeviceCreated

// `addDeviceAction()`: legt das Geraet am Server an, reicht das Ergebnis an
// `onCreated` weiter oder setzt die Fehlermeldung; `busy` wird danach immer
// zurueckgesetzt.
internal suspend fun addDeviceAction(
    vm: AppViewModel,
    deviceId: MutableState<String>,
    name: MutableState<String>,
    onCreated: (TrailDeviceCreated) -> Unit,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // `runCatching` keeps any server error inside the result, so the `busy` reset below always
    // runs.
    runCatching {
        vm.api.trailsCreateDevice(vm.baseUrl, readAddDeviceDeviceId(deviceId), readAddDeviceName(name))
    }.onSuccess { created -> onCreated(created) }
        .onFailure { setAddDeviceError(error, trailsErrorText(it)) }
    setAddDeviceBusy(busy, false)
}
