package de.mivano.mpd.ui

/** Null content type for LazyList items. */
object NullContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
