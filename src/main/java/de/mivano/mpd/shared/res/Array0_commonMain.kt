/*
 * Declares three string-array resources whose contents live in a shared strings file, each with an
 * English-qualified entry and an unqualified one, and a collector that registers them by name for
 * the string-array lookup map.
 */
package de.mivano.mpd.shared.res

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringArrayResource

/**
 * Must stay equal to the prefix Res uses in readBytes and getUri so that both resolve paths
 * against the same packaged location.
 */
private const val composeResourceRoot = "composeResources/de.mivano.mpd.shared.res/"

public val Res.array.stats_month_letters: StringArrayResource by lazy {
      StringArrayResource("string-array:stats_month_letters", "stats_month_letters", setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${composeResourceRoot}values-en/strings_module.commonMain.cvr", 1989, 92),
      ResourceItem(setOf(), "${composeResourceRoot}values/strings_module.commonMain.cvr", 2189, 92),
    ))
}

public val Res.array.stats_season_labels: StringArrayResource by lazy {
      StringArrayResource("string-array:stats_season_labels", "stats_season_labels", setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${composeResourceRoot}values-en/strings_module.commonMain.cvr", 2082, 68),
      ResourceItem(setOf(), "${composeResourceRoot}values/strings_module.commonMain.cvr", 2282, 72),
    ))
}

public val Res.array.stats_weekday_labels: StringArrayResource by lazy {
      StringArrayResource("string-array:stats_weekday_labels", "stats_weekday_labels", setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "${composeResourceRoot}values-en/strings_module.commonMain.cvr", 2151, 68),
      ResourceItem(setOf(), "${composeResourceRoot}values/strings_module.commonMain.cvr", 2355, 68),
    ))
}

@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  map.put("stats_month_letters", Res.array.stats_month_letters)
  map.put("stats_season_labels", Res.array.stats_season_labels)
  map.put("stats_weekday_labels", Res.array.stats_weekday_labels)
}
