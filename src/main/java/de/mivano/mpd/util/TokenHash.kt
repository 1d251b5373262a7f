package de.mivano.mpd.util

/** SHA-256 des Tokens (UTF-8) als lowercase-Hex. */
fun tokenHash(token: String): String {
    // Explicit UTF-8 keeps the hash independent of the platform charset.
    val bytes = token.toByteArray(Charsets.UTF_8)
    return sha256Hex(bytes)
}
