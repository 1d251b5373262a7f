package de.mivano.mpd.ui

import de.mivano.mpd.api.PdxElement

/** Ein Anzeige-Block in der Dokument-Spalte. */
internal sealed interface Block {
    /**
     * Keys carry a kind prefix, so a photo and a generic element with the same id never share a
     * key.
     */
    val key: String

    /** Ein einzelnes Foto mit optionaler Höhe. */
    data class SinglePhoto(val elem: PdxElement, val heightDp: Float?) : Block {
        override val key = "single-${elem.id}"
    }

    /** Mehrere Fotos gleicher Höhe nebeneinander. */
    data class PhotoRow(val items: List<RowItem>, val heightDp: Float) : Block {
        /**
         * Every item id is joined, so ids a and b give "row-a+b".
         */
        override val key = "row-" + items.joinToString("+") { it.elem.id }
    }

    /** Ein generisches Element als UI-Block. */
    data class Generic(val elem: PdxElement) : Block {
        override val key = "${elem.type}-${elem.id}"
    }
}
