/*
 * Android entry activity: it takes deep-link markers, setup URLs and shared media out of incoming
 * intents and stores them in pending holders, then builds a Compose UI driven by the state of
 * AndroidAppViewModel. That state picks one of four screens: a spinner, setup, a forced password
 * change, or the logged-in home with three tabs and many overlays. Side effects run in
 * LaunchedEffect blocks. They request the notification permission, refresh on every start, consume
 * pending deep links and shared media only once logged in, and launch MediaStore system dialogs
 * whose results go back to the view model. Intents are captured before setContent, so the first
 * composition already sees the pending values.
 */
package de.mivano.mpd

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import de.mivano.mpd.data.AppLanguage
import de.mivano.mpd.data.IncomingMedia
import de.mivano.mpd.ui.AlbumViewScreen
import de.mivano.mpd.ui.AlbumsScreen
import de.mivano.mpd.ui.AlertBannerOverlay
import de.mivano.mpd.ui.AndroidSystemDienste
import de.mivano.mpd.ui.AppHeader
import de.mivano.mpd.ui.BackupDialog
import de.mivano.mpd.ui.ContribScreen
import de.mivano.mpd.ui.IncomingDialog
import de.mivano.mpd.ui.LightboxScreen
import de.mivano.mpd.ui.LocalSystemDienste
import de.mivano.mpd.ui.MemoriesScreen
import de.mivano.mpd.ui.ModuleLockedDialog
import de.mivano.mpd.ui.PasswordChangeScreen
import de.mivano.mpd.ui.PdfViewerOverlay
import de.mivano.mpd.ui.SearchScreen
import de.mivano.mpd.ui.SetupScreen
import de.mivano.mpd.ui.ShareDialog
import de.mivano.mpd.ui.SettingsScreen
import de.mivano.mpd.ui.StatsScreen
import de.mivano.mpd.ui.TimelineFoldersDialog
import de.mivano.mpd.ui.TimelineScreen
import de.mivano.mpd.ui.ToursScreen
import de.mivano.mpd.ui.TrailsScreen
import de.mivano.mpd.ui.TrashScreen
import de.mivano.mpd.ui.UsersScreen
import de.mivano.mpd.ui.VideoPlayerOverlay
import de.mivano.mpd.ui.theme.MpdTheme
import okio.Path.Companion.toOkioPath

/**
 * Android-Einstieg. Baut die [ImageLoader] und den [AndroidAppViewModel] und wählt je nach
 * Login-Status den Setup- bzw. Übersichts-Screen.
 */
class MainActivity : ComponentActivity() {

    /**
     * Deep-Link/Start-ziel aus dem Intent übernehmen (z.B. mpd://setup?url=…).
     */
    private fun captureDeepLink(intent: Intent?) {
        // Startziel-marker aus dem Intent-Extra
        val marker = intent?.getStringExtra("mpd.deep_link")
        // The marker is only set here, never cleared; it is cleared by the effect further down
        // after openDeepLink ran, so a marker that arrives before login waits until the state
        // becomes LoggedIn.
        if (marker != null) PendingDeepLink.value.value = marker
        // Android-Share-Sheet: geteilte Medien erfassen.
        IncomingMedia.from(intent)?.let { PendingIncoming.value.value = it }
        // The extra and the shared-media check run before this early return, so they are captured
        // even for intents that carry no data URI.
        val data = intent?.data ?: return
        // Only the mpd scheme with host setup is handled; every other URI is ignored.
        when {
            // mpd://setup?url=…
            data.scheme == "mpd" && data.host == "setup" -> {
                // The value is trimmed and dropped when empty, so a url parameter of only spaces
                // never overwrites a setup URL captured earlier.
                data.getQueryParameter("url")?.trim()?.takeIf { it.isNotEmpty() }?.let {
                    PendingSetupUrl.value.value = it
                }
            }
        }
    }

