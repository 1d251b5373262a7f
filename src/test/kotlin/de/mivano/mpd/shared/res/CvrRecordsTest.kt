/*
 * Checks the generated resource accessors against the .cvr files in assets. For every accessor it
 * locates the record by offset and size, checks its type and item shape, and decodes each Base64
 * value. It then compares the highest %n$ placeholder with the fewest arguments any caller in
 * src/main/java passes. callerArgs builds that per-key minimum first, by scanning call sites
 * outside shared/res. Both paths are relative, so the test must run from the module directory.
 */
package de.mivano.mpd.shared.res

import java.io.File
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Reads every record that an accessor in shared/res points at, as the Compose resources reader
 * does (first and last `|` field, strict Base64), and checks its placeholders against the callers.
 */
@OptIn(ExperimentalEncodingApi::class)
class CvrRecordsTest {
    private val src = File("src/main/java")
    private val root = File("src/main/assets/composeResources/de.mivano.mpd.shared.res")

    @Test
    fun everyRecordDecodesWithThePlaceholdersItsCallersPass() {
        val args = callerArgs()
        var type = ""
        var key = ""
        var records = 0
        // One alternation matches either a resource id (groups 1 and 2) or an item's cvr path,
        // offset and size (groups 3 to 5). Type and key carry over from the last id to the items
        // that follow it.
        val pattern = Regex("""Resource\(\s*(?:id\s*=\s*)?"([a-z-]+):(\w+)"|(values(?:-en)?/strings_\w+\.commonMain\.cvr)",\s*(\d+)L?,\s*(\d+)""")
        File(src, "de/mivano/mpd/shared/res").listFiles()!!.forEach { file ->
            pattern.findAll(file.readText()).forEach { m ->
                val (t, k, path, offset, size) = m.destructured
                if (t.isNotEmpty()) {
                    type = t
                    key = k
                } else {
                    val bytes = File(root, path).readBytes()
                    val fields = bytes.copyOfRange(offset.toInt(), offset.toInt() + size.toInt()).decodeToString().split('|')
                    assertEquals("$key in $path", type, fields.first())
                    val items = fields.last().split(',')
                    // A string has a single item without a qualifier, so substringAfter(':') below
                    // leaves it whole; plurals must list ONE, then OTHER.
                    if (type == "string") assertEquals(key, 1, items.size)
                    if (type == "plurals") assertEquals(key, listOf("ONE", "OTHER"), items.map { it.substringBefore(':') })
                    items.map { Base64.Default.decode(it.substringAfter(':')).decodeToString() }.forEach { text ->
                        val needed = Regex("""%(\d+)\$[ds]""").findAll(text).maxOfOrNull { it.groupValues[1].toInt() } ?: 0
                        assertTrue("$key in $path: \"$text\" needs $needed arguments, a caller passes ${args[key]}", needed <= (args[key] ?: needed))
                    }
                    records++
                }
            }
        }
        // A low count means the pattern no longer finds the accessors' records.
        assertTrue("only $records records", records >= 2 * 1000)
    }

    /** Fewest format arguments a direct caller passes, per key; Texte.plural(res, n) passes n itself. */
    private fun callerArgs(): Map<String, Int> {
        val least = mutableMapOf<String, Int>()
        // Group 4 tells whether arguments follow the resource; with ')' the scan below is skipped
        // and n stays 0.
        val call = Regex("""\b(stringResource|getString|t|plural|pluralStringResource|getPluralString)\(\s*Res\.(string|plurals)\.(\w+)\s*([,)])""")
        src.walk().filter { it.extension == "kt" && "shared/res" !in it.path }.forEach { file ->
            val t = file.readText()
            call.findAll(t).forEach { m ->
                var n = 0
                var depth = 0
                // m.range.last is the comma itself, so the first loop step counts it.
                var i = m.range.last
                var last = i
                var quote: Char? = null
                // Counts top-level commas up to the matching ')', skipping quoted text and nested
                // brackets: getString(Res.string.x, a, f(b, c)) gives n = 2.
                while (m.groupValues[4] == "," && i < t.length) {
                    val c = t[i]
                    when {
                        quote != null -> if (c == quote && t[i - 1] != '\\') quote = null
                        c == '"' || c == '\'' -> quote = c
                        c in "([{" -> depth++
                        c in ")]}" -> if (depth-- == 0) break
                        c == ',' && depth == 0 -> { n++; last = i }
                    }
                    i++
                }
                if (n > 0 && t.substring(last + 1, i).isBlank()) n-- // a trailing comma
                if (m.groupValues[2] == "plurals" && (m.groupValues[1] in setOf("pluralStringResource", "getPluralString") || n > 1)) n--
                least[m.groupValues[3]] = minOf(n, least[m.groupValues[3]] ?: n)
            }
        }
        return least
    }
}
