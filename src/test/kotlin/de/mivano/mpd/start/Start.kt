// The start (README "Start"): runs the app under Robolectric against the replacement server in stubs/.
// Arguments: [steps file, or - for standard input] [admin name] [admin password].
package de.mivano.mpd.start

import de.mivano.mpd.stubs.MpdServer
import java.net.URL
import kotlin.system.exitProcess
import org.junit.runner.JUnitCore

fun main(args: Array<String>) {
    val admin = args.getOrElse(1) { "admin" }
    val password = args.getOrElse(2) { "admin-password" }
    val server = MpdServer(admin, password).start(port = 0, httpsPort = 0)
    println("start: server ${server.baseUrl} (https ${server.httpsBaseUrl}), admin $admin")
    // StartRun runs in Robolectric's sandbox, which has its own copies of these classes: hand on in
    // system properties. The outside services (tiles, Nominatim) are pointed at the same server.
    System.setProperty("mpd.start.steps", args.getOrElse(0) { "-" })
    System.setProperty("mpd.start.server", server.baseUrl)
    System.setProperty("mpd.start.https", server.httpsBaseUrl)
    System.setProperty("mpd.start.admin", admin)
    System.setProperty("mpd.start.password", password)
    System.setProperty("mpd.tiles.standard", "${server.baseUrl}/tiles/osm/{z}/{x}/{y}.png")
    System.setProperty("mpd.tiles.topo", "${server.baseUrl}/tiles/topo/{z}/{x}/{y}.png")
    System.setProperty("mpd.nominatim", "${server.baseUrl}/nominatim/search")
    // Robolectric makes Conscrypt the first security provider; the server's first TLS handshake after
    // that fails to set up the JDK's TLS (ExceptionInInitializerError in sun.security.ssl.NamedGroup) and
    // ends the server. One https request to it before Robolectric starts sets it up with the JDK's own
    // providers. Its self-signed certificate is not trusted here, and need not be: the handshake counts.
    runCatching { URL(server.httpsBaseUrl).openStream().close() }
    val result = JUnitCore().run(StartRun::class.java)
    result.failures.forEach { println("start: failed: ${it.trace}") }
    server.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