    /**
     * An intent delivered to the already running activity goes through the same capture, so its
     * values reach the composition through the same pending holders.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        captureDeepLink(intent)
    }

    /** Gewählte app-sprache direkt am context setzen. */
    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so every resource lookup of this activity goes
        // through the wrapped context.
        super.attachBaseContext(AppLanguage.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge drawing is why the layouts below apply Scaffold insets,
        // navigationBarsPadding and imePadding themselves.
        enableEdgeToEdge()
        // Captured before setContent so the effects in the first composition can already act on a
        // launch deep link or share.
        captureDeepLink(intent)
        setContent {
            // The factory lambda runs only when this activity has no stored instance yet, so the
            // view model survives configuration changes.
            val app: AndroidAppViewModel = viewModel {
                AndroidAppViewModel(application)
            }
            // Benachrichtigungs-Berechtigung; das Ergebnis wird nicht ausgewertet.
            val notifPermission = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
            ) { }

            // Keyed on the state, so it re-checks on every state change; it asks only on API 33
            // and up, where POST_NOTIFICATIONS is a runtime permission, and only while not
            // granted.
            LaunchedEffect(app.state) {
                if (app.state is AppState.LoggedIn &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(
                        this@MainActivity, Manifest.permission.POST_NOTIFICATIONS,
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    notifPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            val lifecycleOwner = LocalLifecycleOwner.current
            // Nur relevant, solange wirklich eine sitzung aktiv ist.
            LaunchedEffect(app.state is AppState.LoggedIn) {
                if (app.state is AppState.LoggedIn) lifecycleOwner.repeatOnLifecycle(
                    Lifecycle.State.STARTED,
                ) {
                    app.refresh()
                }
            }
            // Read during composition so the effect below is keyed on the current pending value.
            val deepLink = PendingDeepLink.value.value
            // Keyed on both link and state, so a link captured before login is replayed once the
            // state becomes LoggedIn; clearing it after openDeepLink makes each link run once.
            LaunchedEffect(deepLink, app.state) {
                if (deepLink != null && app.state is AppState.LoggedIn) {
                    app.openDeepLink(deepLink)
                    PendingDeepLink.value.value = null
                }
            }
            MpdTheme(app.themeId) {
                val context = LocalContext.current
                // remember keeps one instance for the lifetime of this composition.
                val dienste = remember { AndroidSystemDienste(context) }
                CompositionLocalProvider(LocalSystemDienste provides dienste) {
                    if (app.backupDialogOpen) {
                        BackupDialog(app) { app.backupDialogOpen = false }
                    }
                    // Built once because remember has no keys; the call factory is a lambda, so
                    // app.api.httpClient() is asked for the client when a request needs it rather
                    // than at build time.
                    val loader = remember {
                        ImageLoader.Builder(context)
                            .components {
                                add(OkHttpNetworkFetcherFactory(callFactory = { app.api.httpClient() }))
                            }
                            .crossfade(true)
                            .diskCache {
                                DiskCache.Builder()
                                    .directory(context.cacheDir.resolve("image_cache").toOkioPath())
                                    .maxSizeBytes(4_294_967_296L) // 4 GiB
                                    .build()
                            }
                            .build()
                    }
                    // Binding the state to cs allows the smart casts that give access to cs.who in
                    // the branches below.
                    when (val cs = app.state) {
                        AppState.Checking -> Scaffold(Modifier.fillMaxSize()) { inner ->
                            Box(
                                Modifier.fillMaxSize().padding(inner),
                                contentAlignment = Alignment.Center,
                            ) { CircularProgressIndicator() }
                        }
                        // The setup screen gets its own SnackbarHost so messages are visible
                        // before login.
                        AppState.Setup -> Scaffold(Modifier.fillMaxSize(), snackbarHost = { SnackbarHost(app.snackbar) }) { inner ->
                            SetupScreen(app, Modifier.padding(inner))
                        }
                        is AppState.MustChangePassword -> Scaffold(Modifier.fillMaxSize()) { inner ->
                            Box(Modifier.padding(inner)) {
                                PasswordChangeScreen(app, cs.who, true) {}
                            }
                        }
                        is AppState.LoggedIn -> {
                            // Read once into locals so the branches and the bottom padding
                            // calculation below all use the same values.
                            val openAlbum = app.openAlbum
                            val lightboxIndex = app.lightboxIndex
                            Box(Modifier.fillMaxSize()) {
                                // An open album replaces the whole home column, including the
                                // navigation bar.
                                if (openAlbum == null) {
                                    Column(Modifier.fillMaxSize()) {
                                        // Back on tab 1 or 2 returns to tab 0; on tab 0 the
                                        // handler is disabled, so back falls through to the
                                        // default handling.
                                        BackHandler(enabled = app.homeTab != 0) { app.switchHomeTab(0) }
                                        if (app.homeTab != 0) {
                                            AppHeader(app, cs.who)
                                        }
                                        // weight(1f) gives the tab content all the height left
                                        // between the header and the navigation bar.
                                        Box(Modifier.weight(1f)) {
                                            // Any homeTab other than 0 or 1 shows the search
                                            // screen.
                                            when (app.homeTab) {
                                                0 -> AlbumsScreen(app, cs.who, loader)
                                                1 -> TimelineScreen(app, loader)
                                                else -> SearchScreen(app, loader, true)
                                            }
                                        }
                                        NavigationBar {
                                            NavigationBarItem(
                                                selected = app.homeTab == 0,
                                                onClick = { app.switchHomeTab(0) },
                                                icon = { Icon(Icons.Default.Home, contentDescription = null) },
                                                label = { Text("Alben") },
                                            )
                                            // The timeline and search tabs switch only if
                                            // tryOpenModule calls the given callback, while the
                                            // albums tab switches directly.
                                            NavigationBarItem(
                                                selected = app.homeTab == 1,
                                                onClick = { app.tryOpenModule("timeline") { app.switchHomeTab(1) } },
                                                icon = { Icon(Icons.Default.DateRange, contentDescription = null) },
                                                label = { Text("Timeline") },
                                            )
                                            NavigationBarItem(
                                                selected = app.homeTab == 2,
                                                onClick = { app.tryOpenModule("search") { app.switchHomeTab(2) } },
                                                icon = { Icon(Icons.Default.Search, contentDescription = null) },
                                                label = { Text("Suche") },
                                            )
                                        }
                                    }
                                } else {
                                    // The lightbox is placed after the album view in the Box, so
                                    // it is drawn on top of it.
                                    AlbumViewScreen(app, openAlbum, loader)
                                    if (lightboxIndex != null) {
                                        LightboxScreen(
                                            app, openAlbum.title, openAlbum.photos, openAlbum.readOnly, loader,
                                            lightboxIndex, { app.closeLightbox() }, true,
                                        )
                                    }
                                }
                                // The timeline lightbox takes its photos and index from a pair,
                                // and it is shown whether or not an album is open.
                                app.timelineLightbox?.let { (photos, index) ->
                                    LightboxScreen(
                                        app, "Timeline", photos, false, loader, index,
                                        { app.closeTimelineLightbox() },
                                    )
                                }
                                // Example: with memories open, albumAusErinnerung true and an
                                // album open, memories are hidden; with albumAusErinnerung false
                                // they are shown even over an open album.
                                if (app.memories.open && (!app.albumAusErinnerung || app.openAlbum == null)) {
                                    MemoriesScreen(app, loader)
                                }
                                // Shared media are only consumed in the logged-in branch, so a
                                // share received earlier waits until login.
                                val pendingIncoming = PendingIncoming.value.value
                                LaunchedEffect(pendingIncoming) {
                                    if (pendingIncoming != null) {
                                        app.acceptIncoming(pendingIncoming)
                                        PendingIncoming.value.value = null
                                    }
                                }
                                // View-only media are opened through openIncomingViewOnly in an
                                // effect keyed on the item, so this happens once per item; all
                                // other media get the dialog.
                                app.incoming?.let { incoming ->
                                    if (incoming.viewOnly) {
                                        val ctx = LocalContext.current
                                        LaunchedEffect(incoming) {
                                            app.openIncomingViewOnly(ctx, incoming)
                                        }
                                    } else {
                                        IncomingDialog(app, incoming, loader)
                                    }
                                }
                                val ctx = LocalContext.current
                                // Systemdialoge für Papierkorb, Wiederherstellen und endgültiges Löschen
                                val trashCount = app.pendingTrash.size
                                // trashCount is read at composition and captured by the callback;
                                // example: 3 pending URIs and the user confirms, so
                                // trashFinished(true, 3) is called.
                                val trashLauncher = rememberLauncherForActivityResult(
                                    ActivityResultContracts.StartIntentSenderForResult(),
                                ) { result -> app.trashFinished(result.resultCode == Activity.RESULT_OK, trashCount) }
                                // Keyed on the list, so each new pending list starts one system
                                // dialog; below API 30 nothing is launched, because
                                // createTrashRequest exists only from Android R.
                                LaunchedEffect(app.pendingTrash) {
                                    val uris = app.pendingTrash.map(Uri::parse)
                                    if (uris.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        // The value true asks the system to move the items into
                                        // the trash.
                                        val sender = MediaStore.createTrashRequest(ctx.contentResolver, uris, true).intentSender
                                        trashLauncher.launch(IntentSenderRequest.Builder(sender).build())
                                    }
                                }
                                val untrashCount = app.trash.pendingUntrash.size
                                val untrashLauncher = rememberLauncherForActivityResult(
                                    ActivityResultContracts.StartIntentSenderForResult(),
                                ) { result -> app.trash.untrashFinished(result.resultCode == Activity.RESULT_OK, untrashCount) }
                                LaunchedEffect(app.trash.pendingUntrash) {
                                    val uris = app.trash.pendingUntrash.map(Uri::parse)
                                    if (uris.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        // The value false asks the system to restore the items
                                        // from the trash.
                                        val sender = MediaStore.createTrashRequest(ctx.contentResolver, uris, false).intentSender
                                        untrashLauncher.launch(IntentSenderRequest.Builder(sender).build())
                                    }
                                }
                                val eraseCount = app.trash.pendingErase.size
                                val eraseLauncher = rememberLauncherForActivityResult(
                                    ActivityResultContracts.StartIntentSenderForResult(),
                                ) { result -> app.trash.eraseFinished(result.resultCode == Activity.RESULT_OK, eraseCount) }
                                LaunchedEffect(app.trash.pendingErase) {
                                    val uris = app.trash.pendingErase.map(Uri::parse)
                                    if (uris.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        // createDeleteRequest asks for permanent deletion instead
                                        // of moving to the trash.
                                        val sender = MediaStore.createDeleteRequest(ctx.contentResolver, uris).intentSender
                                        eraseLauncher.launch(IntentSenderRequest.Builder(sender).build())
                                    }
                                }
                                // Overlays are drawn in the order they appear in this Box, so
                                // later ones sit on top of earlier ones.
                                if (app.timelineFoldersOpen) {
                                    TimelineFoldersDialog(app, loader) { app.timelineFoldersOpen = false }
                                }
                                if (app.toursOpen) ToursScreen(app)
                                if (app.trailsOpen) TrailsScreen(app)
                                if (app.contribOpen) ContribScreen(app)
                                app.photoShare?.let { (shareId, shareTitle, shareUrl) ->
                                    ShareDialog(app, shareId, shareTitle, shareUrl, shareUrl) { app.photoShare = null }
                                }
                                if (app.stats.open) StatsScreen(app)
                                if (app.search.open) SearchScreen(app, loader)
                                if (app.settingsOpen) SettingsScreen(app, cs.who)
                                if (app.trash.open) TrashScreen(app, loader)
                                val curateStatus = app.curateStatus
                                // Keyed on the status, so each new non-null status shows one
                                // snackbar; showSnackbar suspends, and a status change cancels the
                                // running effect and starts a new one.
                                LaunchedEffect(curateStatus) {
                                    app.curateStatus?.let { app.snackbar.showSnackbar(it) }
                                }
                                if (app.users.open) UsersScreen(app)
                                // These four overlays are composed on every pass here, with no
                                // condition at this level.
                                VideoPlayerOverlay(app)
                                ModuleLockedDialog(app)
                                PdfViewerOverlay(app)
                                AlertBannerOverlay(app)
                                // Abstand der Snackbar je nach sichtbarer Leiste unten
                                val overlayOffen = lightboxIndex != null || app.timelineLightbox != null ||
                                    app.memories.open || app.toursOpen || app.trailsOpen || app.contribOpen ||
                                    app.stats.open || app.search.open || app.settingsOpen || app.trash.open ||
                                    app.users.open
                                // Viewers and demo accounts count as not allowed to upload; the
                                // flag is used here only for the snackbar offset.
                                val darfHochladen = !(cs.who.role == "viewer" || cs.who.isDemo)
                                // Example: on tab 0 for a user who may upload, with no overlay,
                                // the offset is 156 dp; with an editable album open it is 84 dp,
                                // with a read-only album 0 dp, on other tabs 80 dp, and with any
                                // overlay 0 dp.
                                val bottom = if (overlayOffen) {
                                    0.dp
                                } else if (openAlbum != null) {
                                    (if (openAlbum.readOnly) 0 else 84).dp
                                } else if (app.homeTab == 0 && darfHochladen) {
                                    80.dp + 76.dp
                                } else {
                                    80.dp
                                }
                                // The host is the last child of the Box, so snackbars appear above
                                // all overlays, lifted over the system navigation bar and the
                                // keyboard.
                                SnackbarHost(
                                    app.snackbar,
                                    Modifier.align(Alignment.BottomCenter)
                                        .navigationBarsPadding()
                                        .imePadding()
                                        .padding(bottom = bottom),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
