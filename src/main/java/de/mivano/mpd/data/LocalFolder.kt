package de.mivano.mpd.data

/** Ein lokaler Bildordner. */
data class LocalFolder(
    val name: String,
    val count: Int,
    val preview: String?, // URI des Vorschaubilds, oder null
)
