package de.mivano.mpd.ui

/** Maps a list index to the key that the key function assigns to the item at that index. */
internal fun <T> trailsPlacesItemKey(items: List<T>, key: (Int, T) -> Any): (Int) -> Any = { index ->
  key(index, items[index])
}
