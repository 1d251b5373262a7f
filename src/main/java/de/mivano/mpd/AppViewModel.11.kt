package de.mivano.mpd

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.vm_err_restore_failed
import de.mivano.mpd.state.serverUnreachable
import de.mivano.mpd.state.updateBody
import io.ktor.client.engine.HttpClientEngine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.IOException

open class AppViewModel(private val engine: HttpClientEngine? = null) : ViewModel()
{
	val api = MpdApi(engine)
	/** Ausdrücklich bestätigtes Speichern eines leeren Albums (gilt für den nächsten Save). */
	private var emptySaveApproved = false
	private var autoSaveJob: Job? = null

	/**
	 * Macht das zuletzt gelöschte Album rückgängig und lädt danach die Albumliste neu.
	 * `onError` meldet ein Fehlschlagen.
	 */
	fun undoDeleteAlbum(onError: (String) -> Unit) {
		val deleted = pendingUndoDelete ?: return
		// Cleared before the request, so a second tap cannot restore the same album twice. A
		// failed restore is not offered again.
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
		conflictOpen = false
		if (reload) {
			// A pending auto-save would otherwise push the discarded edits after the reload.
			autoSaveJob?.cancel()
			saveState = SaveState.Idle
			reloadAlbum()
			return
		}
		// Without a token the server state is overwritten instead of answering 409 again.
		openAlbum = openAlbum?.copy(baseModified = null)
		saveNow()
	}

	/**
	 * Antwort auf die Leer-Album-Rückfrage: [confirmed] speichert trotzdem (bewusste
	 * Leer-Veröffentlichung), sonst zurück auf "ungespeichert".
	 */
	fun answerEmptySave(confirmed: Boolean) {
		emptySaveConfirmOpen = false
		if (confirmed) {
			// Reset in save once the empty check passes, so the approval covers exactly one save.
			emptySaveApproved = true
			saveNow()
		} else {
			saveState = SaveState.Unsaved
		}
	}

	private suspend fun save(album: OpenAlbum) {
		// Speichern im "Saving"-Zustand: weitere Änderungen nur neu einplanen.
		if (saveState == SaveState.Saving) {
			// Never two updates at once; changes made meanwhile go into the next scheduled save.
			scheduleAutoSave()
			return
		}
		// Schutz vor stillem Leeren: ein Album ohne verbleibende Medien nur nach
		// ausdrücklicher Bestätigung speichern.
		if (album.rawElements.isEmpty() && !emptySaveApproved) {
			emptySaveConfirmOpen = true
			return
		}
		emptySaveApproved = false
		// A leftover timer from an earlier save could otherwise switch this save's Saved to Idle
		// too early.
		saveIdleJob?.cancel()
		saveState = SaveState.Saving
		saveError = null
		val body = updateBody(album.rawMeta, album.rawElements)
		try {
			val responseBody =
				api.updateAlbum(baseUrl, album.summary.space, album.summary.name, body, album.baseModified)
			// Neuer Serverstand aus der Antwort übernehmen, damit Folgespeicherungen keinen
			// Konflikt melden.
			val newModified = runCatching {
				// A missing or unparsable "modified" gives null, so the next save is sent without
				// a token.
				Json.parseToJsonElement(responseBody)
					.jsonObject["modified"]?.jsonPrimitive?.contentOrNull
			}.getOrNull()
			// Copies the current album rather than `album`, so edits made during the request are
			// kept.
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
			saveIdleJob = viewModelScope.launch {
				delay(2000)
				if (saveState == SaveState.Saved) saveState = SaveState.Idle
			}
			refreshEnrichment()
		} catch (e: MpdHttpException) {
			if (e.code == 409) {
				// Album wurde anderswo geändert: Server-Stand übernehmen oder Änderungen
				// erzwingen.
				saveState = SaveState.Unsaved
				// State stays Unsaved so the local edits survive until resolveConflict.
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
		val current = openAlbum ?: return
		// Elements with an error are skipped because they are not expected to be filled in later.
		val missing = current.elements.filter {
			(it.type == "photo" || it.type == "video") && it.error == null && (it.thumbnails == null || it.resolution == null)
		}
		if (missing.isEmpty()) return
		val envelope =
			runCatching { api.album(baseUrl, current.summary.space, current.summary.name) }.getOrNull() ?: return
		val byId = envelope.content.elements.associateBy { it.id }
		// Nur anwenden, wenn das gleiche Album noch offen ist (Nutzer wechselte ggf. schon).
		val live = openAlbum ?: return
		if (live.summary != current.summary) return
		val enriched = live.elements.map { element ->
			val e = byId[element.id] ?: return@map element
			// Server values only replace missing ones, but editableFormat and error are always
			// taken over, so a cleared error also clears locally.
			element.copy(
				resolution = e.resolution ?: element.resolution,
				blurhash = e.blurhash ?: element.blurhash,
				thumbnails = e.thumbnails ?: element.thumbnails,
				original = e.original ?: element.original,
				editableFormat = e.editableFormat,
				error = e.error,
			)
		}
		// An unchanged list triggers no new state and no buildPhotos.
		if (enriched == live.elements) return
		val (p, idx) = buildPhotos(enriched)
		openAlbum = live.copy(elements = enriched, photos = p, photoIndex = idx)
	}

}
