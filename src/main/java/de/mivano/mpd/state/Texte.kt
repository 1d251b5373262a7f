package de.mivano.mpd.state

import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString

/**
 * Brücke für kleine Logikstellen außerhalb der Composables: liest einen String
 * aus den Multiplatform-Ressourcen. Nutzt [runBlocking], weil
 * getString() suspendiert. Fehler fallen auf den Ressourcen-Schlüssel zurück.
 */
object Texte {
    /**
     * Blocks the calling thread until the resource is read, because getString suspends.
     */
    fun t(res: StringResource, vararg args: Any?): String = try {
        runBlocking {
            // getString accepts only non-null format arguments, so null is passed as the text
            // "null".
            val a = args.map { it ?: "null" }.toTypedArray()
            if (a.isEmpty()) getString(res) else getString(res, *a)
        }
    } catch (_: Throwable) {
        "#" + res.key
    }

    fun plural(res: PluralStringResource, n: Int, vararg args: Any?): String = try {
        runBlocking {
            // Without extra arguments, n itself is the only format argument, so a count
            // placeholder still gets filled.
            val a = if (args.isEmpty()) arrayOf<Any>(n)
            else args.map { it ?: "null" }.toTypedArray()
            getPluralString(res, n, *a)
        }
    } catch (_: Throwable) {
        "#" + res.key + "×" + n
    }
}
