@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.api.MpdHttpException
import de.mivano.mpd.state.serverUnreachable
import de.mivano.mpd.ui.theme.Mpd
import java.io.IOException

/**
 * Chrome for one MPD screen: full-size background, status bar padding, a header
 * row (back button + [header]) and a content column. The system back gesture
 * calls [onBack]; the back button calls [onClose]. Pass
 * [navigationBarsPadding] = false to skip the navigation bar inset.
 */
@Composable
fun MpdScreen(
    backDescription: String,
    onClose: () -> Unit,
    onBack: () -> Unit = onClose,
    background: Color = Mpd.colors.bg,
    backgroundBrush: Brush? = null,
    backTint: Color = Mpd.colors.text,
    headerPadding: PaddingValues = PaddingValues(horizontal = 6.dp, vertical = 4.dp),
    navigationBarsPadding: Boolean = true,
    header: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // onBack defaults to onClose, so the gesture and the button match unless a caller splits them.
    BackHandler(onBack = onBack)
    // Background comes before the inset paddings, so it paints behind the status and navigation
    // bars while the content stays inside them. A non-null brush replaces the color.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (backgroundBrush != null) Modifier.background(backgroundBrush)
                else Modifier.background(background)
            )
            .statusBarsPadding()
            .then(if (navigationBarsPadding) Modifier.navigationBarsPadding() else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(headerPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The visible button always calls onClose, never onBack.
            BackButton(description = backDescription, tint = backTint, onClick = onClose)
            header()
        }
        content()
    }
}

/** Semi-bold header title in the theme's text color. */
@Composable
fun ScreenTitle(text: String, size: TextUnit = 19.sp, modifier: Modifier = Modifier, fontFamily: FontFamily? = null) {
    Text(
        text = text,
        modifier = modifier,
        color = Mpd.colors.text,
        fontSize = size,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamily
    )
}

/**
 * Picks what to show for a loading result: error → [errorContent], missing data →
 * [loading], empty data → [empty], otherwise [content].
 */
@Composable
fun <T> LoadState(
    error: String?,
    data: T?,
    isEmpty: (T) -> Boolean = { false },
    errorContent: @Composable (String) -> Unit = { ErrorCenter(it, MpdRed) },
    loading: @Composable () -> Unit,
    empty: @Composable () -> Unit = {},
    content: @Composable (T) -> Unit
) {
    when {
        // An error wins even when data is present, so a failed refresh hides stale data instead of
        // showing it.
        error != null -> errorContent(error)
        data == null -> loading()
        // isEmpty is only reached with non-null data; null always means loading, so "no result"
        // must come as an empty value, not null.
        isEmpty(data) -> empty()
        else -> content(data)
    }
}

/** Fehlertext zu einer API-Ausnahme: 403 oder fehlende Route = Modul gesperrt ([locked]), sonst die Meldung des Servers. */
internal fun apiErrorText(e: Throwable, locked: String): String = when {
    e is MpdHttpException && (e.code == 403 || e.routeMissing) -> locked
    e is MpdHttpException -> e.detail
    e is IOException -> serverUnreachable(e)
    else -> e.message ?: e.toString()
}

/** Container that centers its content. */
@Composable
fun CenterBox(
    modifier: Modifier = Modifier.fillMaxSize(),
    content: @Composable BoxScope.() -> Unit
) {
    // Passing any modifier replaces the fillMaxSize default, so the caller must size the box.
    Box(modifier, contentAlignment = Alignment.Center, content = content)
}

/** Indeterminate spinner, centered via [CenterBox]. [size] sets the spinner size when given. */
@Composable
fun LoadingCenter(modifier: Modifier = Modifier.fillMaxSize(), size: Dp? = null) {
    CenterBox(modifier) {
        // With no size, the indicator keeps its own default size.
        CircularProgressIndicator(modifier = if (size != null) Modifier.size(size) else Modifier)
    }
}

/** Error / status message, centered with [padding] around the text. */
@Composable
fun ErrorCenter(
    text: String,
    color: Color,
    modifier: Modifier = Modifier.fillMaxSize(),
    padding: Dp = 32.dp,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    CenterBox(modifier) {
        // The padding sits on the Text, so wrapped lines keep clear of the box edges. An
        // unspecified font size falls back to the current text style.
        Text(text, modifier = Modifier.padding(padding), color = color, fontSize = fontSize)
    }
}
