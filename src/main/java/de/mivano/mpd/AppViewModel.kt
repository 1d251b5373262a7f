/*
 * Holds the app's whole client state as Compose snapshot state and runs every server call through
 * one MpdApi on viewModelScope. On construction the init block wires the API hooks and checks the
 * stored session, which moves state from Checking to Setup, LoggedIn or MustChangePassword. An
 * opened album is kept as an OpenAlbum that carries a typed element list and a raw JSON element
 * list side by side. Each edit replaces that snapshot, pushes the previous one onto the undo
 * stack, marks it Unsaved and schedules a debounced save. The save sends the raw meta and elements
 * with the album's last modified stamp and handles a 409 conflict. Server timeline pages and
 * scanned device media are merged in rebuildTimelineFeed into timelineFeed, which the timeline
 * screens read.
 */
package de.mivano.mpd

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.AppSettingsData
import de.mivano.mpd.api.CertInfo
import de.mivano.mpd.api.FolderCandidate
import de.mivano.mpd.api.MapPin
import de.mivano.mpd.api.MemoryPhoto
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.ThumbCrop
import de.mivano.mpd.api.Thumbnails
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.api.UserSettingsData
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.data.LocalFolder
import de.mivano.mpd.data.Regeln
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.Stempel
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_generic
import de.mivano.mpd.shared.res.vm_album_created_x
import de.mivano.mpd.shared.res.vm_backed_up_n
import de.mivano.mpd.shared.res.vm_backed_up_partly
import de.mivano.mpd.shared.res.vm_backing_up_n
import de.mivano.mpd.shared.res.vm_belongs_to_album_delete_there
import de.mivano.mpd.shared.res.vm_cover_deleted_x
import de.mivano.mpd.shared.res.vm_deleted
import de.mivano.mpd.shared.res.vm_device_only_backup_first
import de.mivano.mpd.shared.res.vm_download_only_pc
import de.mivano.mpd.shared.res.vm_err_create_failed
import de.mivano.mpd.shared.res.vm_err_delete_failed
import de.mivano.mpd.shared.res.vm_err_delete_failed_x
import de.mivano.mpd.shared.res.vm_err_http_x
import de.mivano.mpd.shared.res.vm_err_invalid_server
import de.mivano.mpd.shared.res.vm_err_restore_failed
import de.mivano.mpd.shared.res.vm_err_save_failed
import de.mivano.mpd.shared.res.vm_err_scan_failed
import de.mivano.mpd.shared.res.vm_err_tls_x
import de.mivano.mpd.shared.res.vm_explain_403
import de.mivano.mpd.shared.res.vm_explain_404
import de.mivano.mpd.shared.res.vm_explain_409
import de.mivano.mpd.shared.res.vm_explain_other
import de.mivano.mpd.shared.res.vm_kept_all_n
import de.mivano.mpd.shared.res.vm_kept_one
import de.mivano.mpd.shared.res.vm_reason_albums_not_loaded
import de.mivano.mpd.shared.res.vm_reason_in_album
import de.mivano.mpd.shared.res.vm_reason_in_album_folder
import de.mivano.mpd.shared.res.vm_reason_no_permission
import de.mivano.mpd.shared.res.vm_saved
import de.mivano.mpd.shared.res.vm_shared_curator_only
import de.mivano.mpd.shared.res.vm_skipped_unsaved_n
import de.mivano.mpd.shared.res.vm_trash_pc_failed
import de.mivano.mpd.shared.res.vm_trashed_n
import de.mivano.mpd.shared.res.vm_trashed_pc_n
import de.mivano.mpd.shared.res.vm_upload_progress
import de.mivano.mpd.state.FavoritesState
import de.mivano.mpd.state.LinkTokens
import de.mivano.mpd.state.MemoriesState
import de.mivano.mpd.state.PasswordChangeState
import de.mivano.mpd.state.SearchState
import de.mivano.mpd.state.StatsState
import de.mivano.mpd.state.Texte
import de.mivano.mpd.state.UsersState
import de.mivano.mpd.state.modifiedOf
import de.mivano.mpd.state.moduleLockedText
import de.mivano.mpd.state.serverUnreachable
import de.mivano.mpd.state.updateBody
import de.mivano.mpd.ui.moduleFree
import de.mivano.mpd.ui.theme.MpdThemeId
import java.io.IOException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringResource

/**
 * App-Zustand und API-Logik. Der Zustand ist Compose-State, damit die Oberfläche ihn direkt beobachtet.
 */
