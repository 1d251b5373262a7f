package de.mivano.mpd.ui

import de.mivano.mpd.api.FolderCandidate

// Click action that hands the given folder to onPick.
internal class FolderPickAction(
    private val onPick: (FolderCandidate) -> Unit,
    private val folder: FolderCandidate
) : () -> Unit
{
    // Passes the folder fixed at construction, not one looked up at click time.
    override fun invoke() = onPick(folder)
}
