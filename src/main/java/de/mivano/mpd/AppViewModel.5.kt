package de.mivano.mpd

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.AlbumSummary
import de.mivano.mpd.api.CertInfo
import de.mivano.mpd.api.MemoryPhoto
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.api.TimelineItem
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_explain_403
import de.mivano.mpd.shared.res.vm_explain_404
import de.mivano.mpd.shared.res.vm_explain_409
import de.mivano.mpd.shared.res.vm_explain_other
import de.mivano.mpd.shared.res.vm_reason_no_permission
import de.mivano.mpd.shared.res.vm_reason_in_album
import de.mivano.mpd.shared.res.vm_reason_albums_not_loaded
import de.mivano.mpd.shared.res.vm_reason_in_album_folder
import de.mivano.mpd.shared.res.vm_kept_all_n
import de.mivano.mpd.shared.res.vm_kept_one
import de.mivano.mpd.state.FavoritesState
import de.mivano.mpd.state.MemoriesState
import de.mivano.mpd.state.SearchState
import de.mivano.mpd.state.StatsState
import de.mivano.mpd.state.UsersState
import de.mivano.mpd.state.serverUnreachable
import java.io.IOException
import kotlinx.coroutines.launch

open class AppViewModel(
    internal val settings: SettingsStore,
    val api: MpdApi,
) : ViewModel() {

    // Nutzerverwaltung.
    val users: UsersState = UsersState()

    // Suche.
    val search: SearchState = SearchState()

    // Die selektierten Kacheln der Timeline.
    val timelineSelection: SnapshotStateList<TimelineItem> = mutableStateListOf()

    val favorites: FavoritesState = FavoritesState()

    // Die Pinnwand.
    val memories: MemoriesState = MemoriesState()

    fun explain(e: MpdHttpException): String {
        // A detail text from the server takes precedence over the generic message.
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
        // Local items are always deletable; rights and albums are not checked for them.
        if (item.localUri != null) return null
        if (!canContribute(item.space)) return t(Res.string.vm_reason_no_permission)
        if (item.referenced) return t(Res.string.vm_reason_in_album)
        // Without the album list it cannot be shown that the item is outside an album folder, so
        // it stays protected.
        if (albums == null) return t(Res.string.vm_reason_albums_not_loaded)
        // An item whose album name matches a loaded album in the same space is protected even when
        // not referenced.
        if ((albums ?: emptyList()).any { it.space == item.space && it.name == item.album }) {
            return t(Res.string.vm_reason_in_album_folder)
        }
        return null
    }

    // Lokale Einträge werden weggeworfen, löschbare auf dem Server gelöscht;
    // die übrigen bleiben und werden im Status gezählt.
    fun deleteSelection() {
        // A second call while server deletions are still running is ignored, so the same items are
        // never deleted twice.
        if (curateBusy) return
        val auswahl = timelineSelection.toList()
        val lokal = auswahl.mapNotNull { it.localUri }
        val loeschbar = auswahl.filter { isDeletable(it) }
        // Counts only server items that stay; local items are always discarded and never count as
        // kept.
        val behalten = auswahl.count { it.localUri == null && !isDeletable(it) }
        // Local items are discarded right away, before and regardless of the server deletions.
        if (lokal.isNotEmpty()) wegwerfenLokal(lokal)
        if (loeschbar.isEmpty()) {
            curateStatus = when (behalten) {
                0 -> null
                1 -> t(Res.string.vm_kept_one)
                else -> t(Res.string.vm_kept_all_n, behalten)
            }
            // With nothing to delete on the server, the selection is cleared at once and the
            // status shows only the kept count.
            clearSelection()
            return
        }
        curateBusy = true
        viewModelScope.launch {
            try {
                for (item in loeschbar) {
                    // Deletes one item at a time; the first failure stops the loop, and items
                    // deleted before it stay deleted.
                    api.deleteItem(baseUrl, item)
                }
                // Reached only if every deletion succeeded; on failure the selection stays so the
                // user can retry.
                clearSelection()
                curateStatus = if (behalten > 0) t(Res.string.vm_kept_all_n, behalten) else null
            } catch (e: MpdHttpException) {
                curateStatus = explain(e)
            } catch (e: IOException) {
                curateStatus = serverUnreachable(e)
            } finally {
                // Runs on every outcome, so the busy flag cannot stay set.
                curateBusy = false
            }
        }
    }

    // Das Timeline-Thema, mit Zustand und Persistenz.
    private var timelineThemeState = mutableStateOf(settings.timelineTheme)
    var timelineTheme: String
        get() = timelineThemeState.value
        private set(value) { timelineThemeState.value = value }

    // Schaltet reihum durch die Themen und merkt sich die Wahl.
    fun cycleTimelineTheme() {
        val folge = listOf("dunkel", "hell", "auto")
        // An unknown stored theme gives index -1, so it moves to "dunkel". Example: "auto" is
        // index 2, (2 + 1) mod 3 = 0, which gives "dunkel".
        val naechstes = folge[(folge.indexOf(timelineTheme) + 1).mod(folge.size)]
        timelineTheme = naechstes
        settings.timelineTheme = naechstes
    }

    // Merkt sich nurFoto aus openMemory.
    private var lightboxZurPinnwand = false

    // Öffnet das Album eines Erinnerungsfotos und zeigt darin dieses Foto.
    fun openMemory(photo: MemoryPhoto, nurFoto: Boolean = true) {
        // Ignored while an album is loading, so the flags below are not overwritten mid-load.
        if (albumLoading) return
        albumAusErinnerung = true
        lightboxZurPinnwand = nurFoto
        openAlbum(AlbumSummary(photo.album, photo.space), photo.filename)
    }

    // Ob das offene Album aus der Pinnwand heraus geöffnet wurde.
    var albumAusErinnerung: Boolean
        get() = albumAusErinnerungState.value
        private set(value) { albumAusErinnerungState.value = value }
    private var albumAusErinnerungState = mutableStateOf(false)

    // Öffnet die Pinnwand und lädt sie ab offset.
    fun zeigeErinnerungen(offset: Int = 0) {
        closeAlbum()
        closeTimelineLightbox()
        schliesseVollbildAnsichten()
        memories.open = true
        memories.load(offset)
    }

    // Schließt alle Vollbild-Ansichten.
    open fun schliesseVollbildAnsichten() {
        toursOpen = false
        trailsOpen = false
        contribOpen = false
        stats.open = false
        search.open = false
        settingsOpen = false
        users.open = false
    }

    val stats: StatsState = StatsState()

    var state: AppState
        get() = stateHolder.value
        internal set(value) { stateHolder.value = value }
    private val stateHolder = mutableStateOf<AppState>(AppState.Checking)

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

    var busy: Boolean
        get() = busyState.value
        private set(value) { busyState.value = value }
    private val busyState = mutableStateOf(false)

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
        // Entering the logged-in state also starts loading the run count.
        AppState.LoggedIn(who).also { loadDurchlaufCount(who) }
    }

    /** Zählt die Durchläufe in den Bereichen, in denen der Nutzer beitragen darf;
     *  ohne solchen Bereich ist der Stand 0. */
    fun loadDurchlaufCount(who: WhoAmI? = (state as? AppState.LoggedIn)?.who) {
        // Does nothing when no one is logged in or the user has no rights.
        val rights = who?.rights ?: return
        // A space missing from the rights map counts as having no rights.
        val spaces = listOf("shared", "personal").filter { (rights[it] ?: emptyList()).contains("contribute") }
        if (spaces.isEmpty()) {
            durchlaufCount = 0
            return
        }
        viewModelScope.launch {
            // Any failure in any space sets the whole count to 0, not a partial sum.
            durchlaufCount = try {
                spaces.sumOf { api.durchlaufCount(baseUrl, it) }
            } catch (e: MpdHttpException) {
                0
            } catch (e: IOException) {
                0
            }
        }
    }

    private fun checkStoredSession() {
        val base = settings.baseUrl
        // Both a base URL and a stored session are needed to try the check.
        if (base == null || settings.session() == null) {
            state = AppState.Setup
            return
        }
        // Gespeicherte Sitzung per whoami prüfen.
        viewModelScope.launch {
            state = AppState.Checking
            state = try {
                val who = api.whoami(base)
                settings.lastUser = who.user
                stateFor(who)
            } catch (e: MpdHttpException) {
                // A 401 only means the session expired, so no error is shown; the session is
                // cleared on every HTTP error.
                if (e.code != 401) error = e.detail
                settings.clearSession()
                AppState.Setup
            } catch (e: IOException) {
                // On a network failure the stored session is kept, so a later start can check it
                // again.
                error = serverUnreachable(e)
                AppState.Setup
            }
        }
    }

}
