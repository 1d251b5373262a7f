package de.mivano.mpd

// Vermerkt ein fehlendes Modul. Eindeutig, in Einfügereihenfolge.
internal fun addMissingModule(model: AppViewModel, key: String) {
    // A repeated key keeps the position of its first insertion.
    if (!model.missingModules.contains(key)) model.missingModules.add(key)
}
