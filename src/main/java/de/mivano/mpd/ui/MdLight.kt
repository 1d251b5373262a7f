/*
 * Scans text with one regex, copies unmatched stretches verbatim and styles each
 * asterisk-delimited match; stray asterisks stay plain text.
 */
package de.mivano.mpd.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

/**
 * Bold alternative first, so ** is not split into italics; only italic stops at line breaks.
 */
private val MD_TOKEN = Regex("\\*\\*[^*]+\\*\\*|\\*[^*\\n]+\\*")

/**
 * Minimales Markdown: nur **fett** und *kursiv* als verschachtelungsfreie Spans.
 */
fun mdLight(src: String): AnnotatedString = buildAnnotatedString {
    var i = 0
    for (m in MD_TOKEN.findAll(src)) {
        append(src.substring(i, m.range.first))
        val tok = m.value
        if (tok.startsWith("**")) {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(tok.substring(2, tok.length - 2)) }
        } else {
            withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(tok.substring(1, tok.length - 1)) }
        }
        // Resume after the match; the final append then adds the remaining tail.
        i = m.range.last + 1
    }
    append(src.substring(i))
}
