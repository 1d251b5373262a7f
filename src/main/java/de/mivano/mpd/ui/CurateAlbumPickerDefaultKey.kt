package de.mivano.mpd.ui

/**
 * Vorgabe ohne eigenen Wert: liefert für jeden Eintrag null.
 * arg0 wird nicht inspiziert.
 */
internal object CurateAlbumPickerDefaultKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every entry gets a null value.
     */
    override fun invoke(item: Any?): Nothing? = null
}
