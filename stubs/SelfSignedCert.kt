// Part of the replacement for the app's own server: the self-signed certificate for its https
// listener, made at start in code (a small DER writer and the JDK's RSA signature), so the client's
// certificate-trust step (pin the leaf's SHA-256) has a server to meet.
package de.mivano.mpd.stubs

import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.security.Signature
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class SelfSignedCert(val keys: KeyPair, val certificate: X509Certificate) {

    fun sslContext(): SSLContext {
        val password = CharArray(0)
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("mpd", keys.private, password, arrayOf(certificate)) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, password) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    companion object {
        private fun tlv(tag: Int, body: ByteArray): ByteArray {
            val out = ByteArrayOutputStream()
            out.write(tag)
            when {
                body.size < 128 -> out.write(body.size)
                body.size < 256 -> { out.write(0x81); out.write(body.size) }
                else -> { out.write(0x82); out.write(body.size shr 8); out.write(body.size and 255) }
            }
            out.write(body)
            return out.toByteArray()
        }
        private fun seq(vararg parts: ByteArray) = tlv(0x30, parts.fold(ByteArray(0)) { a, b -> a + b })
        private fun oid(vararg arcs: Long): ByteArray {
            val out = ByteArrayOutputStream()
            out.write((arcs[0] * 40 + arcs[1]).toInt())
            for (a in arcs.drop(2)) {
                val groups = generateSequence(a) { it shr 7 }.takeWhile { it > 0 }.map { (it and 127).toInt() }.toList().ifEmpty { listOf(0) }.reversed()
                groups.forEachIndexed { i, g -> out.write(if (i < groups.size - 1) g or 128 else g) }
            }
            return tlv(0x06, out.toByteArray())
        }
        private fun time(t: ZonedDateTime) = tlv(0x17, t.format(DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'")).toByteArray())
        private fun name(cn: String) = seq(tlv(0x31, seq(oid(2, 5, 4, 3), tlv(0x0C, cn.toByteArray()))))

        /** A fresh RSA key and a certificate for [host] (an IP address), valid for a year. */
        fun create(host: String): SelfSignedCert {
            val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val algorithm = seq(oid(1, 2, 840, 113549, 1, 1, 11), byteArrayOf(5, 0))
            val now = ZonedDateTime.now(ZoneOffset.UTC)
            val ip = host.split('.').map { it.toInt().toByte() }.toByteArray()
            val san = seq(oid(2, 5, 29, 17), tlv(0x04, seq(tlv(0x87, ip), tlv(0x82, "localhost".toByteArray()))))
            val tbs = seq(
                tlv(0xA0, tlv(0x02, byteArrayOf(2))),
                tlv(0x02, BigInteger(64, SecureRandom()).add(BigInteger.ONE).toByteArray()),
                algorithm, name(host), seq(time(now.minusDays(1)), time(now.plusYears(1))), name(host),
                keys.public.encoded, tlv(0xA3, seq(san)),
            )
            val signature = Signature.getInstance("SHA256withRSA").run { initSign(keys.private); update(tbs); sign() }
            val der = seq(tbs, algorithm, tlv(0x03, byteArrayOf(0) + signature))
            val cert = CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream()) as X509Certificate
            return SelfSignedCert(keys, cert)
        }
    }
}
