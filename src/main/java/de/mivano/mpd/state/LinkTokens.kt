package de.mivano.mpd.state

import de.mivano.mpd.data.SettingsStore
import de.mivano.mpd.data.SettingsStore.LinkArt
import de.mivano.mpd.util.tokenHash

/** Klartext-Tokens geteilter Links, abgelegt unter ihrem Hash. */
class LinkTokens(private val settings: SettingsStore) {
    /** Klartext-Token unter seinem Hash hinterlegen. */
    fun store(art: LinkArt, token: String) =
        settings.rememberToken(art, tokenHash(token), token)

    /** Das Token zu einem Hash, null wenn es nicht bekannt ist. */
    fun tokenFor(art: LinkArt, tokenHash: String): String? =
        settings.tokenFor(art, tokenHash)

    /**
     * Takes the hash, not the plain token, matching the key that store writes.
     */
    fun forget(art: LinkArt, tokenHash: String) =
        settings.forgetToken(art, tokenHash)

    /**
     * Expects hashes as produced by tokenHash, like the keys written by store.
     */
    fun prune(art: LinkArt, lebendeHashes: Collection<String>) =
        settings.pruneTokens(art, lebendeHashes)
}
