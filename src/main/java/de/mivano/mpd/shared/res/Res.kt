/*
 * Nests one empty object per resource kind as the receiver for resource properties, and reads
 * bytes or a URI for a path prefixed with the package's resource root; readBytes suspends.
 */
package de.mivano.mpd.shared.res

import java.net.URISyntaxException
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  public object drawable

  public object string

  public object font

  public object array

  public object plurals

  public suspend fun  readBytes(path: String): ByteArray = readResourceBytes("composeResources/de.mivano.mpd.shared.res/$path")

  @Throws(URISyntaxException::class)
  public fun getUri(path: String): String = getResourceUri("composeResources/de.mivano.mpd.shared.res/$path")
}
