package de.mivano.mpd.ui

/** Default content type for the grid's items: none. */
internal object NullContentType : (Any) -> Any? {
    /**
     * Every item gets null, so all share one content type.
     */
    override fun invoke(p1: Any): Any? = null
}
