/*
 * Plays remote video and audio through ExoPlayer inside Compose screens, and every HTTP request
 * carries the API's auth headers set up in buildPlayer. VideoPlayerOverlay shows a fullscreen
 * PlayerView while the model has a video URL. It creates one player per URL and releases it when
 * the URL changes or the overlay leaves composition. AudioElementBlock draws an inline player for
 * one element and builds its ExoPlayer only on the first tap; a polling loop and player listeners
 * keep its play state, position and duration in Compose state. Both show a failure as an error
 * code name in red text, and formatTime turns milliseconds into m:ss labels.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package de.mivano.mpd.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.PdxElement
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_close
import de.mivano.mpd.shared.res.media_pause
import de.mivano.mpd.shared.res.media_play
import de.mivano.mpd.shared.res.media_play_failed
import de.mivano.mpd.ui.theme.Mpd
import org.jetbrains.compose.resources.stringResource

/** Create + prepare an ExoPlayer whose HTTP requests carry the API's auth
 *  headers. The error code name of a failed playback reaches [onError]. */
private fun buildPlayer(
    context: Context,
    vm: AppViewModel,
    url: String,
    onError: (String) -> Unit = {},
): ExoPlayer {
    // The headers are read once here, so they stay fixed for this player's lifetime.
    // DefaultDataSource.Factory wraps the HTTP factory so that non-HTTP URIs still resolve, while
    // network requests go through the header-carrying factory.
    val http = DefaultHttpDataSource.Factory().setDefaultRequestProperties(vm.api.authHeaders())
    val player = ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(context, http)))
        .build()
    // The listener is attached before prepare(), so an error raised while preparing still reaches
    // onError.
    player.addListener(object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            onError(error.errorCodeName)
        }
    })
    player.setMediaItem(MediaItem.fromUri(url))
    // prepare() starts loading without starting playback; each caller decides that itself, through
    // playWhenReady or play().
    player.prepare()
    return player
}

/** Fullscreen video player over the current content page. Back and the X
 *  button both close it. */
@Composable
fun VideoPlayerOverlay(model: AppViewModel) {
    // With no URL the function returns before anything is composed, the BackHandler included, so
    // Back is only intercepted while a video is open.
    val videoUrl = model.videoUrl ?: return
    BackHandler { model.closeVideo() }
    val context = LocalContext.current
    // The error state and the player share the videoUrl key, so a new URL gets a fresh player and
    // a cleared error. The error callback writes into the same state object that this composition
    // reads.
    val playerError = remember(videoUrl) { mutableStateOf<String?>(null) }
    val player = remember(videoUrl) {
        buildPlayer(context, model, videoUrl) { playerError.value = it }.apply { playWhenReady = true }
    }
    // The onDispose lambda holds the player from the composition that started the effect, so a URL
    // change or leaving composition releases exactly that player.
    DisposableEffect(videoUrl) { onDispose { player.release() } }
    Box(
        Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        androidx.compose.ui.viewinterop.AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = { ctx -> PlayerView(ctx).apply {
                // The factory runs only once per view, so update reassigns the player when a
                // recomposition brings a new one.
                this.player = player
                setShowNextButton(false)
                setShowPreviousButton(false)
            } },
            update = { it.player = player }
        )
        playerError.value?.let { msg ->
            Text(
                text = stringResource(Res.string.media_play_failed, msg),
                modifier = Modifier.align(Alignment.Center).padding(32.dp),
                color = Color(0xFFE05555), fontSize = 14.sp, textAlign = TextAlign.Center
            )
        }
        Icon(MpdIcons.cross,
            contentDescription = stringResource(Res.string.common_close),
            modifier = Modifier.statusBarsPadding().padding(12.dp).clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable { model.closeVideo() }
                .padding(horizontal = 14.dp, vertical = 8.dp).align(Alignment.TopStart),
            tint = Color.White)
    }
}

/** Compact inline audio player: round play/pause button, seek bar,
 *  elapsed/duration labels and the title above the controls. */
