package de.mivano.mpd.ui

import de.mivano.mpd.OpenAlbum
import de.mivano.mpd.api.PdxElement

/**
 * Key made of the album's space, name and photo count and the tour element's
 * id, source album and file.
 */
internal fun tourSchluessel(album: OpenAlbum, elem: PdxElement): String =
    album.summary.space + "|" + album.summary.name + "|" + elem.id + "|" +
        elem.sourceAlbum + "|" + elem.file + "|" + album.photos.size
