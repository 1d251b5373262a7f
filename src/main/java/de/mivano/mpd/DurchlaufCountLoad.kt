package de.mivano.mpd

internal class DurchlaufCountLoad(private val spaces: List<String>, private val model: AppViewModel) {

    suspend fun run() {
        // If any space fails, the whole sum is discarded.
        runCatching { spaces.sumOf { model.api.durchlaufTotal(model.baseUrl, it) } }
            .onSuccess { model.durchlaufCount = it }
        // A failed probe leaves the count unchanged.
    }
}
