/*
 * Turns a per-item content-type function into an index lookup over the given list.
 */
package de.mivano.mpd.ui

/**
 * { i -> contentType(items[i]) }
 */
internal class MemoriesCarouselContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
