package de.mivano.mpd

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.mivano.mpd.api.MpdApi
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import de.mivano.mpd.stubs.MpdServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part that Robolectric leaves out before MainActivity starts: the manifest's Compose
 * resources provider and WorkManager's start-up (a test WorkManager); then [before], a test's own setup.
 */
fun phoneHost(before: () -> Unit = {}): TestRule = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            Robolectric.setupContentProvider(AndroidContextProvider::class.java, "de.mivano.mpd.resources.AndroidContextProvider")
            WorkManagerTestInitHelper.initializeTestWorkManager(
                ApplicationProvider.getApplicationContext(), Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
            )
            before()
            base.evaluate()
        }
    }
}

/** The app's own client signed in on [server]; its session is the one that MainActivity then resumes. */
fun signedIn(server: MpdServer, user: String = "admin", password: String = "admin-password-1"): AndroidAppViewModel {
    val vm = AndroidAppViewModel(ApplicationProvider.getApplicationContext())
    vm.serverUrl = server.baseUrl; vm.username = user; vm.password = password
    vm.login()
    val end = System.currentTimeMillis() + 10_000
    // A fresh client counts as signed in on a saved session until its own login lands.
    while ((vm.state as? AppState.LoggedIn)?.who?.user != user) {
        check(vm.error == null && System.currentTimeMillis() < end) { "login: ${vm.error}" }
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10)
    }
    return vm
}

/** Signs in on the setup screen as a user does: server address [url], [user] and [password] typed, "Sign in" tapped. */
fun signInOnSetup(compose: ComposeTestRule, url: String, user: String = "admin", password: String = "admin-password-1") {
    compose.waitUntil(20_000) { compose.onAllNodesWithText("Sign in").fetchSemanticsNodes().isNotEmpty() }
    val fields = compose.onAllNodes(hasSetTextAction())
    fields[0].performTextInput(url)
    fields[1].performTextInput(user)
    fields[2].performTextInput(password)
    compose.onNodeWithText("Sign in").performClick()
}

/** Seeds [server] through the API of the app's own client signed in there (see [signedIn]), with a [testJpeg] to upload. */
fun seeded(server: MpdServer, seed: suspend MpdApi.(jpeg: File) -> Unit) {
    val api = signedIn(server).api
    val jpeg = testJpeg()
    runBlocking { api.seed(jpeg) }
}

/** A small plain JPEG to upload. */
fun testJpeg(width: Int = 64, height: Int = 48): File =
    File.createTempFile("photo", ".jpg").also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }

/** Lets the queued run of [uniqueWork] meet its constraints, as a device with network would, and waits until it ends. */
fun runQueued(uniqueWork: String): WorkInfo {
    val app = ApplicationProvider.getApplicationContext<android.content.Context>()
    val wm = WorkManager.getInstance(app)
    val id = wm.getWorkInfosForUniqueWork(uniqueWork).get().single { !it.state.isFinished }.id
    WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        val info = wm.getWorkInfoById(id).get()!!
        if (info.state.isFinished) return info
        check(System.currentTimeMillis() < end) { "$uniqueWork: ${info.state}" }
        shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
    }
}
