package de.mivano.mpd

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.state.SearchState
import de.mivano.mpd.state.UsersState
import de.mivano.mpd.ui.theme.MpdThemeId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

open class AppViewModel : ViewModel() {
    private var uploadPollJob: Job? = null
    val plattform: Plattform
    private val settings: SettingsStore
    val api: MpdApi
    val users: UsersState
    private val alertBannerState: MutableState<Pair<String, String>?>
    private val trailsRecordingLevelState: MutableState<String>
    private val themeIdState: MutableState<MpdThemeId>
    private val spaceFilterState: MutableState<String?>
    private val coverPickerOpenState: MutableState<Boolean>
    private val toursOpenState: MutableState<Boolean>
    private val trailsOpenState: MutableState<Boolean>
    private val trailsDateState: MutableState<String?>
    val search: SearchState
    private val pendingScrollElementIdState: MutableState<String?>
    private val uploadErrorState: MutableState<String?>
    private val timelineUncuratedOnlyState: MutableState<Boolean>

    fun loadUserSettings() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            // Failures are ignored and the current user settings stay as they are.
            runCatching { api.userSettings(base) }
                .onSuccess { setUserSettings(it) }
        }
    }

    fun setMemoriesScope(scope: String, onDone: (String?) -> Unit = {}) {
        // Without a base URL nothing happens and onDone is never called.
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                setUserSettings(
                    api.updateUserSettings(base, buildJsonObject {
                        put("memories_scope", JsonPrimitive(scope))
                    })
                )
                // Drops the loaded memories so they are fetched again under the new scope.
                memories.data = null
                memories.load()
                onDone(null)
            } catch (e: Exception) {
                // Cancellation is rethrown rather than reported through onDone.
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.err_generic))
            }
        }
    }

    var alertBanner: Pair<String, String>?
        get() = alertBannerState.value
        set(value) { alertBannerState.value = value }

    /** Holt Benachrichtigungen im Vordergrund; der erste Abruf markiert sie nur als gesehen.
     * Nach einem Fehler wird 15 s gewartet. */
    suspend fun foregroundNotifyLoop() {
        val base = settings.baseUrl ?: return
        val deviceId = settings.notifyDeviceId
        // Resume after the higher of the last shown and the last banner-seen id, so nothing
        // already handled is reported again.
        var lastId = maxOf(settings.notifyLastShownId, settings.notifyBannerSeenId)
        // If either id was never stored, the first batch only advances the seen id and raises no
        // banner or notify kick.
        var firstPull = lastId == 0L || settings.notifyBannerSeenId == 0L
        while (true) {
            try {
                val response = api.notifyPull(base, deviceId, lastId, 25)
                // Only ids above lastId count; anything older that the response still carries is
                // ignored.
                val fresh = response.notifications.filter { it.id > lastId }
                if (fresh.isNotEmpty()) {
                    lastId = fresh.maxOf { it.id }
                    settings.notifyBannerSeenId = lastId
                    if (!firstPull) {
                        // With several alerts in one batch, the last one in list order becomes the
                        // banner.
                        val alert = fresh.lastOrNull { it.type == "alert" }
                        if (alert != null) {
                            alertBanner = alert.title.ifBlank { "My Photo Diary" } to alert.body
                        }
                        plattform.kickNotify()
                    }
                }
                // Cleared after any successful pull, even an empty one, so later batches are
                // always announced.
                firstPull = false
            } catch (e: Exception) {
                // Cancellation is rethrown so the loop ends with its scope instead of retrying.
                if (e is CancellationException) throw e
                delay(15000)
            }
        }
    }

    val baseUrl: String
        get() = settings.baseUrl ?: ""

    var trailsRecordingLevel: String
        get() = trailsRecordingLevelState.value
        private set(value) { trailsRecordingLevelState.value = value }

    fun waehleAufzeichnung(level: String) {
        trailsRecordingLevel = level
        settings.trailsRecordingLevel = level
    }

    var themeId: MpdThemeId
        get() = themeIdState.value
        private set(value) { themeIdState.value = value }

    fun setTheme(id: MpdThemeId) {
        themeId = id
        settings.themeName = id.name
    }

    private var _spaceFilter: String?
        get() = spaceFilterState.value
        set(value) { spaceFilterState.value = value }

    var spaceFilter: String?
        get() = _spaceFilter
        set(value) {
            // Setting the same value again does not rebuild the timeline feed.
            if (value == _spaceFilter) return
            _spaceFilter = value
            rebuildTimelineFeed()
        }

    var coverPickerOpen: Boolean
        get() = coverPickerOpenState.value
        set(value) { coverPickerOpenState.value = value }

    var toursOpen: Boolean
        get() = toursOpenState.value
        set(value) { toursOpenState.value = value }

    var trailsOpen: Boolean
        get() = trailsOpenState.value
        set(value) { trailsOpenState.value = value }

    var trailsDate: String?
        get() = trailsDateState.value
        set(value) { trailsDateState.value = value }

    fun openTrailsAt(date: String?) {
        // The date is stored before the open attempt, whether or not the module then opens.
        trailsDate = date
        tryOpenModule("trails") { trailsOpen = true }
    }

    var pendingScrollElementId: String?
        get() = pendingScrollElementIdState.value
        set(value) { pendingScrollElementIdState.value = value }

    fun openAlbumFromSearch(space: String, album: String, elementId: String?) {
        // The scroll target is set before the album opens.
        pendingScrollElementId = elementId
        search.open = false
        openAlbum(AlbumSummary(album, space))
    }

    var uploadError: String?
        get() = uploadErrorState.value
        set(value) { uploadErrorState.value = value }

    /** Stößt den Upload an und fragt danach bis zu 40-mal alle 3 s nach einem Upload-Fehler. */
    fun kickUpload() {
        plattform.kickUpload()
        // Cancels any earlier poll so only one job writes uploadError. Polling stops at the first
        // error or after 40 × 3 s = 120 s.
        uploadPollJob?.cancel()
        uploadPollJob = viewModelScope.launch {
            repeat(40) {
                delay(3000)
                val error = plattform.holeUploadFehler()
                if (error != null) {
                    uploadError = error
                    return@launch
                }
            }
        }
    }

    val timelineUncuratedOnly: Boolean
        get() = timelineUncuratedOnlyState.value
}
