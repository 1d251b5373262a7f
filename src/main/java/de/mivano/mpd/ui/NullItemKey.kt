package de.mivano.mpd.ui

/** Key function that always returns null. */
object NullItemKey : (Any?) -> Nothing? {
    /**
     * A null key makes LazyList fall back to the item's position as its key.
     */
    override fun invoke(item: Any?): Nothing? = null
}
