package de.mivano.mpd.util

import java.security.MessageDigest

/** SHA-256 als Hex-String, klein oder (uppercase = true) groß geschrieben. */
fun sha256Hex(data: ByteArray, uppercase: Boolean = false): String =
    MessageDigest.getInstance("SHA-256").digest(data)
        .joinToString("") { (if (uppercase) "%02X" else "%02x").format(it) }
