package de.mivano.mpd.ui

import de.mivano.mpd.api.TimelineItem

/**
 * Opens the group starting at the first of [members]; from level 4 it opens at
 * level 3, otherwise at level 1.
 */
internal class OpenGroupAction(
    private val onOpenGroup: (TimelineItem, Int) -> Unit,
    private val members: List<TimelineItem>,
    private val level: Int,
) : () -> Unit {
    override fun invoke() {
        // Throws on empty members; level 4 opens at 3, any other level at 1.
        onOpenGroup(members.first(), if (level == 4) 3 else 1)
    }
}
