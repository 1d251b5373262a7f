/*
 * Shows the view model's alertBanner, a pair of title and detail text, as an error-coloured card
 * at the top of the screen, below the status bar. The only state is vm.alertBanner. Setting it
 * shows the card, and both a tap and a 12-second timer clear it by writing null, which removes the
 * card on the next recomposition.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.mivano.mpd.AppViewModel

import kotlinx.coroutines.delay

/**
 * Hinweis-Leiste oben als klickbarer Aufkleber über den Bildschirmen. Ein Klick schließt sie,
 * nach 12 Sekunden blendet sie sich von selbst aus.
 */
@Composable
fun AlertBannerOverlay(vm: AppViewModel) {
    // With no banner the function returns before the timer starts, so nothing is drawn.
    val banner = vm.alertBanner ?: return

    // Keyed on the banner value, so a new banner restarts the 12 seconds, and the equality check
    // clears only the banner this timer began for.
    LaunchedEffect(banner) {
        delay(12_000L)
        if (vm.alertBanner == banner) vm.alertBanner = null
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // A remembered source with a null indication makes the whole card tappable without a
        // ripple.
        val src = remember { MutableInteractionSource() }
        // Remembered per view model, so the dismiss lambda stays one object across recompositions.
        val dismiss = remember(vm) { { vm.alertBanner = null } }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .clickable(interactionSource = src, indication = null, onClick = dismiss),
            shape = RoundedCornerShape(14.dp),
            color = MaterialTheme.colorScheme.errorContainer,
            contentColor = MaterialTheme.colorScheme.onErrorContainer,
            tonalElevation = 0.dp,
            shadowElevation = 8.dp,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(MpdIcons.Info, contentDescription = null, modifier = Modifier.size(22.dp))
                Spacer(Modifier.width(12.dp))
                // The weight gives the text the width left after the 22 dp icon and 12 dp spacer,
                // so long text wraps.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = banner.first,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.Bold,
                    )
                    // A blank detail shows only the bold title, and longer detail is cut at three
                    // lines.
                    if (banner.second.isNotBlank()) {
                        Text(
                            text = banner.second,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 3,
                        )
                    }
                }
            }
        }
    }
}
