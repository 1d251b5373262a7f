/*
 * Declares the only drawable resource, one unqualified XML file, and registers it under its bare
 * name for the drawable lookup map.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val composeResourceRoot = "composeResources/de.mivano.mpd.shared.res/"

@OptIn(ExperimentalResourceApi::class)
public val Res.drawable.mpd_logo: DrawableResource by lazy {
      DrawableResource("drawable:mpd_logo", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}drawable/mpd_logo.xml", -1, -1),
    ))
}

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("mpd_logo", Res.drawable.mpd_logo)
}
