package de.mivano.mpd

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Robolectric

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
