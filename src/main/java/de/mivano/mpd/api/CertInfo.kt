package de.mivano.mpd.api

/**
 * Angaben zu einem Zertifikat. Wird nicht serialisiert.
 */
data class CertInfo(
    val sha256: String,
    val fingerprintDisplay: String,
    val subject: String,
    val validUntil: String
)
