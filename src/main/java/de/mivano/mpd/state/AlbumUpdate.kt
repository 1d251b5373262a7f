package de.mivano.mpd.state

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Vom Server berechnete Felder; sie gehen nicht mit in den Body zurück. */
private val computedFields =
    setOf("thumbnails", "original", "document_url", "error", "source_missing")

/** Body aus meta und elements; die berechneten Felder werden aus den
 *  Elementen entfernt. */
internal fun updateBody(meta: JsonObject, elements: List<JsonObject>) = buildJsonObject {
    put("meta", meta)
    // Only the element keys are filtered; meta is sent unchanged. For example, an element with id,
    // thumbnails and error is sent with id alone.
    put("elements", JsonArray(elements.map { e -> JsonObject(e.filterKeys { it !in computedFields }) }))
}

/** Der Wert von meta.modified, null wenn er fehlt. */
internal fun modifiedOf(raw: JsonObject): String? =
    raw["meta"]?.jsonObject?.get("modified")?.jsonPrimitive?.contentOrNull
