package de.mivano.mpd.ui

// Liefert für jeden Eintrag null.
class TourListKeyFn : (Any?) -> Nothing? {
    /**
     * The argument is ignored, so every entry gets the same null.
     */
    override operator fun invoke(it: Any?): Nothing? {
        return null
    }
}