open class AppViewModel(
    val plattform: Plattform,
    /** Höchstzahl der Fotos, die auf einmal an eine andere App geteilt werden. */
    val shareMax: Int = 50,
) : ViewModel() {
    /**
     * The same SettingsStore is handed to the API client and to several of the sub-state holders
     * below, so they all read and write one set of stored values.
     */
    internal val settings: SettingsStore = plattform.settings
    /**
     * Every server call in this class goes through this one client, which is built from the
     * settings above.
     */
    val api: MpdApi = MpdApi(settings)

    /** Text aus den Ressourcen, für Logik außerhalb der Composables. */
    fun t(res: StringResource, vararg args: Any?): String = Texte.t(res, *args)

    /**
     * Plural counterpart of t: n picks the plural form, and args fill the placeholders of the
     * resource.
     */
    fun plural(res: PluralStringResource, n: Int, vararg args: Any?): String = Texte.plural(res, n, *args)

    // ---- Vollbild-Dialoge aus Kopfzeile und Menü ----
    var settingsOpen by mutableStateOf(false)
    var themePickerOpen by mutableStateOf(false)
    var connectOpen by mutableStateOf(false)

    /**
     * Läuft, solange die Ansicht mindestens gestartet ist: stößt die Hintergrund-Worker an, lädt
     * nach einer Sicherung neu und holt dann Benachrichtigungen im Vordergrund, bis er abbricht.
     */
    suspend fun refresh() {
        // The background workers are started first, with the stored backup flag. Then the timeline
        // is reloaded if a backup ran after it was last loaded. The notification loop only ends
        // when this coroutine is cancelled, so refresh suspends for as long as the caller's scope
        // lives. Without a base URL the loop returns at once.
        plattform.starteHintergrund(settings.backupEnabled)
        refreshAfterBackup()
        foregroundNotifyLoop()
    }

    /** Gesicherte Medien auf dem Gerät (für „Speicherplatz freigeben“) aus dem lokalen Scan. */
    fun loadBackups() = loadLocalMedia()

    /**
     * Without a base URL this returns without calling onDone. On success the server's answer
     * replaces appSettings and onDone gets null. On failure onDone gets the exception message, or
     * a generic save error if there is none.
     */
    fun updateAppSettings(updates: JsonObject, onDone: (String?) -> Unit = {}) {
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                appSettings = api.updateAppSettings(url, updates)
                onDone(null)
            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the scope ends the coroutine instead of
                // being reported to onDone as a save error. The catch blocks below use the same
                // check.
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.vm_err_save_failed))
            }
        }
    }

    // Tile-Menü-Zustand (Cover/Umbenennen/Zuschnitt/Löschen)
    var tileCoverAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileRenameAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileCropAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileDeleteAlbum by mutableStateOf<AlbumSummary?>(null)
    var tileShareAlbum by mutableStateOf<AlbumSummary?>(null)
    var photoShare by mutableStateOf<Triple<String, String, String>?>(null)
    var contribOpen by mutableStateOf(false)

    /** Liest → Patcht → (bei 409) Relesen/Neupatchen eines Albums. */
    private fun patchAlbumMeta(
        summary: AlbumSummary,
        patch: Map<String, JsonElement?>,
        onDone: (String?) -> Unit,
    ) {
        // Without a base URL nothing happens, and onDone is not called.
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                try {
                    // patchOnce reads the album again on every attempt, so the retry after a 409
                    // sends the newer modified stamp. There is exactly one retry: a second 409
                    // propagates to the outer MpdHttpException catch and its detail goes to
                    // onDone.
                    patchOnce(url, summary, patch)
                } catch (e: MpdHttpException) {
                    if (e.code == 409) patchOnce(url, summary, patch) else throw e
                }
                // The cached album list is dropped first because loadAlbums returns at once while
                // albums is non-null. Without this the tiles would keep showing the old title or
                // cover.
                albums = null
                loadAlbums()
                onDone(null)
            } catch (e: MpdHttpException) {
                onDone(e.detail)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.vm_err_save_failed))
            }
        }
    }

    /**
     * Reads the current album, applies the patch to its meta and writes meta and elements back
     * with the read stamp. A null value removes the key and any other value sets it. Example: meta
     * {title, thumbnail_crop} patched with {thumbnail:"a.jpg", thumbnail_crop:null} becomes
     * {title, thumbnail:"a.jpg"}. Elements are sent back unchanged.
     */
    private suspend fun patchOnce(base: String, summary: AlbumSummary, patch: Map<String, JsonElement?>) {
        val ed = api.album(base, summary.space, summary.name)
        var meta: JsonObject = ed.raw["meta"]?.jsonObject ?: JsonObject(emptyMap())
        for ((k, v) in patch) meta = if (v == null) JsonObject(meta - k) else JsonObject(meta + (k to v))
        val elements = ed.raw["elements"]?.jsonArray?.map { it.jsonObject }.orEmpty()
        api.updateAlbum(base, summary.space, summary.name, updateBody(meta, elements), modifiedOf(ed.raw))
    }

    /**
     * Besides setting the new cover file name, this removes thumbnail_crop, so no crop rectangle
     * stays set on the new cover.
     */
    fun setCoverFromTile(summary: AlbumSummary, filename: String, onDone: (String?) -> Unit) =
        patchAlbumMeta(summary, mapOf("thumbnail" to JsonPrimitive(filename), "thumbnail_crop" to null), onDone)

    /**
     * The title is trimmed but not checked for being blank, so an empty title would be stored as
     * given.
     */
    fun renameAlbumFromTile(summary: AlbumSummary, title: String, onDone: (String?) -> Unit) =
        patchAlbumMeta(summary, mapOf("title" to JsonPrimitive(title.trim())), onDone)

    /** Speichert den Cover-Zuschnitt (null = zurücksetzen). */
    fun setCoverCrop(summary: AlbumSummary, crop: ThumbCrop?, onDone: (String?) -> Unit) {
        // A null crop yields a null patch value, which patchOnce turns into removing
        // thumbnail_crop. Otherwise the four crop numbers are written as one JSON object.
        val patch: JsonElement? = crop?.let {
            buildJsonObject {
                put("x", JsonPrimitive(it.x)); put("y", JsonPrimitive(it.y))
                put("w", JsonPrimitive(it.w)); put("h", JsonPrimitive(it.h))
            }
        }
        patchAlbumMeta(summary, mapOf("thumbnail_crop" to patch), onDone)
    }

    // ---- Delete an album directly from the tile grid --------
    fun deleteAlbumFromTile(summary: AlbumSummary, onError: (String) -> Unit) {
        // Without a base URL nothing happens and onError is not called.
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                // The value returned by the server is kept as the backup token for
                // undoDeleteAlbum. If it is null, pendingUndoDelete becomes null and no undo is
                // offered. A blank album title falls back to the folder name.
                val thumb = api.deleteAlbum(url, summary.space, summary.name)
                // Geloeschtes Album fuer Undo merken, falls der Server etwas zurueckgibt.
                pendingUndoDelete = thumb?.let {
                    DeletedAlbum(
                        summary.space,
                        summary.name,
                        summary.title.ifBlank { summary.name },
                        it,
                    )
                }
                // The cache is cleared so that loadAlbums actually fetches the list without the
                // deleted album.
                albums = null
                loadAlbums()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                onError(e.message ?: t(Res.string.vm_err_delete_failed))
            }
        }
    }

    // ---- Neues-Album State -------------------------------
    var createAlbumOpen: Boolean by mutableStateOf(false)

    /**
     * Null means the folders have not been scanned yet or are still loading; folderCandidatesError
     * is set instead when the scan failed.
     */
    var folderCandidates: List<FolderCandidate>? by mutableStateOf(null)

    var folderCandidatesError: String? by mutableStateOf(null)

    /**
     * Both fields are reset before the request, so the dialog shows the loading state rather than
     * an old list or error. Without a base URL nothing is reset.
     */
    fun loadFolderCandidates() {
        val url = settings.baseUrl ?: return
        folderCandidates = null
        folderCandidatesError = null
        viewModelScope.launch {
            try {
                folderCandidates = api.albumsWithoutJson(url).folders
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                folderCandidatesError = e.message ?: t(Res.string.vm_err_scan_failed)
            }
        }
    }

    /**
     * Legt ein Album aus einem gescannten Ordner an.
     * onDone(null) = Erfolg, sonst Fehlertext.
     *
     * Schlaegt der Aufruf mit einer anderen Exception als MpdHttpException fehl,
     * wird im Listing geprueft, ob das Album trotzdem angelegt wurde.
     */
    fun createAlbumFromFolder(
        space: String,
        folderName: String,
        thumbnail: String,
        onDone: (error: String?) -> Unit,
    ) {
        // Unlike the other album actions, a missing base URL is still reported to onDone as a
        // create error.
        val url = settings.baseUrl
        if (url == null) { onDone(t(Res.string.vm_err_create_failed)); return }
        viewModelScope.launch {
            // The request may have succeeded on the server even though the call failed. verified
            // records whether the album list confirms that.
            var verified = false
            try {
                api.createAlbum(url, space, folderName, thumbnail)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // An MpdHttpException is a definite answer from the server, so no check is made.
                // Any other failure, such as a network error, triggers a lookup of the album list
                // for the same space and name. If that lookup fails too, runCatching turns it into
                // false and the error is reported.
                verified = when (e) {
                    is MpdHttpException -> false
                    else -> runCatching {
                        api.albums(url).any { it.space == space && it.name == folderName }
                    }.getOrDefault(false)
                }
                if (!verified) { onDone(e.message ?: t(Res.string.vm_err_create_failed)); return@launch }
            }
            // This is reached on success or when the listing confirmed the album. onDone runs
            // before the list reload, then a snackbar names the new folder.
            onDone(null)
            albums = null
            loadAlbums()
            meldung(t(Res.string.vm_album_created_x, folderName))
        }
    }

    /**
     * Legt ein leeres Album an und oeffnet es direkt.
     * onDone(null)=Erfolg, sonst Fehlertext.
     */
    fun createEmptyAlbumUi(space: String, name: String, onDone: (error: String?) -> Unit) {
        // The new album is opened from a summary built from name and space alone. Its title and
        // contents come from the server in openAlbum. The dialog is closed before the album opens.
        val url = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                api.createEmptyAlbum(url, space, name)
                albums = null
                loadAlbums()
                createAlbumOpen = false
                openAlbum(AlbumSummary(name = name, space = space))
                onDone(null)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.vm_err_create_failed))
            }
        }
    }

    // ---- Benutzereinstellungen --------------------------------------
    var userSettings: UserSettingsData? by mutableStateOf(null)

    // ---- App-Einstellungen (Server, Admin) ---------------------------
    var appSettings: AppSettingsData? by mutableStateOf(null)

    /**
     * Failures are dropped silently here, so a temporary error only leaves the previous app
     * settings in place.
     */
    fun loadAppSettings() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            // Failures are ignored and the current app settings stay as they are.
            runCatching { api.appSettings(base) }
                .onSuccess { appSettings = it }
        }
    }

    /**
     * Job of the upload-error poll started by kickUpload. It is cancelled and replaced on each new
     * kick.
     */
    private var uploadPollJob: Job? = null
    /**
     * User administration state, driven by the same API, settings and scope as this class.
     */
    val users: UsersState = UsersState(api, settings, viewModelScope)
    /**
     * Title and body of the alert banner shown in the foreground; null means no banner.
     */
    private val alertBannerState: MutableState<Pair<String, String>?> = mutableStateOf(null)
    /**
     * Starts from the stored level; waehleAufzeichnung writes both here and to settings.
     */
    private val trailsRecordingLevelState: MutableState<String> = mutableStateOf(settings.trailsRecordingLevel)
    /**
     * The stored theme name is matched against the enum entries. An unknown or missing name falls
     * back to DEFAULT instead of failing.
     */
    private val themeIdState: MutableState<MpdThemeId> =
        mutableStateOf(MpdThemeId.entries.firstOrNull { it.name == settings.themeName } ?: MpdThemeId.DEFAULT)
    /**
     * Space shown in the timeline; null means all spaces. Changed only through spaceFilter, which
     * rebuilds the feed.
     */
    private val spaceFilterState: MutableState<String?> = mutableStateOf(null)
    private val coverPickerOpenState: MutableState<Boolean> = mutableStateOf(false)
    private val toursOpenState: MutableState<Boolean> = mutableStateOf(false)
    private val trailsOpenState: MutableState<Boolean> = mutableStateOf(false)
    private val trailsDateState: MutableState<String?> = mutableStateOf(null)
    /**
     * The base URL is passed as a lambda, so the search reads the current value on each use rather
     * than the one present at construction.
     */
    val search: SearchState = SearchState(api, { settings.baseUrl }, viewModelScope)
    private val pendingScrollElementIdState: MutableState<String?> = mutableStateOf(null)
    private val uploadErrorState: MutableState<String?> = mutableStateOf(null)

    /**
     * Like loadAppSettings: a failure keeps the previous userSettings.
     */
    fun loadUserSettings() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            runCatching { api.userSettings(base) }
                .onSuccess { userSettings = it }
        }
    }

    /**
     * The server returns the updated user settings, which replace userSettings. The memories cache
     * is then cleared and reloaded, because the scope setting changes which photos belong to it.
     */
    fun setMemoriesScope(scope: String, onDone: (String?) -> Unit = {}) {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            try {
                userSettings =
                    api.updateUserSettings(base, buildJsonObject {
                        put("memories_scope", JsonPrimitive(scope))
                    })
                memories.data = null
                memories.load()
                onDone(null)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                onDone(e.message ?: t(Res.string.err_generic))
            }
        }
    }

    /**
     * Backed by alertBannerState so that composables reading it recompose when a banner arrives or
     * is dismissed.
     */
    var alertBanner: Pair<String, String>?
        get() = alertBannerState.value
        set(value) { alertBannerState.value = value }

    /** Holt Benachrichtigungen im Vordergrund; der erste Abruf markiert sie nur als gesehen.
     * Nach einem Fehler wird 15 s gewartet. */
    suspend fun foregroundNotifyLoop() {
        // Without a base URL the loop never starts.
        val base = settings.baseUrl ?: return
        val deviceId = settings.notifyDeviceId
        // Resumes after the highest id already shown or seen, so notifications handled in an
        // earlier session are not shown again.
        var lastId = maxOf(settings.notifyLastShownId, settings.notifyBannerSeenId)
        // On the first pull, fresh notifications only advance the stored seen id. No banner is
        // shown and no platform notification is started, so an old backlog does not pop up at
        // once.
        var firstPull = lastId == 0L || settings.notifyBannerSeenId == 0L
        while (true) {
            try {
                val response = api.notifyPull(base, deviceId, lastId, 25)
                // Entries at or below lastId are dropped. Example: lastId 10 and a response with
                // ids 8, 11 and 12 leaves 11 and 12 as fresh, and lastId becomes 12.
                val fresh = response.notifications.filter { it.id > lastId }
                if (fresh.isNotEmpty()) {
                    lastId = fresh.maxOf { it.id }
                    settings.notifyBannerSeenId = lastId
                    if (!firstPull) {
                        // Only the newest entry of type "alert" becomes the banner; other types
                        // only lead to the platform notification kick below. A blank title is
                        // replaced by a fixed app title.
                        val alert = fresh.lastOrNull { it.type == "alert" }
                        if (alert != null) {
                            alertBanner = alert.title.ifBlank { "My Photo Diary" } to alert.body
                        }
                        plattform.kickNotify()
                    }
                }
                // Cleared even when nothing was fresh, so every later pull is treated as normal.
                firstPull = false
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // A failed pull waits 15 s before the next try. A successful pull is followed by
                // the next one without any pause here.
                delay(15000)
            }
        }
    }

    /**
     * An empty string when no server is set. URL builders that use it then produce relative paths.
     */
    val baseUrl: String
        get() = settings.baseUrl ?: ""

    var trailsRecordingLevel: String
        get() = trailsRecordingLevelState.value
        private set(value) { trailsRecordingLevelState.value = value }

    /**
     * Updates the observed state and persists the level, so the choice survives a restart.
     */
    fun waehleAufzeichnung(level: String) {
        trailsRecordingLevel = level
        settings.trailsRecordingLevel = level
    }

    var themeId: MpdThemeId
        get() = themeIdState.value
        private set(value) { themeIdState.value = value }

    /**
     * Applies the theme at once and stores its enum name. themeIdState reads that name back on the
     * next start.
     */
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
            // Setting the same value again is a no-op, so the feed is not rebuilt needlessly.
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

    /**
     * The date is stored before the module check, so it is set even when the module turns out to
     * be locked and only its info is shown.
     */
    fun openTrailsAt(date: String?) {
        trailsDate = date
        tryOpenModule("trails") { trailsOpen = true }
    }

    var pendingScrollElementId: String?
        get() = pendingScrollElementIdState.value
        set(value) { pendingScrollElementIdState.value = value }

    /**
     * The element id to scroll to is recorded before the album opens, and the search overlay is
     * closed so the album is visible.
     */
    fun openAlbumFromSearch(space: String, album: String, elementId: String?) {
        pendingScrollElementId = elementId
        search.open = false
        openAlbum(AlbumSummary(album, space))
    }

    var uploadError: String?
        get() = uploadErrorState.value
        set(value) { uploadErrorState.value = value }

    /** Stößt den Upload an und fragt danach bis zu 40-mal alle 3 s nach einem Upload-Fehler. */
    fun kickUpload() {
        // The platform starts the upload. Any earlier poll is cancelled first, so only one poll
        // runs at a time.
        plattform.kickUpload()
        uploadPollJob?.cancel()
        uploadPollJob = viewModelScope.launch {
            // At most 40 checks, 3 s apart, cover about two minutes. The first reported error is
            // published to uploadError and ends the poll. Without an error the poll just stops.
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

    /**
     * When true, the timeline is meant to show only items not yet curated.
     */
    private val timelineUncuratedOnlyState = mutableStateOf(false)
    // Mehrfachauswahl fuer den Timeline-Stapel-Import.
    val timelineSelection = mutableStateListOf<TimelineItem>()

    /**
     * curateBusy blocks a second batch action (import, delete, download, backup) while one is
     * running.
     */
    private val curateBusyState = mutableStateOf(false)
    private val curateStatusState = mutableStateOf<String?>(null)

    // Papierkorb-Status je Space, einmal je Space nachgeladen.
    val recycleBySpace = mutableStateMapOf<String, Boolean>()

    var timelineUncuratedOnly: Boolean
        get() = timelineUncuratedOnlyState.value
        set(value) { timelineUncuratedOnlyState.value = value }

    var curateBusy: Boolean
        get() = curateBusyState.value
        set(value) { curateBusyState.value = value }
    var curateStatus: String?
        get() = curateStatusState.value
        set(value) { curateStatusState.value = value }

    // --- Timeline: Multi-Select fuer den Stapel-Import -----------------------------------

    // Gleiches Element: gleicher Space, gleiches Album, gleiche Datei.
    private fun sameItem(a: TimelineItem, b: TimelineItem): Boolean =
        a.space == b.space && a.album == b.album && a.file == b.file

    /**
     * Selection identity is space, album and file, not object identity. A reloaded copy of the
     * same item therefore still counts as selected.
     */
    fun isSelected(item: TimelineItem): Boolean =
        timelineSelection.any { sameItem(it, item) }

    /** Schaltet die Auswahl um. Gesicherte Elemente nur mit Beitragsrecht im Space. */
    fun toggleSelect(item: TimelineItem) {
        // Server items (no localUri) may only be selected with the contribute right in their
        // space; otherwise a status text explains why. Device-only items can always be selected.
        if (item.localUri == null && !canContribute(item.space)) {
            curateStatus = t(Res.string.vm_shared_curator_only)
            return
        }
        // Toggling removes the first matching entry or appends the item, so the list never holds
        // the same file twice.
        val i = timelineSelection.indexOfFirst { sameItem(it, item) }
        if (i >= 0) timelineSelection.removeAt(i) else timelineSelection.add(item)
    }

    fun clearSelection() { timelineSelection.clear() }

    /**
     * Importiert die gesicherten Elemente der Auswahl nach [targetSpace]/[targetAlbum].
     * Nur auf dem Geraet vorhandene Elemente werden uebersprungen.
     */
    fun importSelectionTo(targetSpace: String, targetAlbum: String) {
        // A batch that is already running wins; the new request is ignored.
        if (curateBusy) return
        // The selection is sorted by file name. Items still only on the device are skipped.
        // Example: 5 selected, 2 of them local, gives 3 imported and a status that names 2
        // skipped.
        val ordered = timelineSelection.sortedBy { it.file }
        val importable = ordered.filter { it.localUri == null }
        val skipped = ordered.size - importable.size
        // When only device items were selected, there is nothing to import: the status asks for a
        // backup first and the selection is cleared.
        if (importable.isEmpty()) {
            curateStatus = t(Res.string.vm_device_only_backup_first)
            clearSelection()
            return
        }
        if (skipped > 0) curateStatus = t(Res.string.vm_skipped_unsaved_n, skipped)
        curateBusy = true
        // curateBusy is set before the import starts. The work itself runs in ImportSelectionTo,
        // which is given this view model and the filtered list.
        viewModelScope.launch { ImportSelectionTo(importable, this@AppViewModel, targetSpace, targetAlbum).run() }
    }

    /** Laedt das Papierkorb-Flag fuer die uebergebenen Spaces, sofern es noch fehlt.
     *  Tolerant: ein Fehler laesst das Flag weg. */
    fun loadRecycleStatusForSpaces(spaces: Set<String>) {
        // Only spaces that are non-blank and have no cached flag are requested, one coroutine
        // each. A failed request leaves the key absent, so a later call tries again.
        spaces.forEach { space ->
            if (space.isNotBlank() && recycleBySpace[space] == null) {
                viewModelScope.launch {
                    runCatching { api.recycleStatus(baseUrl, space) }
                        .getOrNull()?.let { recycleBySpace[space] = it }
                }
            }
        }
    }

    // --- Loeschen-Erlaubnis ableiten (Regeln lesen die geladenen Albums mit) ---

    /** Eigene Rolle aus dem Who-am-I; ohne Anmeldung "viewer". */
    private val role: String
        get() = (state as? AppState.LoggedIn)?.who?.role ?: "viewer"

    /** Demo/Test-Konto? */
    private val isDemo: Boolean
        get() = (state as? AppState.LoggedIn)?.who?.isDemo ?: false

    // Die per-space Rechte aus dem whoami.
    private val rights: Map<String, List<String>>
        get() = (state as? AppState.LoggedIn)?.who?.rights ?: emptyMap()

    /** Hat der Betrachter das Recht [recht] in [space]? Aus rights, solange vorhanden;
     *  sind sie leer, gilt die Rollen-Approximation. */
    fun hasRight(space: String, recht: String): Boolean {
        // The role-based fallback applies only when the whole rights map is empty. Once any rights
        // are present, a space missing from the map grants nothing. Example: rights {shared:[see]}
        // gives false for "curate" in personal.
        val rights = rights
        if (rights.isEmpty()) return fallbackRight(space, recht)
        return recht in (rights[space] ?: emptyList())
    }

    /** Regel-Spiegel als Fallback, solange keine rights da sind. Demo sieht nur personal. */
    private fun fallbackRight(space: String, recht: String): Boolean = when (recht) {
        "see" -> !isDemo || space == "personal"
        "contribute" -> Regeln.darfBeitragen(role, isDemo, space)
        "curate", "edit", "share", "contrib_link" -> Regeln.darfKuratieren(role, isDemo, space)
        else -> false
    }

    /** Darf der Betrachter in [space] kuratieren? */
    fun canCurate(space: String): Boolean = hasRight(space, "curate")

    /** Darf der Betrachter in [space] beitragen? */
    fun canContribute(space: String): Boolean = hasRight(space, "contribute")

    /** Darf der Betrachter [space] teilen? */
    fun canShare(space: String): Boolean = hasRight(space, "share")

    /** Darf der Betrachter den Beitragslink fuer [space] verwalten? */
    fun canContribLink(space: String): Boolean = hasRight(space, "contrib_link")

    /** (space, name) aller geladenen Albums; null, solange keine geladen sind. */
    private val albumOrdner: Set<Pair<String, String>>?
        get() = albums?.map { it.space to it.name }?.toSet()

    /** Ist irgendein Kuratieren erlaubt? */
    val mayCurateAnywhere: Boolean get() = canCurate("shared") || canCurate("personal")

    /** Loesch-Erlaubnis fuer ein Timeline-Element; nur auf dem Geraet vorhandene nie. */
    fun isDeletable(item: TimelineItem): Boolean =
        item.localUri == null && Regeln.darfLoeschen(
            nurAufGeraet = false, referenziert = item.referenced,
            ausAlbum = false,
            space = item.space, album = item.album,
            darfBeitragen = canContribute(item.space), albumOrdner,
        )

    /** Loesch-Erlaubnis fuer ein Foto; [fromAlbum] = aus dem Album heraus geloescht. */
    fun isDeletable(p: Photo, fromAlbum: Boolean = false): Boolean =
        Regeln.darfLoeschen(
            nurAufGeraet = p.isLocal, referenziert = p.referenced,
            ausAlbum = fromAlbum, space = p.space, album = p.album,
            darfBeitragen = canContribute(p.space), albumOrdner,
        )

    /** Loescht ein einzelnes Foto, sofern die Regel es erlaubt. */
    fun deleteSinglePhoto(p: Photo, fromAlbum: Boolean = false, onDone: () -> Unit) {
        // A refused delete only sets a status text; onDone is not called.
        if (!isDeletable(p, fromAlbum)) {
            curateStatus = t(Res.string.vm_belongs_to_album_delete_there)
            return
        }
        // For a local photo, originalUrl holds the device URI (see toPhoto), so it is handed to
        // the device trash. onDone runs at once even when the platform still has to confirm the
        // trash.
        if (p.isLocal) {
            // Lokal: nur vom Geraet entfernen.
            wegwerfenLokal(listOf(p.originalUrl))
            onDone()
            return
        }
        viewModelScope.launch {
            try {
                // fromAlbum is passed on to the server call. After success, the timeline is
                // reloaded from scratch and the open album, if any, is reopened so both show the
                // file gone.
                api.deleteFile(baseUrl, p.space, p.album, p.file, fromAlbum)
                curateStatus = t(Res.string.vm_deleted)
                onDone()
                loadTimeline(refresh = true)
                openAlbum?.summary?.let { openAlbum(it) }
            } catch (e: MpdHttpException) {
                // A 403 also reloads the user's rights, since the rights held in state may be out
                // of date.
                curateStatus = explain(e)
                rechteNachladenNach(e)
            } catch (e: IOException) {
                curateStatus = serverUnreachable()
            }
        }
    }

    /** Nach 403 sind die eigenen Rechte veraltet — einmal who-am-I nachladen. */
    private fun rechteNachladenNach(e: MpdHttpException) {
        // Only a 403 leads to a reload. Failures of whoami are swallowed by runCatching.
        if (e.code != 403) return
        viewModelScope.launch {
            runCatching {
                val who = api.whoami(baseUrl)
                // The state is replaced only while still logged in, so a logout in the meantime is
                // not undone. The new LoggedIn carries fresh rights, which the right checks read
                // through state.
                if (state is AppState.LoggedIn) state = AppState.LoggedIn(who)
            }
        }
    }

    /**
     * Gets the baseUrl property reference, so favorites always use the current server address.
     */
    val favorites: FavoritesState = FavoritesState(api, ::baseUrl, viewModelScope)

    // Die Pinnwand.
    val memories: MemoriesState = MemoriesState(api, ::baseUrl, settings, viewModelScope)

    /**
     * A non-blank server detail wins. Otherwise the text depends on the status code; for example
     * 500 gives the generic text with the code filled in.
     */
    fun explain(e: MpdHttpException): String {
        if (e.detail.isNotBlank()) return e.detail
        return when (e.code) {
            403 -> t(Res.string.vm_explain_403)
            404 -> t(Res.string.vm_explain_404)
            409 -> t(Res.string.vm_explain_409)
            else -> t(Res.string.vm_explain_other, e.code)
        }
    }

    // Grund, warum ein Eintrag nicht gelöscht werden darf; null = löschbar.
    fun protectionReason(item: TimelineItem): String? {
        // Checks run in a fixed order and the first match gives the reason. Device items are never
        // protected here. A missing contribute right comes before a reference from an album. A
        // file lying in a folder of a loaded album is protected. While albums is null, the reason
        // says albums are not loaded, because the folder check cannot be made yet.
        if (item.localUri != null) return null
        if (!canContribute(item.space)) return t(Res.string.vm_reason_no_permission)
        if (item.referenced) return t(Res.string.vm_reason_in_album)
        if (albums == null) return t(Res.string.vm_reason_albums_not_loaded)
        if ((albums ?: emptyList()).any { it.space == item.space && it.name == item.album }) {
            return t(Res.string.vm_reason_in_album_folder)
        }
        return null
    }

    // Lokale Einträge werden weggeworfen, löschbare auf dem Server gelöscht;
    // die übrigen bleiben und werden im Status gezählt.
    fun deleteSelection() {
        if (curateBusy) return
        // The selection is copied first, because clearing it during the work below must not change
        // what is processed.
        val auswahl = timelineSelection.toList()
        val lokal = auswahl.mapNotNull { it.localUri }
        val loeschbar = auswahl.filter { isDeletable(it) }
        // behalten counts server items that may not be deleted. Example: 4 selected, 1 local, 2
        // deletable and 1 protected: the local URI goes to the device trash, 2 are deleted on the
        // server and behalten is 1.
        val behalten = auswahl.count { it.localUri == null && !isDeletable(it) }
        if (lokal.isNotEmpty()) wegwerfenLokal(lokal)
        // Without server deletions the status reports only the kept count: null for none, a
        // singular text for one, and a counted text otherwise.
        if (loeschbar.isEmpty()) {
            curateStatus = when (behalten) {
                0 -> null
                1 -> t(Res.string.vm_kept_one)
                else -> t(Res.string.vm_kept_all_n, behalten)
            }
            clearSelection()
            return
        }
        curateBusy = true
        // curateBusy is set here, and deleteBatch receives the deletable items and the kept count
        // for its final status.
        viewModelScope.launch { deleteBatch(this@AppViewModel, loeschbar, behalten) }
    }

    // Das Timeline-Thema, mit Zustand und Persistenz.
    private var timelineThemeState = mutableStateOf(settings.timelineTheme)
    /**
     * Seeded from settings; cycleTimelineTheme writes both.
     */
    var timelineTheme: String
        get() = timelineThemeState.value
        private set(value) { timelineThemeState.value = value }

    // Schaltet reihum durch die Themen und merkt sich die Wahl.
    fun cycleTimelineTheme() {
        // Cycles through the fixed order. Example: "auto" at index 2 gives (2+1) mod 3 = 0, so
        // "dunkel". An unknown stored value has index -1, which also gives 0.
        val folge = listOf("dunkel", "hell", "auto")
        val naechstes = folge[(folge.indexOf(timelineTheme) + 1).mod(folge.size)]
        timelineTheme = naechstes
        settings.timelineTheme = naechstes
    }

    // Merkt sich nurFoto aus openMemory.
    private var lightboxZurPinnwand = false

    // Öffnet das Album eines Erinnerungsfotos und zeigt darin dieses Foto.
    fun openMemory(photo: MemoryPhoto, nurFoto: Boolean = true) {
        // Ignored while an album is loading, like openAlbum itself. The flags are set before the
        // load; openAlbum resets them when the load fails.
        if (albumLoading) return
        albumAusErinnerung = true
        lightboxZurPinnwand = nurFoto
        openAlbum(AlbumSummary(photo.album, photo.space), photo.filename)
    }

    // Ob das offene Album aus der Pinnwand heraus geöffnet wurde.
    var albumAusErinnerung: Boolean
        get() = albumAusErinnerungState.value
        private set(value) { albumAusErinnerungState.value = value }
    /**
     * Backing state for albumAusErinnerung. It is read only through the getter, so declaring it
     * after the property is fine.
     */
    private var albumAusErinnerungState = mutableStateOf(false)

    // Öffnet die Pinnwand und lädt sie ab offset.
    fun zeigeErinnerungen(offset: Int = 0) {
        // The album is closed first, which also saves pending edits. Then the timeline lightbox
        // and the full-screen views close, and only then does the memories view open and load from
        // offset.
        closeAlbum()
        closeTimelineLightbox()
        schliesseVollbildAnsichten()
        memories.open = true
        memories.load(offset)
    }

    // Schließt alle Vollbild-Ansichten.
    open fun schliesseVollbildAnsichten() {
        // Resets every full-screen overlay flag, including those held by the sub-states. Being
        // open, it can be overridden to close more.
        toursOpen = false
        trailsOpen = false
        contribOpen = false
        stats.open = false
        search.open = false
        settingsOpen = false
        users.open = false
    }

    /**
     * Statistics state, built like favorites with the live base URL reference.
     */
    val stats: StatsState = StatsState(api, ::baseUrl, viewModelScope)

    /**
     * The setter is internal so that only this module changes the login state. It starts as
     * Checking until checkStoredSession decides.
     */
    var state: AppState
        get() = stateHolder.value
        internal set(value) { stateHolder.value = value }
    private val stateHolder = mutableStateOf<AppState>(AppState.Checking)

    /**
     * Text-field state of the login form. login replaces it with the normalized URL.
     */
    var serverUrl: String
        get() = serverUrlState.value
        set(value) { serverUrlState.value = value }
    private val serverUrlState = mutableStateOf("")

    var username: String
        get() = usernameState.value
        set(value) { usernameState.value = value }
    private val usernameState = mutableStateOf("")

    var password: String
        get() = passwordState.value
        set(value) { passwordState.value = value }
    private val passwordState = mutableStateOf("")

    /**
     * True while login or logout runs; the UI uses it to block repeated taps.
     */
    var busy: Boolean
        get() = busyState.value
        private set(value) { busyState.value = value }
    private val busyState = mutableStateOf(false)

    /**
     * Last login or session error shown in the setup screen; login clears it at the start of each
     * try.
     */
    var error: String?
        get() = errorState.value
        private set(value) { errorState.value = value }
    private val errorState = mutableStateOf<String?>(null)

    // Zertifikat, das noch bestätigt werden muss.
    var pendingCert: CertInfo?
        get() = pendingCertState.value
        private set(value) { pendingCertState.value = value }
    private val pendingCertState = mutableStateOf<CertInfo?>(null)

    /** must_change_password → Passwortwechsel statt App. */
    private fun stateFor(who: WhoAmI): AppState = if (who.mustChangePassword) {
        AppState.MustChangePassword(who)
    } else {
        AppState.LoggedIn(who).also { loadDurchlaufCount(who) }
    }

    /** Zählt die Durchläufe in den Bereichen, in denen der Nutzer beitragen darf;
     *  ohne solchen Bereich ist der Stand 0. */
    fun loadDurchlaufCount(who: WhoAmI? = (state as? AppState.LoggedIn)?.who) {
        // Without a known user or rights map, the count is left as it is. Only "shared" and
        // "personal" are checked. Example: rights {shared:[see], personal:[contribute]} gives
        // [personal]. With no such space the count is set to 0 without a request.
        val rights = who?.rights ?: return
        val spaces = listOf("shared", "personal").filter { (rights[it] ?: emptyList()).contains("contribute") }
        if (spaces.isEmpty()) {
            durchlaufCount = 0
            return
        }
        viewModelScope.launch { DurchlaufCountLoad(spaces, this@AppViewModel).run() }
    }

    /**
     * With no stored server or session, Setup is set synchronously and no request is made.
     */
    private fun checkStoredSession() {
        val base = settings.baseUrl
        if (base == null || settings.session() == null) {
            state = AppState.Setup
            return
        }
        // Gespeicherte Sitzung per whoami prüfen.
        viewModelScope.launch {
            state = AppState.Checking
            state = try {
                // The stored session is checked against whoami. The user name is remembered, and
                // stateFor picks the next state.
                val who = api.whoami(base)
                settings.lastUser = who.user
                stateFor(who)
            } catch (e: MpdHttpException) {
                // Every HTTP error clears the stored session. Only a 401 does so without an error
                // text, since it just means the session is no longer valid.
                if (e.code != 401) error = e.detail
                settings.clearSession()
                AppState.Setup
            } catch (e: IOException) {
                // On a network error the session is kept and Setup shows an unreachable message,
                // so a later login can be tried.
                error = serverUnreachable(e)
                AppState.Setup
            }
        }
    }

    // Albums are loaded once and then kept in the ViewModel.
    //
    // The scroll position of the album list is app state rather than screen-local, so it
    // survives leaving the albums screen.
    var albums by mutableStateOf<List<AlbumSummary>?>(null)
        /**
         * albums stays null until loaded and is reset to null by callers that need a fresh list.
         */
        internal set
    /**
     * Index and offset of the album grid, held here so returning to the screen restores the
     * position.
     */
    var albumsScrollIndex by mutableStateOf(0)
    var albumsScrollOffset by mutableStateOf(0)
    var albumsError by mutableStateOf<String?>(null)
        private set

    /**
     * Current album with its typed and raw content; null when no album is open.
     */
    var openAlbum by mutableStateOf<OpenAlbum?>(null)
        internal set
    /**
     * Guards openAlbum and openMemory against starting a second load.
     */
    var albumLoading by mutableStateOf(false)
        private set

    fun login() {
        // Only a server URL that normalizes to a valid base URL can be logged in to.
        val url = normalizeUrl(serverUrl) ?: run {
            error = t(Res.string.vm_err_invalid_server)
            return
        }
        // The field shows the normalized URL, so a later trustPendingCert retries with the same
        // address.
        serverUrl = url
        viewModelScope.launch {
            busy = true
            error = null
            try {
                api.login(url, username.trim(), password)
                // The server address is stored only after the login call succeeded; the password
                // is cleared right after.
                settings.baseUrl = url
                password = "" // don't keep the password once logged in
                val who = api.whoami(url)
                settings.lastUser = who.user
                state = stateFor(who)
            } catch (e: MpdHttpException) {
                error = e.detail
            } catch (e: SSLException) {
                // Offer the server's certificate for trusting; if it can't be fetched, report the TLS error.
                try {
                    // If the certificate can be fetched, the prompt is shown instead of an error.
                    // If not, the error text carries the original TLS message, not the fetch
                    // failure.
                    pendingCert = api.fetchServerCert(url)
                } catch (certError: Exception) {
                    error = t(Res.string.vm_err_tls_x, e.message)
                }
            } catch (e: IOException) {
                error = serverUnreachable(e)
            } finally {
                busy = false
            }
        }
    }

    /** Trust the pending certificate's fingerprint and retry the login. */
    fun trustPendingCert() {
        // Without a pending certificate or without a SHA-256 value nothing happens and the prompt
        // stays.
        val c = pendingCert ?: return
        val sha = c.sha256 ?: return
        // The fingerprint is stored before the prompt is cleared, and login is retried so the new
        // trust applies.
        settings.trustedCertSha256 = sha
        pendingCert = null
        login()
    }

    /** Dismiss the certificate prompt without trusting. */
    fun dismissPendingCert() {
        pendingCert = null
    }

    fun loadAlbums() {
        // The list is cached: a non-null value returns at once, and callers force a reload by
        // setting albums to null first. Errors leave albums null and fill albumsError.
        if (albums != null) return // already loaded
        viewModelScope.launch {
            albumsError = null
            try {
                albums = api.albums(baseUrl)
            } catch (e: MpdHttpException) {
                albumsError = t(Res.string.vm_err_http_x, e.code.toString(), e.detail)
            } catch (e: IOException) {
                albumsError = serverUnreachable(e)
            }
        }
    }

    // ---- UI-Zustand (State hier → überlebt Rotation) --------------------------------

    /** Bereich, dessen Album gerade geöffnet wird. */
    private var pendingSpace: String? = null

    // ===== Bearbeiten + Autospeichern ================================================

    /** Bearbeiten an/aus – reiner UI-Zustand. Default aus = Schmökermodus. */
    private val isEditModeHolder: MutableState<Boolean> = mutableStateOf(false)

    /** Gerade bearbeiteter Text-Block; null = keiner. */
    private val editingElementIdHolder: MutableState<String?> = mutableStateOf(null)

    /** Anzeigestatus des Autospeicherns. */
    private val saveStateHolder: MutableState<SaveState> = mutableStateOf(SaveState.Idle)

    /** Kurze Fehlermeldung zum letzten Speichern. */
    private val saveErrorHolder: MutableState<String?> = mutableStateOf(null)

    /** Job des Autospeicherns. */
    private var autoSaveJob: Job? = null

    // ================= Rückgängig / Wiederholen ======================================

    /** Vorher-Zustände (Undo). Nicht im Compose-State. */
    private val undoStapel = ArrayDeque<OpenAlbum>()
    /** Wiederhol-Stapel (Redo). */
    private val redoStapel = ArrayDeque<OpenAlbum>()
    /** Button aktiv/ausgegraut. */
    private val canUndoHolder: MutableState<Boolean> = mutableStateOf(false)
    private val canRedoHolder: MutableState<Boolean> = mutableStateOf(false)

    // ================= Album öffnen ==================================================

    fun openAlbum(summary: AlbumSummary, showFile: String? = null) {
        // A second open while one is loading is dropped, not queued.
        if (albumLoading) return
        viewModelScope.launch {
            albumLoading = true
            albumsError = null
            pendingSpace = summary.space
            try {
                val env = api.album(baseUrl, summary.space, summary.name)
                val content = env.content
                // The album name and showLocked are passed explicitly, because openAlbum still
                // holds the previous album or null at this point.
                val (photos, index) = buildPhotos(content.elements, summary.name, content.meta.showLocked)
                tourDaten.clear() // Tour-Daten des vorigen Albums verwerfen

                // The raw JSON is kept next to the typed elements, and baseModified is the server
                // stamp that save sends back for conflict detection.
                openAlbum = OpenAlbum(
                    summary = summary,
                    title = content.meta.title.ifBlank { summary.name },
                    elements = content.elements,
                    photos = photos,
                    photoIndexById = index,
                    showLocked = content.meta.showLocked,
                    mediaCount = content.elements.count { it.type == "photo" || it.type == "video" },
                    textCount = content.elements.count { it.type == "text" },
                    readOnly = content.readOnly,
                    // zusätzlich die Roh-JSON mittragen, damit beim Zurückschreiben
                    // unbekannte Felder erhalten bleiben
                    rawMeta = env.raw["meta"]?.jsonObject ?: JsonObject(emptyMap()),
                    rawElements = env.raw["elements"]?.jsonArray
                        ?.map { it.jsonObject } ?: emptyList(),
                    baseModified = modifiedOf(env.raw),
                )
                // showFile is matched against the built photo list. A file that is not listed, for
                // example a locked photo while locked ones are hidden, opens no lightbox.
                if (showFile != null) {
                    val idx = photos.indexOfFirst { it.file == showFile }
                    if (idx >= 0) lightboxIndex = idx
                }
            } catch (e: MpdHttpException) {
                // The memory flags set by openMemory are reset so closing later does not behave as
                // if the album came from memories.
                albumsError = e.detail
                albumAusErinnerung = false
                lightboxZurPinnwand = false
            } catch (e: IOException) {
                albumsError = serverUnreachable(e)
                albumAusErinnerung = false
                lightboxZurPinnwand = false
            } finally {
                albumLoading = false
            }
        }
        // These two lines run at once, outside the coroutine. The cached recycle flag of the space
        // is removed so the next lookup fetches it again.
        recycleBySpace.remove(summary.space)
        loadRecycleStatusForSpaces(setOf(summary.space))
    }
    private fun setEditMode(value: Boolean) { isEditModeHolder.value = value }
    val isEditMode: Boolean get() = isEditModeHolder.value
    var editingElementId: String?
        get() = editingElementIdHolder.value
        private set(value) { editingElementIdHolder.value = value }
    /**
     * Internal setter: the batch helpers outside this class may set the save status.
     */
    var saveState: SaveState
        get() = saveStateHolder.value
        internal set(state) { saveStateHolder.value = state }
    var saveError: String?
        get() = saveErrorHolder.value
        private set(value) { saveErrorHolder.value = value }
    private fun setCanUndo(value: Boolean) { canUndoHolder.value = value }
    val canUndo: Boolean get() = canUndoHolder.value
    private fun setCanRedo(value: Boolean) { canRedoHolder.value = value }
    val canRedo: Boolean get() = canRedoHolder.value

    /** Vorher-Zustand auf den Undo-Stapel (höchstens 50); leert den Wiederhol-Stapel. Nur im Bearbeiten. */
    private fun merkeUndo(vorher: OpenAlbum) {
        // Outside edit mode no history is kept. At most 50 snapshots: pushing the 51st drops the
        // oldest. A new change clears redo, as usual for undo.
        if (!isEditMode) return
        undoStapel.addLast(vorher)
        while (undoStapel.size > 50) undoStapel.removeFirst()
        redoStapel.clear()
        setCanUndo(true); setCanRedo(false)
    }
    /**
     * Used when leaving edit mode and when closing the album, so undo never crosses an edit
     * session or an album.
     */
    private fun verlaufLeeren() {
        undoStapel.clear(); redoStapel.clear()
        setCanUndo(false); setCanRedo(false)
    }
    /**
     * The current state goes onto redo, and the restored snapshot takes the current modified
     * stamp. Otherwise saving it would send an older stamp than the last save returned and get a
     * 409. The restored state is then saved like an edit.
     */
    fun undo() {
        val jetzt = openAlbum ?: return
        val vorher = undoStapel.removeLastOrNull() ?: return
        redoStapel.addLast(jetzt)
        openAlbum = vorher.mitStempelVon(jetzt)
        setCanUndo(undoStapel.isNotEmpty()); setCanRedo(true)
        saveState = SaveState.Unsaved; scheduleAutoSave()
    }
    /**
     * Mirror of undo: the current state goes back onto the undo stack, and the restored one keeps
     * the latest stamp.
     */
    fun redo() {
        val jetzt = openAlbum ?: return
        val nachher = redoStapel.removeLastOrNull() ?: return
        undoStapel.addLast(jetzt)
        openAlbum = nachher.mitStempelVon(jetzt)
        setCanRedo(redoStapel.isNotEmpty()); setCanUndo(true)
        saveState = SaveState.Unsaved; scheduleAutoSave()
    }

    /** The snapshot's content with [jetzt]'s base stamp, the one the last save returned. */
    private fun OpenAlbum.mitStempelVon(jetzt: OpenAlbum) =
        copy(baseModified = jetzt.baseModified, rawMeta = JsonObject(rawMeta + jetzt.rawMeta.filterKeys { it == "modified" }))

    /**
     * Leaving edit mode closes the text editor, drops the history and saves at once if changes are
     * unsaved or the last save failed.
     */
    fun toggleEditMode() {
        if (isEditMode) {
            // Bearbeiten AUS: Textbearbeitung schließen, Verlauf leeren und offene
            // oder fehlgeschlagene Änderungen sofort speichern.
            editingElementId = null
            setEditMode(false)
            verlaufLeeren()
            if (saveState == SaveState.Unsaved || saveState == SaveState.Error) saveNow()
        } else {
            // Nur ein schreibbares Album darf in den Bearbeitenmodus; fremde (readOnly)
            // bleiben im Schmökermodus.
            val album = openAlbum
            if (album != null && !album.readOnly) {
                setEditMode(true)
                frischenStandHolen()
            }
        }
    }

    /**
     * Lädt den frischen Serverstand nach – aber nur, wenn keine Änderungen auf das Speichern
     * warten und kein Autospeichern läuft.
     */
    fun frischenStandHolen() {
        // The reload replaces openAlbum entirely, so it is skipped while changes are unsaved, a
        // save failed or the autosave job is still active. Otherwise local edits would be lost.
        if (openAlbum == null) return
        if (saveState == SaveState.Unsaved || saveState == SaveState.Error) return
        if (autoSaveJob?.isActive == true) return
        reloadAlbum()
    }

    /** Tippen auf einen Text-Block (nur im Bearbeiten-Modus): merkt ihn als gerade bearbeitet. */
    fun startTextEdit(id: String) { if (isEditMode) editingElementId = id }
    /**
     * Closes the editor without committing; commitTextEdit does the saving part.
     */
    fun closeTextEdit() { editingElementId = null }

    /**
     * Ersetzt ein Element im aktuellen Stand (typisiert + RAW) und plant das Autospeichern ein.
     */
    private fun updateElement(
        id: String,
        typed: (PdxElement) -> PdxElement,
        raw: (JsonObject) -> JsonObject,
    ) {
        // The id is matched in both lists, and the typed and raw copies are changed together so
        // they never disagree. Photos are not rebuilt here.
        val album = openAlbum ?: return
        val newElements = album.elements.map { if (it.id == id) typed(it) else it }
        val newRaw = album.rawElements.map {
            if (it["id"]?.jsonPrimitive?.contentOrNull == id) raw(it) else it
        }
        // The new state is published first, then the old album object goes onto the undo stack,
        // then the debounced save is scheduled.
        openAlbum = album.copy(elements = newElements, rawElements = newRaw)
        merkeUndo(album)

        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }
    /** Übernimmt den getrimmten neuen Inhalt eines Textblocks in den aktuellen Stand. */
    fun commitTextEdit(id: String, newText: String) {
        // The text is trimmed, and a missing text counts as empty. Example: "  Hi " against a
        // stored "Hi" is no change and returns without an undo entry or save.
        val cleaned = newText.trim()
        val album = openAlbum ?: return
        val element = album.elements?.firstOrNull { it.id == id } ?: return
        // Unverändert → nichts zu tun.
        if ((element.text ?: "") == cleaned) return
        updateElement(
            id = id,
            typed = { it.copy(text = cleaned) },
            raw = { o -> JsonObject(o + ("text" to JsonPrimitive(cleaned))) },
        )
    }

    /**
     * Holds only the latest removal, so undoRemove can restore just one element.
     */
    private var lastRemoved: RemovedElement? = null      // für undoRemove

    /** Element aus dem offenen Album entfernen. Liefert einen Anzeigenamen des
     *  entfernten Elements oder null, wenn nichts entfernt wurde. */
    fun removeElement(id: String, autoSave: Boolean = true): String? {
        // The element has to be found in both the typed and the raw list; if either misses it,
        // nothing is removed and null is returned.
        val album = openAlbum ?: return null
        val idx = album.elements.indexOfFirst { it.id == id }
        val ridx = album.rawElements.indexOfFirst { it["id"]?.jsonPrimitive?.contentOrNull == id }
        if (idx < 0 || ridx < 0) return null   // Element schon weg
        val elem = album.elements[idx]
        // Undo-Puffer (Element + rohes JSON + Positionen) für undoRemove
        lastRemoved = RemovedElement(elem, album.rawElements[ridx], idx, ridx)
        val newElements = album.elements.filterIndexed { i, _ -> i != idx }
        // The photo list and its index map are rebuilt, and the media or text count drops by one
        // depending on the removed type.
        val (photos, photoMap) = buildPhotos(newElements)
        openAlbum = album.copy(
            elements = newElements,
            photos = photos, photoIndexById = photoMap,
            mediaCount = album.mediaCount - if (elem.type == "photo" || elem.type == "video") 1 else 0,
            textCount = album.textCount - if (elem.type == "text") 1 else 0,
            rawElements = album.rawElements.filterIndexed { i, _ -> i != ridx },
        )
        if (editingElementId == id) editingElementId = null
        // With autoSave false, neither an undo entry nor a save is made. performDeleteFile uses
        // that when the server already removed the element from the album JSON.
        if (autoSave) {
            merkeUndo(album)
            saveState = SaveState.Unsaved
            scheduleAutoSave()
        }
        // The display name falls back in order: file, label, title, the first 30 characters of
        // non-blank text, then the type. Example: a text of only spaces gives "text".
        return elem.file ?: elem.label ?: elem.title ?: elem.text?.take(30)?.takeIf { it.isNotBlank() } ?: elem.type
    }

    /** Letztes Entfernen rückgängig machen (Element und rohes JSON gemeinsam). */
    fun undoRemove() {
        // Single use: the buffer is cleared even when no album is open.
        val undo = lastRemoved ?: return
        lastRemoved = null
        val album = openAlbum ?: return
        // Reinserts at the stored positions, clamped to the current size. Example: index 5 in a
        // list that now has 2 entries appends at position 2.
        val newElements = album.elements.toMutableList()
            .apply { add(undo.typedIndex.coerceAtMost(size), undo.typed) }
        val (photos, photoMap) = buildPhotos(newElements)
        openAlbum = album.copy(
            elements = newElements,
            photos = photos, photoIndexById = photoMap,
            mediaCount = album.mediaCount + if (undo.typed.type == "photo" || undo.typed.type == "video") 1 else 0,
            textCount = album.textCount + if (undo.typed.type == "text") 1 else 0,
            rawElements = album.rawElements.toMutableList()
                .apply { add(undo.rawIndex.coerceAtMost(size), undo.raw) },
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    /** Anzeige gesperrter Elemente umschalten; das Flag steht in rawMeta
     *  (`show_locked`). */
    fun toggleShowLocked() {
        // The flag is stored both in the typed state and as show_locked in rawMeta, and the photo
        // list is rebuilt with the new visibility.
        val album = openAlbum ?: return
        val newVal = !album.showLocked
        val (photos, photoMap) = buildPhotos(album.elements, showLocked = newVal)
        openAlbum = album.copy(
            showLocked = newVal, photos = photos, photoIndexById = photoMap,
            rawMeta = JsonObject(album.rawMeta + ("show_locked" to JsonPrimitive(newVal))),
        )
        // Gespeichert wird nur bei beschreibbaren Alben
        if (!album.readOnly) {
            merkeUndo(album)
            saveState = SaveState.Unsaved
            scheduleAutoSave()
        }
    }

    /** Sperre eines Elements umschalten: nur `locked`, Reihenfolge bleibt. */
    fun toggleLocked(id: String) {
        // The new value is the inverse of the typed flag. In the raw JSON, true is written and
        // false removes the key, so unlocked elements carry no locked field.
        val album = openAlbum ?: return
        val current = album.elements.firstOrNull { it.id == id } ?: return
        val locked = !current.locked
        updateElement(id,
            typed = { it.copy(locked = locked) },
            raw = { obj -> JsonObject(if (locked) obj + ("locked" to JsonPrimitive(true)) else obj - "locked") },
        )
    }

    /** Separator-Titel setzen (leer/nur Leerraum → Feld raus). */
    fun setSeparatorLabel(id: String, label: String) {
        // A label that is blank after trimming removes the field in both forms. An unchanged label
        // returns without an edit.
        val trimmed = label.trim()
        val album = openAlbum ?: return
        val current = album.elements.firstOrNull { it.id == id } ?: return
        if ((current.label ?: "") == trimmed) return
        updateElement(id,
            typed = { it.copy(label = trimmed.ifEmpty { null }) },
            raw = { obj -> JsonObject(if (trimmed.isEmpty()) obj - "label"
                                      else obj + ("label" to JsonPrimitive(trimmed))) },
        )
    }

    /** Text-Stil setzen; „default" entfernt das Feld. */
    fun setTextStyle(id: String, style: String) {
        // Unlike label and source, this has no unchanged check, so setting the same style still
        // creates an undo entry and a save.
        updateElement(id,
            typed = { it.copy(style = if (style == "default") null else style) },
            raw = { obj -> JsonObject(if (style == "default") obj - "style"
                                      else obj + ("style" to JsonPrimitive(style))) },
        )
    }

    /** Zitat-Quelle setzen (leer/nur Leerraum → Feld raus). */
    fun setQuoteSource(id: String, source: String) {
        // Same rules as the separator label, for the source key: trimmed, blank removes, unchanged
        // returns.
        val trimmed = source.trim()
        val album = openAlbum ?: return
        val current = album.elements.firstOrNull { it.id == id } ?: return
        if ((current.source ?: "") == trimmed) return
        updateElement(id,
            typed = { it.copy(source = trimmed.ifEmpty { null }) },
            raw = { obj -> JsonObject(if (trimmed.isEmpty()) obj - "source"
                                      else obj + ("source" to JsonPrimitive(trimmed))) },
        )
    }

    // ---- Link-Bearbeiten ----
    var editingLinkId: String? by mutableStateOf(null)

    /**
     * A blank URL is ignored. Title and note are removed first and added back only when non-empty,
     * so clearing them in the dialog drops the keys.
     */
    fun updateLink(id: String, url: String, title: String, note: String) {
        val cleanUrl = url.trim()
        if (cleanUrl.isEmpty()) return   // ohne URL nichts zu speichern
        val cleanTitle = title.trim()
        val cleanNote = note.trim()
        updateElement(id,
            typed = { it.copy(title = cleanTitle.ifEmpty { null },
                              url = cleanUrl, note = cleanNote.ifEmpty { null }) },
            raw = { obj ->
                var o = obj - "title" - "note" + ("url" to JsonPrimitive(cleanUrl))
                if (cleanTitle.isNotEmpty()) o = o + ("title" to JsonPrimitive(cleanTitle))
                if (cleanNote.isNotEmpty()) o = o + ("note" to JsonPrimitive(cleanNote))
                JsonObject(o)
            },
        )
    }

    // ---- Datei löschen: vorgemerktes Element und Hinweis nach dem Löschen ----
    var pendingDelete: PdxElement? by mutableStateOf(null)
        /**
         * Element waiting for the delete confirmation; requestDeleteFile and cancelDeleteFile set
         * it.
         */
        private set

    /**
     * Message shown after a file delete: removal of the cover or the delete error.
     */
    var deleteNotice: String? by mutableStateOf(null)
        private set

    fun requestDeleteFile(elem: PdxElement) { pendingDelete = elem }
    fun cancelDeleteFile() { pendingDelete = null }
    fun clearDeleteNotice() { deleteNotice = null }


    // ════════════════════════════════════════════════════════════════════════
    //  Aktionen: Dateien löschen
    // ════════════════════════════════════════════════════════════════════════

    /** Lösche die Datei des zum Löschen vorgemerkten Elements ([pendingDelete])
     *  aus dem Server-Storage und aus dem offenen Album. */
    fun performDeleteFile() {
        // The request is cleared first so the dialog closes even when nothing follows, for example
        // when the element has no file.
        val target = pendingDelete ?: return
        pendingDelete = null
        val current = openAlbum ?: return
        val file = target.file ?: return
        viewModelScope.launch {
            try {
                // Deletes with fromAlbum = true, for the open album's space and folder.
                val result = api.deleteFile(baseUrl, current.summary.space, current.summary.name, file, true)
                // Entferne das Element mit der Datei lokal (falls vorhanden)
                if (result.removedFromJson) {
                    removeElement(target.id, autoSave = false)
                    // Änderungsstand des Albums vom Backend übernehmen; Fehler dabei werden ignoriert
                    runCatching {
                        api.album(baseUrl, current.summary.space, current.summary.name)
                    }.getOrNull()?.let { envelope ->
                        openAlbum = openAlbum?.copy(baseModified = modifiedOf(envelope.raw))
                    }
                } else {
                    // Otherwise the removal is an ordinary edit that goes through undo and
                    // autosave.
                    removeElement(target.id)
                }
                // The file is gone on the server, so undoRemove must not bring the element back.
                lastRemoved = null  // Verhindere Undo für diese Operation
                if (result.wasThumbnail) {
                    deleteNotice = t(Res.string.vm_cover_deleted_x, file)
                }
            } catch (e: MpdHttpException) {
                deleteNotice = t(Res.string.vm_err_delete_failed_x, e.detail)
            } catch (e: IOException) {
                deleteNotice = t(Res.string.vm_err_delete_failed_x, e.message)
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════
    //  Aktionen: text- / separator- / link-Blöcke
    // ════════════════════════════════════════════════════════════════════════

    // ── Separator-Stil ────────────────────────────────────────────────

    /**
     * Setzt den Stil eines Separator-Blocks. Der Standardstil „line“ wird
     * nicht gespeichert, sondern entfernt.
     */
    fun setSeparatorStyle(id: String, style: String) {
        // "line" is the default: it is stored as no style field at all, in both the typed and the
        // raw form.
        updateElement(
            id,
            typed = { elem -> elem.copy(style = style.takeIf { it != "line" }) },
            raw = { elem ->
                if (style == "line") JsonObject(elem - "style")
                else JsonObject(elem + ("style" to JsonPrimitive(style)))
            },
        )
    }

    // ── Neue ID (höchste vorhandene + 1) ──────────────────────────────

    private fun generateId(album: OpenAlbum): String {
        // Only numeric ids count, and the new id is the highest plus one, padded to four digits.
        // Example: ids "0003", "0010" and "abc" give "0011". With no numeric id it is "0001". Past
        // 9999 the id simply grows to more digits.
        val maxId = album.rawElements.mapNotNull { raw ->
            raw["id"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()
        }.maxOrNull() ?: 0
        return (maxId + 1).toString().padStart(4, '0')
    }

    /** Füge das Dokumenten-Element nach typed und raw dem offenen Album hinzu. */
    private fun insertElement(afterId: String?, typedElem: PdxElement, rawElem: JsonObject) {
        // Typed and raw lists get the element at the same logical position. The photo list is
        // rebuilt, the matching count goes up, and the change is saved like any other edit.
        val album = openAlbum ?: return
        val newTyped = insertAfter(album.elements, afterId, typedElem) { it.id }
        val (newPhotos, newIndex) = buildPhotos(newTyped)
        val newRaw = insertAfter(album.rawElements, afterId, rawElem) {
            it["id"]?.jsonPrimitive?.contentOrNull
        }
        val textDelta = if (typedElem.type == "text") 1 else 0
        openAlbum = album.copy(
            elements = newTyped,
            photos = newPhotos,
            photoIndexById = newIndex,
            rawElements = newRaw,
            mediaCount = album.mediaCount +
                if (typedElem.type == "photo" || typedElem.type == "video") 1 else 0,
            textCount = album.textCount + textDelta,
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    private fun <T> insertAfter(
        list: List<T>, afterId: String?, elem: T, idOf: (T) -> String?,
    ): MutableList<T> {
        // A null or unknown afterId gives index -1, so the element is inserted at position 0.
        // Example: after "0002" in [0001, 0002, 0003] it lands at position 2.
        val idx = if (afterId != null) list.indexOfFirst { idOf(it) == afterId } else -1
        return list.toMutableList().apply { add(idx + 1, elem) }
    }

    // ── Neue Medien-Elemente ──────────────────────────────────────────
    /**
     * Extern erstellte Datei als ein neues `photo`/`video`-Element ins
     * offene Album einfügen (nach [afterId], null = vorne einfügen).
     * Liefert die neue Element-ID oder null (kein offenes Album / View-Modus).
     */
    fun addMediaElement(afterId: String?, file: String, type: String): String? {
        // Outside edit mode, or with no album open, null is returned and nothing is inserted.
        val album = openAlbum ?: return null
        if (!isEditMode) return null
        val id = generateId(album)
        val space = album.summary.space
        val name = album.summary.name
        // Thumbnail and original paths are built locally from space, folder and file, so the photo
        // can be shown before the server has processed it.
        val typed = PdxElement(
            id = id,
            type = type,
            file = file,
            thumbnails = Thumbnails(
                sm = MpdApi.thumbnailPath(space, name, file, "sm"),
                m = MpdApi.thumbnailPath(space, name, file, "m"),
                xl = MpdApi.thumbnailPath(space, name, file, "xl"),
                full = MpdApi.thumbnailPath(space, name, file, "full"),
            ),
            original = MpdApi.originalPath(space, name, file),
        )
        // Raw-Sicht: Minimalelement.
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id))
            put("type", JsonPrimitive(type))
            put("file", JsonPrimitive(file))
        }
        insertElement(afterId, typed, raw)
        return id
    }

    /**
     * Albumtitel umbenennen. Leere Eingabe und unverändert gelassener
     * Titel lösen keine Änderung aus; gespeichert wird wie bei
     * Element-Änderungen.
     */
    fun setAlbumTitle(title: String) {
        // A blank title or the current title is ignored. The title goes into both the typed state
        // and rawMeta.
        val album = openAlbum ?: return
        val neu = title.trim()
        if (neu.isEmpty() || neu == album.title) return
        openAlbum = album.copy(
            title = neu,
            rawMeta = JsonObject(album.rawMeta + ("title" to JsonPrimitive(neu))),
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    /**
     * Albumjahr setzen (nur 1800..2099 und nur bei Änderung);
     * gespeichert wird wie beim Albumtitel.
     */
    fun setAlbumYear(year: Int) {
        // Years outside 1800..2099, or equal to the current one, are ignored. The year is stored
        // in the summary and in rawMeta.
        val album = openAlbum ?: return
        if (year !in 1800..2099 || year == album.summary.year) return
        openAlbum = album.copy(
            summary = album.summary.copy(year = year),
            rawMeta = JsonObject(album.rawMeta + ("year" to JsonPrimitive(year))),
        )
        merkeUndo(album)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    /** Neuen leeren Text-Block einfügen und den Editor auf ihm öffnen. */
    fun addTextElement(afterId: String?) {
        // The new empty text block is put straight into editing, so the editor opens on it.
        val album = openAlbum ?: return
        if (!isEditMode) return
        val id = generateId(album)
        val typed = PdxElement(id = id, type = "text", text = "")
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id)); put("type", JsonPrimitive("text")); put("text", JsonPrimitive(""))
        }
        insertElement(afterId, typed, raw)
        editingElementId = id
    }

    /** Separator-Block einfügen (Standardstil „line“, Beschriftung optional). */
    fun addSeparator(afterId: String?, label: String, style: String) {
        // A blank label and the default style "line" are left out of both forms, as in
        // setSeparatorLabel and setSeparatorStyle.
        val album = openAlbum ?: return
        if (!isEditMode) return
        val id = generateId(album)
        val trimmed = label.trim()
        val typed = PdxElement(
            id = id, type = "separator",
            label = trimmed.takeIf { it.isNotEmpty() },
            style = style.takeIf { it != "line" },
        )
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id))
            put("type", JsonPrimitive("separator"))
            if (trimmed.isNotEmpty()) put("label", JsonPrimitive(trimmed))
            if (style != "line") put("style", JsonPrimitive(style))
        }
        insertElement(afterId, typed, raw)
    }

    /** Link-Block mit URL und optionalem Titel sowie Anmerkung einfügen. */
    fun addLink(afterId: String?, url: String, title: String, note: String) {
        // A blank URL adds nothing; title and note are optional and omitted when blank.
        val album = openAlbum ?: return
        if (!isEditMode) return
        val trimmedUrl = url.trim()
        if (trimmedUrl.isEmpty()) return
        val id = generateId(album)
        val trimmedTitle = title.trim()
        val trimmedNote = note.trim()
        val typed = PdxElement(
            id = id, type = "link", url = trimmedUrl,
            title = trimmedTitle.takeIf { it.isNotEmpty() },
            note = trimmedNote.takeIf { it.isNotEmpty() },
        )
        val raw = buildJsonObject {
            put("id", JsonPrimitive(id))
            put("type", JsonPrimitive("link"))
            put("url", JsonPrimitive(trimmedUrl))
            if (trimmedTitle.isNotEmpty()) put("title", JsonPrimitive(trimmedTitle))
            if (trimmedNote.isNotEmpty()) put("note", JsonPrimitive(trimmedNote))
        }
        insertElement(afterId, typed, raw)
    }

    // --- Bearbeiten ---

    /** Zuletzt gelöschtes Album, solange das Löschen rückgängig gemacht werden kann. */
    var pendingUndoDelete by mutableStateOf<DeletedAlbum?>(null)

    /** Dateien im Ordner hinzufügen.
     *  PDFs: kein Thumbnail. */
    fun addFolderFile(afterId: String?, file: String, type: String) {
        // The raw entry holds only id, type and file; everything else here is for the local
        // display.
        val album = openAlbum ?: return
        if (!isEditMode) return
        val newId = generateId(album)

        val space = album.summary.space
        val dir   = album.summary.name
        val ext   = file.lowercase()
        // PDF detection is by file name, case-insensitive. Example: "Scan.PDF" counts as a PDF.
        val isPdf = ext.endsWith(".pdf")

        // Photos and non-PDF documents get the four standard thumbnail sizes. PDFs get none.
        // Videos use one video thumbnail for sm, m and xl and leave full at its default. Any other
        // type gets none.
        val thumbnails: Thumbnails? = when (type) {
            "photo", "document" -> {
                if (isPdf) null
                else {
                    val sm = MpdApi.thumbnailPath(space, dir, file, "sm")
                    val sg = MpdApi.thumbnailPath(space, dir, file, "m")
                    val xl = MpdApi.thumbnailPath(space, dir, file, "xl")
                    val full = MpdApi.thumbnailPath(space, dir, file, "full")
                    Thumbnails(sm = sm, m = sg, xl = xl, full = full)
                }
            }
            "video" -> {
                val p = MpdApi.videoThumbPath(space, dir, file)
                Thumbnails(sm = p, m = p, xl = p)
            }
            else -> null
        }

        // Originalpfad nur für Fotos, Dokumentpfad nur für PDFs
        val originalPath = if (type == "photo") MpdApi.originalPath(space, dir, file) else null
        val imgPath      = if (type == "document" && isPdf) MpdApi.documentPath(space, dir, file) else null

        val newElement = PdxElement(
            id = newId, type = type, file = file,
            thumbnails = thumbnails, original = originalPath, documentUrl = imgPath
        )

        insertElement(afterId, newElement, buildJsonObject {
            put("id",   newId); put("type", type); put("file", file)
        })
    }

    /** Tour direkt einfügen */
    fun addTour(afterId: String?, filename: String, sourceAlbum: String? = null) {
        // A tour refers to a file name, optionally in another album. source_album is written only
        // when given.
        val album = openAlbum ?: return
        if (!isEditMode) return

        val newId     = generateId(album)
        val newElement = PdxElement(id = newId, type = "tour", file = filename, sourceAlbum = sourceAlbum)

        insertElement(afterId, newElement, buildJsonObject {
            put("id",   newId)
            put("type", "tour")
            put("file", filename)
            if (sourceAlbum != null) put("source_album", sourceAlbum)
        })
    }

    /** Speichert sofort: bricht den geplanten AutoSave ab, wartet auf einen laufenden
     *  Speichervorgang und speichert direkt. Liefert true, wenn danach gespeichert ist. */
    suspend fun speichereSofort(): Boolean {
        // The debounced save is cancelled, then a running save is awaited by polling every 200 ms.
        autoSaveJob?.cancel()
        // Bereits laufenden Speichervorgang abwarten
        while (saveState == SaveState.Saving) {
            delay(200)
        }
        val album = openAlbum ?: return false
        // save can return early, for example while the empty-album confirmation is pending. The
        // state is then not Saved and the result is false.
        save(album)
        return saveState == SaveState.Saved
    }

    /** Ersetzt den Dateinamen eines bestehenden Elements (Tour).
     *  sourceAlbum=null entfernt die Angabe des Quellalbums. */
    fun ersetzeTourDatei(id: String, file: String, sourceAlbum: String?) {
        // Goes through updateElement, so the change is undoable and autosaved. A null sourceAlbum
        // removes source_album from the raw JSON.
        updateElement(
            id,
            { it.copy(file = file, sourceAlbum = sourceAlbum) },
            { roh ->
                val map = roh.toMutableMap()
                map["file"] = JsonPrimitive(file)
                if (sourceAlbum != null) {
                    map["source_album"] = JsonPrimitive(sourceAlbum)
                } else {
                    map.remove("source_album")
                }
                JsonObject(map)
            }
        )
    }

    /** Tour-Elemente zur Datei `file`, deren Quellalbum (sonst das offene Album) `folder` ist */
    fun tourElementeFuer(folder: String, file: String): List<PdxElement> {
        // A tour without sourceAlbum belongs to the open album, so its folder name is compared in
        // that case.
        val album = openAlbum ?: return emptyList()
        return album.elements.filter { elem ->
            elem.type == "tour" &&
            elem.file == file &&
            (elem.sourceAlbum ?: album.summary.name) == folder
        }
    }

    /** Fügt eine Karte mit mehreren Pins ein. */
    fun addMap(afterId: String?, title: String, pins: List<MapPin>) {
        // A map with no pins is not inserted. A blank title is left out, and so is any pin label
        // that is blank.
        val album = openAlbum ?: return
        if (!isEditMode || pins.isEmpty()) return
        val newId = generateId(album)
        val t = title.trim().ifEmpty { null }
        val newElement = PdxElement(id = newId, type = "map", pins = pins, title = t)
        insertElement(afterId, newElement, buildJsonObject {
            put("id",   newId)
            put("type", "map")
            putJsonArray("pins") {
                pins.forEach { pin -> addJsonObject {
                    put("lat", pin.lat)
                    put("lon", pin.lon)
                    pin.label?.takeIf { l -> l.isNotBlank() }?.let { l -> put("label", l) }
                } }
            }
            if (t != null) put("title", t)
        })
    }

    /** Foto aus einem anderen Album einfügen */
    fun addPhotoFromOtherAlbum(afterId: String?, sourceAlbum: String, file: String) {
        // The photo is taken from another album in the same space. Its paths point to the source
        // album, and the raw entry keeps source_album so the server can resolve it.
        val album = openAlbum ?: return
        if (!isEditMode) return
        val newId = generateId(album)
        val space = album.summary.space

        // Thumbnails aus dem Quell-Album
        val thumbnails = Thumbnails(
            sm  = MpdApi.thumbnailPath(space, sourceAlbum, file, "sm"),
            m   = MpdApi.thumbnailPath(space, sourceAlbum, file, "m"),
            xl  = MpdApi.thumbnailPath(space, sourceAlbum, file, "xl"),
            full = MpdApi.thumbnailPath(space, sourceAlbum, file, "full")
        )
        val originalPath = MpdApi.originalPath(space, sourceAlbum, file)

        val newElement = PdxElement(
            id             = newId,
            type           = "photo",
            file           = file,
            sourceAlbum    = sourceAlbum,
            thumbnails     = thumbnails,
            original       = originalPath
        )

        insertElement(afterId, newElement, buildJsonObject {
            put("id",          newId)
            put("type",        "photo")
            put("file",        file)
            put("source_album", sourceAlbum)
        })
    }

    /** Elementbild als Albumcover setzen. */
    fun setAlbumCover(elem: PdxElement, onDone: (String?) -> Unit) {
        // Nothing happens without an open album or a file on the element. The work runs in
        // SetAlbumCover with the current album snapshot.
        val album = openAlbum ?: return
        val file  = elem.file ?: return
        viewModelScope.launch { SetAlbumCover(elem, this@AppViewModel, album, file, onDone).run() }
    }

    fun scheduleAutoSave() {
        // Debounce: every edit cancels the pending job, so only 2 s without further edits triggers
        // a save. Example: edits at 0 s and 1.5 s give one save at 3.5 s. The album is read when
        // the timer fires, so the latest state is saved.
        autoSaveJob?.cancel()
        autoSaveJob = viewModelScope.launch {
            delay(2_000)
            val album = openAlbum ?: return@launch
            save(album)
        }
    }

    /** Speichert sofort ohne Debounce-Wartezeit. */
    fun saveNow() {
        // Unlike scheduleAutoSave, the album is captured now, and the pending debounced save is
        // dropped.
        val album = openAlbum ?: return
        autoSaveJob?.cancel()
        viewModelScope.launch { save(album) }
    }

    /** Löscht das offene Album auf dem Server und wechselt zurück zur Albenliste. */
    fun deleteCurrentAlbum(onError: (String) -> Unit) {
        val album = openAlbum ?: return
        viewModelScope.launch {
            try {
                // A non-null answer is kept as the backup token, so the delete can be undone.
                // Otherwise no undo is offered.
                val folderToken = api.deleteAlbum(baseUrl, album.summary.space, album.summary.name)
                pendingUndoDelete = if (folderToken != null) {
                    DeletedAlbum(
                        space  = album.summary.space,
                        name   = album.summary.name,
                        title  = album.title,
                        backup = folderToken
                    )
                } else null
                closeAlbum()
                // Clearing the cache makes the next loadAlbums fetch the list; no reload is
                // started here.
                albums = null
            } catch (e: Exception) {
                onError(e.message ?: t(Res.string.vm_err_delete_failed))
            }
        }
    }

    /** Ausdrücklich bestätigtes Speichern eines leeren Albums (gilt für den nächsten Save). */
    private var emptySaveApproved = false

    /**
     * Macht das zuletzt gelöschte Album rückgängig und lädt danach die Albumliste neu.
     * `onError` meldet ein Fehlschlagen.
     */
    fun undoDeleteAlbum(onError: (String) -> Unit) {
        // The undo offer is cleared before the request, so a second tap does nothing. On failure
        // it is not restored, and only onError reports the failure.
        val deleted = pendingUndoDelete ?: return
        pendingUndoDelete = null
        viewModelScope.launch {
            try {
                api.undoDeleteAlbum(baseUrl, deleted.space, deleted.name, deleted.backup)
                albums = null
                loadAlbums()
            } catch (e: Exception) {
                onError(e.message ?: t(Res.string.vm_err_restore_failed))
            }
        }
    }

    /**
     * Job that switches the Saved display back to Idle after 2 s; a new save cancels it.
     */
    private var saveIdleJob: Job? = null
    /** Konflikt-Hinweis bei 409 (Album wurde anderswo geändert). */
    var conflictOpen by mutableStateOf(false)
        private set
    /** Rückfrage bei Speichern als leeres Album (alle Medien gelöscht). */
    var emptySaveConfirmOpen by mutableStateOf(false)
        private set

    /**
     * Antwort auf den Konflikt-Hinweis: [reload] verwirft die eigenen Änderungen und lädt den
     * Server-Stand, sonst wird ohne Stand-Token gespeichert (Änderungen erzwingen).
     */
    fun resolveConflict(reload: Boolean) {
        // Reload cancels the pending save and sets Idle, then replaces the local state with the
        // server's.
        conflictOpen = false
        if (reload) {
            autoSaveJob?.cancel()
            saveState = SaveState.Idle
            reloadAlbum()
            return
        }
        // Forcing drops the stamp, so the next save is sent without one and overwrites the server
        // state.
        openAlbum = openAlbum?.copy(baseModified = null)
        saveNow()
    }

    /**
     * Antwort auf die Leer-Album-Rückfrage: [confirmed] speichert trotzdem (bewusste
     * Leer-Veröffentlichung), sonst zurück auf "ungespeichert".
     */
    fun answerEmptySave(confirmed: Boolean) {
        // A confirmation allows exactly one save of an empty album, since save consumes
        // emptySaveApproved. Declining leaves the changes unsaved without saving.
        emptySaveConfirmOpen = false
        if (confirmed) {
            emptySaveApproved = true
            saveNow()
        } else {
            saveState = SaveState.Unsaved
        }
    }

    private suspend fun save(album: OpenAlbum) {
        // Speichern im "Saving"-Zustand: weitere Änderungen nur neu einplanen.
        if (saveState == SaveState.Saving) {
            scheduleAutoSave()
            return
        }
        // Schutz vor stillem Leeren: ein Album ohne verbleibende Medien nur nach
        // ausdrücklicher Bestätigung speichern.
        if (album.rawElements.isEmpty() && !emptySaveApproved) {
            emptySaveConfirmOpen = true
            return
        }
        // The approval is used up here, so the next empty save asks again.
        emptySaveApproved = false
        saveIdleJob?.cancel()
        saveState = SaveState.Saving
        saveError = null
        val body = updateBody(album.rawMeta, album.rawElements)
        try {
            // The stamp read at load or at the last save is sent along, so the server can detect
            // changes made elsewhere.
            val responseBody =
                api.updateAlbum(baseUrl, album.summary.space, album.summary.name, body, album.baseModified)
            // Neuer Serverstand aus der Antwort übernehmen, damit Folgespeicherungen keinen
            // Konflikt melden.
            val newModified = runCatching {
                Json.parseToJsonElement(responseBody)
                    .jsonObject["modified"]?.jsonPrimitive?.contentOrNull
            }.getOrNull()
            // The stamp is applied to the current openAlbum, not the saved snapshot, so edits made
            // during the request are kept.
            openAlbum = openAlbum?.let { current ->
                current.copy(
                    baseModified = newModified,
                    rawMeta =
                        if (newModified != null)
                            JsonObject(current.rawMeta + ("modified" to JsonPrimitive(newModified)))
                        else current.rawMeta,
                )
            }
            saveState = SaveState.Saved
            // Saved is shown for 2 s and then becomes Idle, unless another save or edit changed
            // the state in the meantime.
            saveIdleJob = viewModelScope.launch {
                delay(2000)
                if (saveState == SaveState.Saved) saveState = SaveState.Idle
            }
            refreshEnrichment()
        } catch (e: MpdHttpException) {
            // A 409 means the album changed on the server. The changes stay Unsaved and the
            // conflict dialog lets resolveConflict reload or force the save.
            if (e.code == 409) {
                // Album wurde anderswo geändert: Server-Stand übernehmen oder Änderungen
                // erzwingen.
                saveState = SaveState.Unsaved
                conflictOpen = true
            } else {
                saveState = SaveState.Error
                saveError = e.detail
            }
        } catch (e: IOException) {
            saveState = SaveState.Error
            saveError = serverUnreachable(e)
        }
    }

    /**
     * Lädt das Album neu, wenn Fotos oder Videos noch ohne Vorschaubilder oder Auflösung sind,
     * und übernimmt die nachgelieferten Daten in den offenen Stand.
     */
    private suspend fun refreshEnrichment() {
        // Looks for photos and videos without an error that still lack thumbnails or a resolution.
        // If there are none, no request is made.
        val current = openAlbum ?: return
        val missing = current.elements.filter {
            (it.type == "photo" || it.type == "video") && it.error == null && (it.thumbnails == null || it.resolution == null)
        }
        if (missing.isEmpty()) return
        val envelope =
            runCatching { api.album(baseUrl, current.summary.space, current.summary.name) }.getOrNull() ?: return
        val byId = envelope.content.elements.associateBy { it.id }
        // Nur anwenden, wenn das gleiche Album noch offen ist (Nutzer wechselte ggf. schon).
        val live = openAlbum ?: return
        // The fetched state is applied only if the same album is still open when the response
        // arrives.
        if (live.summary != current.summary) return
        // Server values fill in what is missing and local values stay where the server has none.
        // editableFormat and error are taken from the server as they are.
        val enriched = live.elements.map { element ->
            val e = byId[element.id] ?: return@map element
            element.copy(
                resolution = e.resolution ?: element.resolution,
                blurhash = e.blurhash ?: element.blurhash,
                thumbnails = e.thumbnails ?: element.thumbnails,
                original = e.original ?: element.original,
                editableFormat = e.editableFormat,
                error = e.error,
            )
        }
        // Nothing is published when the merge changed nothing.
        if (enriched == live.elements) return
        val (p, idx) = buildPhotos(enriched)
        openAlbum = live.copy(elements = enriched, photos = p, photoIndexById = idx)
    }

    private fun buildPhotos(
        elements: List<PdxElement>,
        albumName: String? = null,
        showLocked: Boolean = openAlbum?.showLocked ?: true,
    ): Pair<List<Photo>, Map<String, Int>> {
        // The album name comes from the argument, or else the open album. The space comes from the
        // open album, or else pendingSpace.
        val name = albumName ?: openAlbum?.summary?.name ?: ""
        val space = openAlbum?.summary?.space
        // Only photos that have thumbnails and an original, and no error, are listed. Locked ones
        // are listed only while showLocked is true. This filter is what makes the non-null
        // assertions below hold.
        val shown = elements
            .filter {
                it.type == "photo" && it.thumbnails != null &&
                    it.error == null && it.original != null &&
                    (showLocked || !it.locked)
            }
        val photos = shown
            .map {
                Photo(
                    file = it.file ?: "",
                    space = space ?: pendingSpace ?: "",
                    // Das Quell-Album der Aufnahme hat Vorrang vor dem geöffneten Album.
                    album = it.sourceAlbum ?: name,
                    mUrl = baseUrl + it.thumbnails!!.m,
                    xlUrl = baseUrl + it.thumbnails.xl,
                    // Leerer Pfad ergibt keine Vollbild-URL.
                    fullUrl = it.thumbnails.full.takeIf { p -> p.isNotBlank() }?.let { p -> baseUrl + p },
                    originalUrl = baseUrl + it.original!!,
                    resolution = it.resolution,
                    editableFormat = it.editableFormat,
                )
            }
        // The map turns an element id into its position in the photo list, not in the element
        // list. Example: [text, photo A (locked), photo B] with showLocked false gives photos [B]
        // and {B: 0}.
        return photos to shown.withIndex().associate { (i, e) -> e.id to i }
    }
    /** Geöffnetes Album neu laden. */
    fun reloadAlbum() { openAlbum?.summary?.let { openAlbum(it) } }

    /** Aktuelle Start-Ansicht der App. */
    var homeTab by mutableStateOf(settings.homeTab)
        /**
         * Persisted on each switch, so the app restarts on the last tab.
         */
        private set

    fun switchHomeTab(tab: Int) {
        homeTab = tab
        settings.homeTab = tab
    }

    /** Gesperrtes Modul, zu dem die Info angezeigt werden soll (null = keine). */
    var lockedModuleInfo by mutableStateOf<String?>(null)

    /**
     * Module keys reported missing by the API hook in init; logout clears them.
     */
    val missingModules: SnapshotStateList<String> = mutableStateListOf()

    /** Modul nutzbar für den angemeldeten Nutzer; ohne Anmeldung gilt es als nutzbar. */
    fun moduleAllowed(key: String): Boolean =
        (state as? AppState.LoggedIn)?.who?.let { moduleFree(key, it.modules, missingModules) } ?: true

    /** Tab öffnen ODER – gesperrtes Modul – dessen Info vormerken. */
    fun tryOpenModule(key: String, open: () -> Unit) {
        // Locked modules record their key, so the UI can show the info for it instead of opening.
        if (moduleAllowed(key)) open() else lockedModuleInfo = key
    }
    /**
     * Raw server pages, appended in order. timelineFeed is the view derived from them.
     */
    val timelineItems: SnapshotStateList<TimelineItem> = mutableStateListOf()

    var timelineError by mutableStateOf<String?>(null)
        private set
    /**
     * Cursor of the next page; timelineEnd becomes true once the server returns no cursor.
     */
    private var timelineCursor: String? = null
    private var timelineEnd = false
    private var timelineJob: Job? = null
    /**
     * Time of the last completed load; refreshAfterBackup compares it with the last backup run.
     */
    private var timelineLoadedAt: Long = 0L

    /** Timeline paginiert nachladen. [refresh] verwirft und kappt einen laufenden Lauf. */
    fun loadTimeline(refresh: Boolean = false) {
        // A refresh cancels a running load and clears all paging state. A normal call returns
        // while a load runs or once the end is reached.
        if (refresh) {
            loadDurchlaufCount()
            timelineJob?.cancel()
            timelineItems.clear(); timelineCursor = null; timelineEnd = false; timelineError = null
        } else if (timelineJob?.isActive == true) return
        if (timelineEnd) return
        timelineJob = viewModelScope.launch {
            timelineLoading = true
            try {
                // All pages of 500 are loaded in one run, and the feed is rebuilt after each page
                // so items show up as they arrive.
                while (true) {
                    // A network error gets exactly one retry after 1.5 s. A second failure goes to
                    // the outer IOException catch.
                    val page = try {
                        api.timeline(baseUrl, timelineCursor, 500)
                    } catch (e: IOException) {
                        // Genau eine Wiederholung nach kurzer Pause.
                        delay(1500)
                        api.timeline(baseUrl, timelineCursor, 500)
                    }
                    timelineItems.addAll(page.items)
                    timelineCursor = page.nextCursor
                    timelineEnd = page.nextCursor == null
                    rebuildTimelineFeed()
                    if (timelineEnd) break
                }
                timelineError = null
            } catch (e: MpdHttpException) {
                // A 403 is shown as the locked timeline module rather than as the server's detail.
                timelineError = if (e.code == 403) moduleLockedText("Timeline") else e.detail
            } catch (e: IOException) {
                timelineError = serverUnreachable(e)
            } finally {
                // A job cancelled by a refresh leaves the loading flag and timestamp to the job
                // that replaced it.
                if (isActive) {
                    timelineLoading = false
                    timelineLoadedAt = System.currentTimeMillis()
                }
            }
        }
    }

    /** Ladezustand der Timeline. */
    var timelineLoading by mutableStateOf(false)
        private set
    val localItems: SnapshotStateList<TimelineItem> = mutableStateListOf()
    val timelineFeed: SnapshotStateList<TimelineItem> = mutableStateListOf()
    var timelineFeedVersion by mutableStateOf(0)
        private set

    /**
     * Number of runs counted by DurchlaufCountLoad; 0 when no contributable space exists.
     */
    var durchlaufCount by mutableStateOf(0)
        internal set

    var localMediaAsked = false

    var timelineHiddenBuckets by mutableStateOf<Set<String>>(settings.timelineHiddenBuckets)
        private set

    var timelineFoldersOpen by mutableStateOf(false)

    var deviceFolderList by mutableStateOf<List<LocalFolder>?>(null)

    /** Ordnerliste des Geräts im Hintergrund lesen und auf dem Main-Thread übernehmen. */
    fun loadDeviceFolderList() {
        // Reading the folders runs on the IO dispatcher. The result is applied on the main thread,
        // because it changes snapshot state.
        viewModelScope.launch(Dispatchers.IO) {
            val list = plattform.localFolders()
            withContext(Dispatchers.Main) {
                DeviceFolderListUpdate(this@AppViewModel, list).run()
            }
        }
    }

    /**
     * Hiding or showing a bucket toggles its membership in the set, stores it in settings and
     * rescans device media with the new set.
     */
    fun toggleTimelineBucket(bucket: String) {
        val set = if (bucket in timelineHiddenBuckets) {
            timelineHiddenBuckets - bucket
        } else {
            timelineHiddenBuckets + bucket
        }
        timelineHiddenBuckets = set
        settings.timelineHiddenBuckets = set
        loadLocalMedia()
    }

    /**
     * URIs that wait for the platform's own trash confirmation; trashFinished clears it.
     */
    var pendingTrash by mutableStateOf<List<String>>(emptyList())

    private var localMediaJob: Job? = null

    private fun wegwerfenLokal(uris: List<String>) {
        if (uris.isEmpty()) return
        // Plattform fragt selbst nach: Löschen läuft über den ausstehenden Papierkorb
        if (plattform.papierkorbFragtSelbst) {
            pendingTrash = uris
            return
        }
        viewModelScope.launch {
            // LokalWegwerfen returns how many URIs were removed, and null counts as 0. Example: 3
            // URIs with 2 removed gives the failure text with 1.
            val ok = withContext(Dispatchers.IO) { LokalWegwerfen(this@AppViewModel, uris).run() } ?: 0
            clearSelection()
            curateStatus = if (ok == uris.size) plural(Res.plurals.vm_trashed_pc_n, ok)
                else t(Res.string.vm_trash_pc_failed, uris.size - ok)
            loadLocalMedia()
        }
    }

    // ── Geräteordner-Backup ──
    var lokaleOrdner: List<String> by mutableStateOf(emptyList())
        private set

    fun lokalenOrdnerHinzufuegen(pfad: String) {
        // The set removes duplicate paths; the observed list is sorted for display. The folder
        // list and device media are read again afterwards.
        val menge = (settings.lokaleOrdner + pfad).toSet()
        settings.lokaleOrdner = menge
        lokaleOrdner = menge.sorted()
        loadDeviceFolderList()
        loadLocalMedia()
    }

    fun lokalenOrdnerEntfernen(pfad: String) {
        val menge = settings.lokaleOrdner - pfad
        settings.lokaleOrdner = menge
        lokaleOrdner = menge.sorted()
        loadDeviceFolderList()
        loadLocalMedia()
    }

    var uploadFortschritt: String? by mutableStateOf(null)
        internal set

    /**
     * The server's original path is used when known, otherwise the standard path built from space,
     * album and file.
     */
    fun originalUrl(item: TimelineItem): String =
        baseUrl + (item.original ?: MpdApi.originalPath(item.space, item.album, item.file))

    /** Lädt die gewählten Server-Medien (ohne lokale Kopie) über [laden] herunter. */
    fun herunterladen(laden: suspend (url: String, name: String) -> String?) {
        // Only server items without a local copy are downloaded. If none are selected, a status
        // says so and nothing starts.
        if (curateBusy) return
        val ziel = timelineSelection.filter { it.localUri == null }
        if (ziel.isEmpty()) { curateStatus = t(Res.string.vm_download_only_pc); return }
        curateBusy = true
        // The selection is cleared before the download runs, and the laden callback does the
        // transfer of each file.
        clearSelection()
        viewModelScope.launch {
            downloadItems(this@AppViewModel, ziel, laden)
        }
    }

    /**
     * On failure only the pending list and the selection are cleared. On success the count is
     * reported and device media are rescanned.
     */
    fun trashFinished(ok: Boolean, count: Int) {
        pendingTrash = emptyList()
        clearSelection()
        if (ok) {
            curateStatus = plural(Res.plurals.vm_trashed_n, count)
            loadLocalMedia()
        }
    }

    // ── Lokale Bearbeitung ──
    private val pendingLocalEditState = mutableStateOf<Pair<String, ByteArray>?>(null)
    /**
     * Pending local edit as a name and its bytes, waiting for the platform to write it;
     * localEditFinished clears it.
     */
    var pendingLocalEdit: Pair<String, ByteArray>?
        get() = pendingLocalEditState.value
        set(value) { pendingLocalEditState.value = value }

    private val localEditBusyState = mutableStateOf(false)
    var localEditBusy: Boolean
        get() = localEditBusyState.value
        internal set(value) { localEditBusyState.value = value }

    fun localEditFinished(ok: Boolean) {
        pendingLocalEdit = null
        if (ok) {
            curateStatus = t(Res.string.vm_saved)
            loadLocalMedia()
        }
    }

    fun sichereJetzt(keys: List<String>) {
        // Duplicate and blank keys are dropped; an empty list does nothing.
        val ziel = keys.distinct().filter { it.isNotBlank() }
        if (ziel.isEmpty()) return
        // A platform without local folder access backs up by itself. Only a status is set, and
        // curateBusy is not used.
        if (!plattform.hatLokaleOrdner) {
            // Ohne lokale Ordner übernimmt die Plattform das Sichern selbst
            plattform.sichereJetzt(ziel)
            curateStatus = plural(Res.plurals.vm_backing_up_n, ziel.size)
            clearSelection()
            return
        }
        if (curateBusy) return
        // curateBusy and the progress text are set before the upload. The finally block resets
        // both even if the upload throws.
        curateBusy = true
        clearSelection()
        uploadFortschritt = t(Res.string.vm_upload_progress, 0, ziel.size)
        viewModelScope.launch {
            val e = try {
                withContext(Dispatchers.IO) { SichernAusfuehrung(this@AppViewModel, ziel).run() }
            } finally {
                curateBusy = false
                uploadFortschritt = null
            }
            // A null result means there is nothing to report. Otherwise the status is full or
            // partial. Example: 3 of 5 gives the partial text with 3, 5 and the error text.
            if (e == null) return@launch
            curateStatus = if (e.ok == e.gesamt)
                plural(Res.plurals.vm_backed_up_n, e.ok)
            else
                t(Res.string.vm_backed_up_partly, e.ok, e.gesamt, e.fehler ?: "")
            // The backup time is stored, and both the timeline and device media are reloaded so
            // moved items change sides.
            settings.backupLastRun = System.currentTimeMillis()
            loadTimeline(true)
            loadLocalMedia()
        }
    }

    // ── Sichern-UI ──
    private val backupBucketsState = mutableStateOf(settings.backupBuckets)
    var backupBuckets: Set<String>
        get() = backupBucketsState.value
        internal set(value) { backupBucketsState.value = value }

    private val backupDialogOpenState = mutableStateOf(false)
    var backupDialogOpen: Boolean
        get() = backupDialogOpenState.value
        set(value) { backupDialogOpenState.value = value }

    /** Lokale Schlüssel der Feed-Einträge aus gewählten Buckets, die noch auf dem Gerät liegen. */
    val ungesichert: List<String>
        get() {
            // Device-only feed entries with a non-blank local key whose bucket is selected for
            // backup. For local items the bucket is kept in the album field.
            val buckets = backupBuckets
            return timelineFeed
                .filter { it.localUri != null && !it.localKey.isBlank() && buckets.contains(it.album) }
                .map { it.localKey }
        }

    fun refreshAfterBackup() {
        // Reloads only if the timeline was loaded once and a backup ran after that. Example:
        // loaded at 1000 and backup at 1500 reloads; a backup at 900 does not.
        if (timelineLoadedAt == 0L || settings.backupLastRun <= timelineLoadedAt) return
        loadTimeline(true)
        loadLocalMedia()
    }

    fun loadLocalMedia() {
        // A new scan cancels the previous one. The hidden buckets are read when the scan starts,
        // and the result is applied on the main thread.
        localMediaJob?.cancel()
        localMediaJob = viewModelScope.launch(Dispatchers.IO) {
            val verborgen = timelineHiddenBuckets
            val lokal = plattform.scanLocalMedia(verborgen)
            val ledger = plattform.ledgerKeys()
            withContext(Dispatchers.Main) {
                LocalMediaLoad(this@AppViewModel, lokal, ledger).run()
            }
        }
    }

    fun rebuildTimelineFeed() {
        // Keys from file name and date, and the first 19 characters of each server file name, are
        // collected so that device items already on the server can be found. Names shorter than 19
        // characters add no prefix.
        val tagSchluessel = HashSet<String>(timelineItems.size * 2)
        // Dateinamen-Präfixe (erste 19 Zeichen) der Server-Einträge
        val praefixe = HashSet<String>(timelineItems.size * 2)
        for (item in timelineItems) {
            tagSchluessel.add(Regeln.nameTagSchluessel(item.file, item.date))
            if (item.file.length >= 19) {
                praefixe.add(item.file.take(19))
            }
        }
        // Regeln.nurAufDemGeraet decides which device items count as not yet on the server. It
        // uses the backup ledger, the prefixes and the keys, and gets the key, date stamp and name
        // key of each device item.
        val nurLokal = Regeln.nurAufDemGeraet(
            localItems.toList(),
            backupLedger,
            praefixe,
            tagSchluessel,
            { it.localKey },
            { Stempel.vonIso(it.date) },
            { Regeln.nameTagSchluessel(it.file, it.date) },
        )
        val filter = _spaceFilter
        val serverEintraege: List<TimelineItem> =
            if (filter == null) timelineItems else timelineItems.filter { it.space == filter }
        // The "shared" filter shows no device items, and any other filter still includes them.
        // Only the server items are filtered by space.
        val lokalEintraege: List<TimelineItem> = if (filter == "shared") emptyList() else nurLokal
        timelineFeed.clear()
        // Without device items the server order is kept. Otherwise both lists are merged and
        // sorted by date, newest first.
        if (lokalEintraege.isEmpty()) {
            timelineFeed.addAll(serverEintraege)
        } else {
            timelineFeed.addAll((serverEintraege + lokalEintraege).sortedByDescending { it.date })
        }
        val nurLokalKeys = nurLokal.mapTo(HashSet()) { it.localKey }
        // Device items not in the device-only set count as backed up, which feeds gesichertBytes
        // and speicherFreigeben.
        gesichertAufGeraet = localItems.filter { !nurLokalKeys.contains(it.localKey) }
        // The counter rises on every rebuild, so observers can react even when the list looks the
        // same.
        timelineFeedVersion++
    }

    /**
     * Keys of files recorded as already backed up; read by rebuildTimelineFeed.
     */
    internal var backupLedger: Set<String> = emptySet()

    // ── Lokale Medien, die bereits gesichert sind ──
    private val gesichertAufGeraetState = mutableStateOf<List<TimelineItem>>(emptyList())
    var gesichertAufGeraet: List<TimelineItem>
        get() = gesichertAufGeraetState.value
        private set(value) { gesichertAufGeraetState.value = value }

    /** Bytes, die das Löschen der gesicherten lokalen Medien freimacht. */
    val gesichertBytes: Long get() = gesichertAufGeraet.sumOf { it.size }

    /** Gesicherte lokale Medien zum Löschen vormerken. */
    fun speicherFreigeben() {
        // The URIs of backed-up device media are parked for the platform's trash confirmation.
        // With nothing to free, nothing is parked.
        val ids = gesichertAufGeraet.mapNotNull { it.localUri }
        if (ids.isEmpty()) return
        pendingTrash = ids
    }

    fun openVideoUrl(url: String) {
        // Any non-null URL opens the video player; closeVideo clears it.
        videoUrl = url
    }

    /** Aus der Pinnwand geöffnete Foto-Lightbox: alle Pinnwand-Fotos und der Startindex.
     *  Lokale Fotos werden direkt über ihre localUri dargestellt. */
    var timelineLightbox by mutableStateOf<Pair<List<Photo>, Int>?>(null)
        /**
         * Set by openFromTimeline with the photo list and the start index.
         */
        internal set

    fun closeTimelineLightbox() { timelineLightbox = null }

    /**
     * A device item gets its URI for every size and an empty space, and is marked local and
     * unreferenced. A server item uses its thumbnail and original paths, or the standard paths
     * when they are missing.
     */
    internal fun TimelineItem.toPhoto(): Photo {
        val loc = localUri
        if (loc != null) {
            return Photo(file, "", album, loc, loc, loc, loc, resolution,
                referenced = false, isLocal = true)
        }
        return Photo(
            file = file,
            space = space,
            album = album,
            mUrl = baseUrl + (thumbnails?.m ?: MpdApi.thumbnailPath(space, album, file, "m")),
            xlUrl = baseUrl + (thumbnails?.xl ?: MpdApi.thumbnailPath(space, album, file, "xl")),
            // full bevorzugt; fehlt es oder ist es leer, wird der Standardpfad für "full" genutzt.
            fullUrl = baseUrl + (thumbnails?.full?.takeIf { it.isNotBlank() }
                ?: MpdApi.thumbnailPath(space, album, file, "full")),
            originalUrl = baseUrl + (original ?: MpdApi.originalPath(space, album, file)),
            resolution = resolution,
            referenced = referenced,
            editableFormat = editableFormat,
        )
    }

    fun openFromTimeline(item: TimelineItem) {
        when {
            // Every type but video opens the lightbox over all photo entries in the feed. An item
            // that is not a photo is not found there and opens nothing.
            item.type != "video" -> {
                // Navigation über alle Foto-Einträge der Pinnwand.
                val fotos = timelineFeed.filter { it.type == "photo" }
                val ix = fotos.indexOfFirst {
                    it.space == item.space && it.album == item.album && it.file == item.file
                }
                if (ix >= 0) timelineLightbox = fotos.map { it.toPhoto() } to ix
            }
            else -> {
                // A device video plays from its URI. A server video gets an api/video URL with
                // encoded path segments; if the base URL cannot be parsed, nothing opens.
                val loc = item.localUri
                if (loc != null) openVideoUrl(loc)
                else baseUrl.toHttpUrlOrNull()?.let {
                    openVideoUrl(
                        it.newBuilder().addPathSegment("api").addPathSegment("video")
                            .addPathSegment(item.space).addPathSegment(item.album)
                            .addPathSegment(item.file).build().toString(),
                    )
                }
            }
        }
    }

    /** Setzt für eine Datei einen neuen Bearbeitungs-Zeitstempel. */
    fun bumpEditVersion(file: String) {
        // A new time per file changes editVersions, which observers read to notice the edit.
        editVersions[file] = System.currentTimeMillis()
    }

    /** Verschiebt ein Element vor oder hinter das Ziel. Ohne gefundenes Ziel bleibt alles unverändert. */
    fun moveElement(id: String, targetId: String, before: Boolean) {
        if (id == targetId) return
        val offen = openAlbum ?: return
        // The element is moved in the typed and the raw list. If either list cannot find both ids,
        // nothing changes.
        val neue = moveElementMoved(offen.elements, id, targetId, before) { it.id }
            ?: return
        val neueRoh = moveElementMoved(offen.rawElements, id, targetId, before) { it["id"]?.jsonPrimitive?.contentOrNull }
        if (neueRoh == null) return
        // A move that leaves the order as it was makes no undo entry and no save.
        if (neue == offen.elements) return // unverändert (z. B. schon am Ziel)
        val (g, fi) = buildPhotos(neue)
        openAlbum = offen.copy(elements = neue, photos = g, photoIndexById = fi, rawElements = neueRoh)
        merkeUndo(offen)
        saveState = SaveState.Unsaved
        scheduleAutoSave()
    }

    private fun <T> moveElementMoved(
        liste: List<T>, id: String, targetId: String, before: Boolean,
        schluessel: (T) -> String?,
    ): List<T>? {
        // The element is taken out, the target is found in the rest, and the element is inserted
        // before or after it. Example: moving A after C in [A, B, C] gives [B, C, A]. Moving A
        // before B gives the same list.
        val verschobenes = liste.firstOrNull { schluessel(it) == id } ?: return null
        val ohne = liste.filterNot { schluessel(it) == id }
        val ziel = ohne.indexOfFirst { schluessel(it) == targetId }
        if (ziel < 0) return null
        val pos = if (before) ziel else ziel + 1
        return ohne.toMutableList().apply { add(pos, verschobenes) }
    }

    /** Lightbox-Index für ein Element (Foto-Position, nicht Grid-Index), direkt aus photoIndexById. */
    fun photoIndexOf(elem: PdxElement): Int? = openAlbum?.photoIndexById?.get(elem.id)

    /**
     * Position in the photo list of the open album; null means the lightbox is closed.
     */
    private val lightboxIndexState = mutableStateOf<Int?>(null)
    var lightboxIndex: Int?
        get() = lightboxIndexState.value
        private set(value) {
            lightboxIndexState.value = value
        }

    /**
     * The index is not checked against the photo count here.
     */
    fun openLightbox(photoIndex: Int) {
        lightboxIndex = photoIndex
    }

    /** Geladene Tour-Daten je Schlüssel; laufende Ladevorgänge werden geteilt,
     *  damit gleichzeitige Anfragen denselben Lauf abwarten. */
    val tourDaten = HashMap<String, Any?>()
    /**
     * Tour loads in flight per key: a second caller awaits the same Deferred instead of starting
     * another load.
     */
    private val tourLaeufe = HashMap<String, Deferred<Any?>>()
    suspend fun tourHolen(key: String, laden: suspend () -> Any?): Any? {
        // A stored non-null result is returned at once; a stored null counts as missing and is
        // loaded again.
        tourDaten[key]?.let { return it }
        val lauf = tourLaeufe[key] ?: viewModelScope.async { TourHolenLauf(laden, this@AppViewModel, key).run() }
            .also { tourLaeufe[key] = it }
        // The entry is removed only when the load has completed, so a caller cancelled while
        // waiting leaves it for the others.
        return try { lauf.await() } finally {
            if (lauf.isCompleted) tourLaeufe.remove(key)
        }
    }

    /**
     * If the lightbox was opened from memories with only the photo wanted, the album closes along
     * with it.
     */
    fun closeLightbox() {
        lightboxIndex = null
        // Lightbox kam von der Pinnwand → Album gleich mit schließen
        if (lightboxZurPinnwand) closeAlbum()
    }

    private val videoUrlState = mutableStateOf<String?>(null)
    var videoUrl: String?
        get() = videoUrlState.value
        private set(value) {
            videoUrlState.value = value
        }

    private val openPdfState = mutableStateOf<OpenPdf?>(null)
    var openPdf: OpenPdf?
        get() = openPdfState.value
        private set(value) {
            openPdfState.value = value
        }

    /** Eine PDF direkt über Titel und URL öffnen (ohne offenes Album). */
    fun openPdfUrl(title: String, url: String) {
        openPdf = OpenPdf(title, url)
    }

    /**
     * Null means not asked yet; the first call sets false at once, so a second call does not send
     * another request.
     */
    private val companionEnabledState = mutableStateOf<Boolean?>(null)
    var companionEnabled: Boolean?
        get() = companionEnabledState.value
        private set(value) {
            companionEnabledState.value = value
        }

    /** Fragt den Host einmalig nach dem Companion-Status; bis zur Antwort gilt er als aus. */
    fun pruefeCompanion() {
        if (companionEnabled != null) return
        companionEnabled = false
        viewModelScope.launch {
            companionEnabled = api.companionStatus(baseUrl)
        }
    }
    /**
     * The element's own document URL is preferred, otherwise the album media URL. With neither,
     * nothing opens. The title falls back to the file name, then to an empty string.
     */
    fun openPdf(elem: PdxElement) {
        // Eigene documentUrl bevorzugt, sonst die Medien-URL im Album
        val url = elem.documentUrl?.let { baseUrl + it } ?: mediaUrl("document", elem) ?: return
        val titel = elem.title ?: elem.file ?: ""
        openPdf = OpenPdf(titel, url)
    }

    fun closePdf() { openPdf = null }

    fun openVideo(elem: PdxElement) {
        // A null result, for example with no album open, leaves the player closed.
        videoUrl = mediaUrl("video", elem)
    }

    fun closeVideo() {
        videoUrl = null
    }

    /** Medien-URL auf dem Host mit kodierten Pfadsegmenten; für Referenzen das `sourceAlbum`. */
    fun mediaUrl(kind: String, elem: PdxElement): String? {
        // The path segments are added through the URL builder, so space, folder and file names are
        // encoded. References use sourceAlbum instead of the open album's folder.
        val offen = openAlbum ?: return null
        val base = baseUrl.toHttpUrlOrNull() ?: return null
        return base.newBuilder()
            .addPathSegment("api").addPathSegment(kind)
            .addPathSegment(offen.summary.space)
            .addPathSegment(elem.sourceAlbum ?: offen.summary.name)
            .addPathSegment(elem.file ?: "")
            .build().toString()
    }

    fun closeAlbum() {
        // Ungesicherte Änderungen vor dem Schließen sichern.
        verlaufLeeren()
        if (saveState == SaveState.Unsaved || saveState == SaveState.Error) saveNow()
        autoSaveJob?.cancel()
        setEditMode(false)
        editingElementId = null
        // The edit state, overlays and tour data are reset, and tour loads in flight are cancelled
        // before the album is dropped.
        saveState = SaveState.Idle
        saveError = null
        videoUrl = null
        openPdf = null
        lightboxIndex = null
        tourDaten.clear()
        tourLaeufe.values.forEach { it.cancel() }
        tourLaeufe.clear()
        openAlbum = null
        albumAusErinnerung = false
        lightboxZurPinnwand = false
    }

    /**
     * Last edit time per file, set by bumpEditVersion.
     */
    val editVersions: SnapshotStateMap<String, Long> = mutableStateMapOf()

    /** Gemerkte Verknüpfungstokens. */
    val linkTokens = LinkTokens(settings)

    /** Zustand der Passwortänderung. */
    val passwordChange = PasswordChangeState(api, settings, viewModelScope)

    /**
     * Host state for the snackbars shown by meldung.
     */
    val snackbar = SnackbarHostState()

    fun logout() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            busy = true
            try {
                // Only network errors are ignored. The local logout in finally runs in every case.
                api.logout(base)
            } catch (e: IOException) {
                // Netzwerkfehler beim Abmelden ignorieren; lokal wird trotzdem abgemeldet.
            } finally {
                busy = false
                // The module list, the album, the album cache and the timeline are all reset. The
                // feed is rebuilt from the emptied lists before returning to Setup.
                missingModules.clear()
                closeAlbum()
                albums = null
                timelineJob?.cancel()
                timelineItems.clear(); timelineCursor = null; timelineEnd = false; timelineLoadedAt = 0L
                rebuildTimelineFeed()
                state = AppState.Setup
            }
        }
    }

    /** Basis-URL laut Server, sonst die eingestellte. */
    val publicBaseUrl: String
        get() = (state as? AppState.LoggedIn)?.who?.baseUrl?.trimEnd(*charArrayOf())?.takeIf { it.isNotBlank() }
            ?: baseUrl.trimEnd(*charArrayOf())

    /**
     * After a password change the user's state is read again. A network error falls back to Setup.
     */
    fun refreshAfterPasswordChange() {
        val base = settings.baseUrl ?: return
        viewModelScope.launch {
            state = try {
                stateFor(api.whoami(base))
            } catch (e: IOException) {
                AppState.Setup
            }
        }
    }

    /**
     * The snackbar is long by default. onAktion runs only when the action button was pressed, not
     * when it was dismissed or timed out.
     */
    fun meldung(text: String, kurz: Boolean = false, aktion: String? = null, onAktion: (() -> Unit)? = null) {
        viewModelScope.launch {
            val result = snackbar.showSnackbar(
                text,
                aktion,
                duration = if (kurz) SnackbarDuration.Short else SnackbarDuration.Long
            )
            if (result == SnackbarResult.ActionPerformed) {
                onAktion?.invoke()
            }
        }
    }

    /** Gelöschtes Album samt Sicherung. */
    data class DeletedAlbum(val space: String, val name: String, val title: String, val backup: String)

    /** Standardmäßig ohne Wirkung. */
    open fun zeigePapierkorb() {}

    /** Geöffnetes PDF. */
    data class OpenPdf(val title: String, val url: String)

    /**
     * Entfernt umgebende Leerzeichen und ergänzt ein fehlendes Schema um „https://“.
     * Leere Eingabe ergibt null.
     */
    private fun normalizeUrl(input: String): String? {
        val raw = input.trim().trimEnd(*charArrayOf())
        if (raw.isEmpty()) return null
        return if (raw.startsWith("http://") || raw.startsWith("https://")) raw else "https://$raw"
    }

    /** Entferntes Element mit seinen Positionen in der typisierten und der rohen Liste. */
    private data class RemovedElement(val typed: PdxElement, val raw: JsonObject, val typedIndex: Int, val rawIndex: Int)

    /**
     * The hooks use this view model: missing modules go to addMissingModule and a forced password
     * change to checkMustChangePassword. The stored session is checked last, once all state above
     * exists.
     */
    init {
        // Runs after every property above is initialized. The API hooks report missing modules
        // and a forced password change; the stored session decides between login and setup.
        api.onModuleMissing = { addMissingModule(this, it) }
        api.onMustChangePassword = { checkMustChangePassword(this) }
        checkStoredSession()
    }
}