@Composable
fun AudioElementBlock(model: AppViewModel, element: PdxElement) {
    // A null URL from the model hides the whole block.
    val audioUrl = model.mediaUrl("audio", element) ?: return
    val context = LocalContext.current
    // Starts as null and is filled in by the play button's click handler.
    val player = remember(element.id) { mutableStateOf<ExoPlayer?>(null) }
    // error code of a failed stream, shown inline below the controls
    val playerError = remember(element.id) { mutableStateOf<String?>(null) }
    val playing = remember(element.id) { mutableStateOf(false) }
    val position = remember(element.id) { mutableLongStateOf(0L) }

    val duration = remember(element.id) { mutableLongStateOf(0L) }
    // Clearing the state after release means a later tap builds a new player instead of touching a
    // released one.
    DisposableEffect(element.id) { onDispose { player.value?.release(); player.value = null } }
    // poll position/duration for the seek bar while playing
    androidx.compose.runtime.LaunchedEffect(playing.value) {
        while (playing.value) {
            player.value?.let { p ->
                position.longValue = p.currentPosition
                duration.longValue = p.duration.coerceAtLeast(0L)
            }
            kotlinx.coroutines.delay(250)
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp)
            .clip(RoundedCornerShape(10.dp)).background(Mpd.colors.surface)
            .border(1.dp, Color(0xFF333333), RoundedCornerShape(10.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top
    ) {
        element.title?.let { Text(it, color = Color(0xFFE0E0E0), fontSize = 15.sp,
            modifier = Modifier.padding(bottom = 6.dp)) }
        // the player is created lazily on first play
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape).background(Mpd.colors.blue)
                    .clickable {
                        // An existing player is reused. Otherwise one is built, given listeners
                        // and stored, so the first tap both creates the player and starts it.
                        val p = player.value ?: buildPlayer(context, model, audioUrl) {
                            playerError.value = it
                        }.also {
                            it.addListener(object : Player.Listener {
                                // The playing state follows the player's own callbacks, not the
                                // tap, so the icon matches the real state, including when playback
                                // stops at the end.
                                override fun onIsPlayingChanged(value: Boolean) { playing.value = value }
                                override fun onPlaybackStateChanged(state: Int) {
                                    // The duration is taken as soon as the player is READY, so the
                                    // label shows the total length before the poll loop's first
                                    // tick.
                                    if (state == Player.STATE_READY) duration.longValue = it.duration.coerceAtLeast(0L)
                                }
                            })
                            player.value = it
                        }
                        if (p.isPlaying) p.pause() else {
                            // In ENDED, play() alone would not restart, so the position goes back
                            // to the start first. IDLE follows an error, and prepare() retries the
                            // stream.
                            if (p.playbackState == Player.STATE_ENDED) p.seekTo(0)
                            if (p.playbackState == Player.STATE_IDLE) p.prepare()
                            p.play()
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(if (playing.value) MpdIcons.pause else MpdIcons.play,
                    contentDescription = stringResource(if (playing.value) Res.string.media_pause else Res.string.media_play),
                    modifier = Modifier.size(18.dp), tint = Color.White)
            }
            // Example: position 30000 and duration 120000 give 0.25. An unknown duration of 0
            // gives 0f instead of dividing by zero.
            val progress = if (duration.longValue > 0) position.longValue.toFloat() / duration.longValue else 0f
            Slider(value = progress,
                onValueChange = { value -> if (duration.longValue > 0) {
                    // Example: 0.5 × 180000 = 90000 ms. The position is set at once so the slider
                    // and label don't jump back before the next poll; drags are ignored while the
                    // duration is unknown.
                    val target = (value * duration.longValue).toLong()
                    position.longValue = target
                    player.value?.seekTo(target)
                } },
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp))
            Text("${formatTime(position.longValue)} / ${formatTime(duration.longValue)}",
                color = Color(0xFF888888), fontSize = 12.sp)
        }
        playerError.value?.let { msg ->
            Text(stringResource(Res.string.media_play_failed, msg),
                color = mpdRed, fontSize = 12.sp,
                modifier = Modifier.padding(top = 4.dp))
        }
    }
}

/**
 * Minutes don't roll over into hours. Example: 125000 ms gives s = 125, so "2:05"; 3700000 ms
 * gives "61:40".
 */
private fun formatTime(ms: Long): String {
    // A zero or negative input, including an unknown duration, shows as 0:00.
    if (ms <= 0) return "0:00"
    val s = ms / 1000
    return "${s / 60}:${(s % 60).toString().padStart(2, '0')}"
}
