package de.mivano.mpd.ui

/** Looks up the item at the index and assigns it no content type. */
internal fun <T> trailsPlacesItemType(items: List<T>): (Int) -> Any? = { index ->
  items[index]
  null
}
