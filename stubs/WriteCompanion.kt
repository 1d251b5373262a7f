// Stand-in for the AI writing companion behind the server (/api/companion/suggest): no provider is
// called; the suggestions are plain rewrites of the given text (tidied, shortened, a first sentence).
package de.mivano.mpd.stubs

object WriteCompanion {
    fun suggest(text: String): List<String> {
        val tidy = text.trim().replace(Regex("\\s+"), " ").replace(Regex(" ([,.!?;:])"), "$1")
            .replaceFirstChar { it.uppercase() }.let { if (it.isEmpty() || it.last() in ".!?") it else "$it." }
        if (tidy.isEmpty()) return emptyList()
        val sentences = tidy.split(Regex("(?<=[.!?]) ")).filter { it.isNotBlank() }.map { it.replaceFirstChar(Char::uppercase) }
        val text = sentences.joinToString(" ")
        val words = text.split(' ')
        val short = if (words.size > 12) words.take(12).joinToString(" ").trimEnd(',', ';', ':') + " …" else null
        return listOfNotNull(text, sentences.first().takeIf { sentences.size > 1 }, short).distinct()
    }
}
