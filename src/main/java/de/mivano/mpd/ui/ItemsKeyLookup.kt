/*
 * Turns a per-item key function into a lookup by list index.
 */
package de.mivano.mpd.ui

private class ItemsKeyLookup(
    private val key: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(list[index])
}
