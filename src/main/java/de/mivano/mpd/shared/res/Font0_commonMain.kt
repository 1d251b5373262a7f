/*
 * Declares fifteen font resources from four families, each weight or style a separate TTF file,
 * and a collector that puts all fifteen into the font lookup map under their bare names. Every
 * property is lazy, so a FontResource object exists only after its first read, which for the
 * collector means the first read of the shared font map. Each resource has exactly one unqualified
 * item, so the same file serves every locale, theme and density.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Private to this file and repeated in each resource file; it has to stay equal to the prefix in
 * Res so a font path declared here and one read through Res.readBytes point at the same place.
 */
private const val composeResourceRoot = "composeResources/de.mivano.mpd.shared.res/"

/**
 * The id passed to FontResource carries a font: prefix, while the collector keys by the bare name,
 * so the lookup map key and the resource id differ in form.
 */
@OptIn(ExperimentalResourceApi::class)
public val Res.font.archivobold: FontResource by lazy {
      FontResource("font:archivobold", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/archivobold.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.archivobolditalic: FontResource by lazy {
      FontResource("font:archivobolditalic", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/archivobolditalic.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.archivoitalic: FontResource by lazy {
      FontResource("font:archivoitalic", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/archivoitalic.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.archivoregular: FontResource by lazy {
      FontResource("font:archivoregular", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/archivoregular.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.archivosemibold: FontResource by lazy {
      FontResource("font:archivosemibold", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/archivosemibold.ttf", -1, -1),
    ))
}

/**
 * The Courier Prime family has no semibold file, so only bold, bold italic, italic and regular are
 * declared for it.
 */
@OptIn(ExperimentalResourceApi::class)
public val Res.font.courierprimebold: FontResource by lazy {
      FontResource("font:courierprimebold", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/courierprimebold.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.courierprimebolditalic: FontResource by lazy {
      FontResource("font:courierprimebolditalic", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/courierprimebolditalic.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.courierprimeitalic: FontResource by lazy {
      FontResource("font:courierprimeitalic", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/courierprimeitalic.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.courierprimeregular: FontResource by lazy {
      FontResource("font:courierprimeregular", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/courierprimeregular.ttf", -1, -1),
    ))
}

/**
 * Literata repeats the five Archivo variants: bold, bold italic, italic, regular and semibold.
 */
@OptIn(ExperimentalResourceApi::class)
public val Res.font.literatabold: FontResource by lazy {
      FontResource("font:literatabold", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/literatabold.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.literatabolditalic: FontResource by lazy {
      FontResource("font:literatabolditalic", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/literatabolditalic.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.literataitalic: FontResource by lazy {
      FontResource("font:literataitalic", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/literataitalic.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.literataregular: FontResource by lazy {
      FontResource("font:literataregular", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/literataregular.ttf", -1, -1),
    ))
}

@OptIn(ExperimentalResourceApi::class)
public val Res.font.literatasemibold: FontResource by lazy {
      FontResource("font:literatasemibold", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/literatasemibold.ttf", -1, -1),
    ))
}

/**
 * Playwrite comes as a regular file only; no other style of it is declared.
 */
@OptIn(ExperimentalResourceApi::class)
public val Res.font.playwritedevaregular: FontResource by lazy {
      FontResource("font:playwritedevaregular", setOf(
      ResourceItem(setOf(), "${composeResourceRoot}font/playwritedevaregular.ttf", -1, -1),
    ))
}

/**
 * Each key equals the property's name, so a lookup by the file name without .ttf finds the
 * matching resource; a newly added font property needs a matching put here, or the map will not
 * list it.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("archivobold", Res.font.archivobold)
  map.put("archivobolditalic", Res.font.archivobolditalic)
  map.put("archivoitalic", Res.font.archivoitalic)
  map.put("archivoregular", Res.font.archivoregular)
  map.put("archivosemibold", Res.font.archivosemibold)
  map.put("courierprimebold", Res.font.courierprimebold)
  map.put("courierprimebolditalic", Res.font.courierprimebolditalic)
  map.put("courierprimeitalic", Res.font.courierprimeitalic)
  map.put("courierprimeregular", Res.font.courierprimeregular)
  map.put("literatabold", Res.font.literatabold)
  map.put("literatabolditalic", Res.font.literatabolditalic)
  map.put("literataitalic", Res.font.literataitalic)
  map.put("literataregular", Res.font.literataregular)
  map.put("literatasemibold", Res.font.literatasemibold)
  map.put("playwritedevaregular", Res.font.playwritedevaregular)
}
