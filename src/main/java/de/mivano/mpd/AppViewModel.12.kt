package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.api.Photo
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.data.LocalFolder
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.state.moduleLockedText
import de.mivano.mpd.state.serverUnreachable
import de.mivano.mpd.ui.moduleFree
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class AppViewModel(private val settings: SettingsStore) : ViewModel() {

    /** Vorgemerkter Space – Rückfall, wenn das geöffnete Album keinen kennt. */
    private var pendingSpace: String? = null
    private fun buildPhotos(
        elements: List<PdxElement>, albumName: String?, showLocked: Boolean
    ): Pair<List<Photo>, Map<String, Int>> {
        // Falls back to the open album's name, then to an empty string.
        val name = albumName ?: openAlbum?.summary?.name ?: ""
        val space = openAlbum?.summary?.space
        val shown = elements
            .filter {
                // The !! below rely on this filter. Locked items are kept only when showLocked is
                // set.
                it.type == "photo" && it.thumbnails != null &&
                    it.error == null && it.original != null &&
                    (showLocked || !it.locked)
            }
        val photos = shown
            .map {
                Photo(
                    id = it.file ?: "",
                    space = space ?: pendingSpace ?: "",
                    // Das Quell-Album der Aufnahme hat Vorrang vor dem geöffneten Album.
                    albumName = it.sourceAlbum ?: name,
                    url = baseUrl + it.thumbnails!!.m,
                    urlXl = baseUrl + it.thumbnails.xl,
                    // Leerer Pfad ergibt keine Vollbild-URL.
                    urlFull = it.thumbnails.full.takeIf { p -> p.isNotBlank() }?.let { p -> baseUrl + p },
                    urlOriginal = baseUrl + it.original!!,
                    resolution = it.resolution,
                    editableFormat = it.editableFormat,
                )
            }
        // Indices refer to the filtered list, not to elements. If an id occurs twice, its last
        // index wins.
        return photos to shown.withIndex().associate { (i, e) -> e.id to i }
    }
    /** Geöffnetes Album neu laden. */
    fun reloadAlbum() { openAlbum?.summary?.let { openAlbum(it) } }

    /** Aktuelle Start-Ansicht der App. */
    var homeTab by mutableStateOf(settings.homeTab)
        private set

    fun switchHomeTab(tab: Int) {
        homeTab = tab
        settings.homeTab = tab
    }

    /** Gesperrtes Modul, zu dem die Info angezeigt werden soll (null = keine). */
    var lockedModuleInfo by mutableStateOf<String?>(null)

    val missingModules: SnapshotStateList<String> = mutableStateListOf()

    /** Modul nutzbar für den angemeldeten Nutzer; ohne Anmeldung gilt es als nutzbar. */
    fun moduleAllowed(key: String): Boolean =
        (state as? AppState.LoggedIn)?.who?.let { moduleFree(key, it.modules, missingModules) } ?: true

    /** Tab öffnen ODER – gesperrtes Modul – dessen Info vormerken. */
    fun tryOpenModule(key: String, open: () -> Unit) {
        // A locked module is not opened; its key is kept so its info can be shown.
        if (moduleAllowed(key)) open() else lockedModuleInfo = key
    }
    val timelineItems: SnapshotStateList<TimelineItem> = mutableStateListOf()

    var timelineError by mutableStateOf<String?>(null)
        private set
    private var timelineCursor: String? = null
    private var timelineEnd = false
    private var timelineJob: Job? = null
    private var timelineLoadedAt: Long = 0L

    /** Timeline paginiert nachladen. [refresh] verwirft und kappt einen laufenden Lauf. */
    fun loadTimeline(refresh: Boolean = false) {
        if (refresh) {
            loadDurchlaufCount()
            timelineJob?.cancel()
            timelineItems.clear(); timelineCursor = null; timelineEnd = false; timelineError = null
        } else if (timelineJob?.isActive == true) return
        // Once the last page is reached, only a refresh resets the end flag and loads again.
        if (timelineEnd) return
        timelineJob = viewModelScope.launch {
            timelineLoading = true
            try {
                while (true) {
                    val page = try {
                        api.timeline(baseUrl, timelineCursor, 500)
                    } catch (e: IOException) {
                        // Genau eine Wiederholung nach kurzer Pause.
                        delay(1500)
                        // Retries exactly once; a second IOException reaches the outer catch and
                        // is reported as unreachable server. Cancellation is not an IOException
                        // and is not retried.
                        api.timeline(baseUrl, timelineCursor, 500)
                    }
                    timelineItems.addAll(page.items)
                    timelineCursor = page.nextCursor
                    // A null cursor marks the last page. The feed is rebuilt after every page, so
                    // it grows while paging continues.
                    timelineEnd = page.nextCursor == null
                    rebuildTimelineFeed()
                    if (timelineEnd) break
                }
                timelineError = null
            } catch (e: MpdHttpException) {
                // 403 means the module is not unlocked for this user; other HTTP errors show the
                // server's detail.
                timelineError = if (e.code == 403) moduleLockedText("Timeline") else e.detail
            } catch (e: IOException) {
                timelineError = serverUnreachable(e)
            } finally {
                // A run cancelled by a refresh skips this, so it cannot clear the loading flag or
                // timestamp of the run that replaced it.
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

    var durchlaufCount by mutableStateOf(0)
        internal set

    var localMediaAsked = false

    var timelineHiddenBuckets by mutableStateOf<Set<String>>(settings.timelineHiddenBuckets)
        private set

    var timelineFoldersOpen by mutableStateOf(false)

    var deviceFolderList by mutableStateOf<List<LocalFolder>?>(null)

    /** Ordnerliste des Geräts im Hintergrund lesen und auf dem Main-Thread übernehmen. */
    fun loadDeviceFolderList() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = plattform.localFolders()
            withContext(Dispatchers.Main) {
                deviceFolderList = list
            }
        }
    }

    fun toggleTimelineBucket(bucket: String) {
        // The new set is persisted, then local media is reloaded so the hidden buckets take
        // effect.
        val set = if (bucket in timelineHiddenBuckets) {
            timelineHiddenBuckets - bucket
        } else {
            timelineHiddenBuckets + bucket
        }
        timelineHiddenBuckets = set
        settings.timelineHiddenBuckets = set
        loadLocalMedia()
    }

    var pendingTrash by mutableStateOf<List<String>>(emptyList())

}
