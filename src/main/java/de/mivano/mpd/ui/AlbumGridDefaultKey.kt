package de.mivano.mpd.ui

// Default content type selector: every item gets a null content type.
object AlbumGridDefaultKey : (Any?) -> Nothing? {

    /**
     * Null is one shared content type, so any item's composition can be reused for another.
     */
    override fun invoke(item: Any?) = null
}
