package de.mivano.mpd

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {
    /** Ohne gespeicherte Sitzung verlässt der Start den Prüfzustand und zeigt die Einrichtung. */
    @Test
    fun ohneSitzungFolgtDieEinrichtung() {
        val vm = AndroidAppViewModel(RuntimeEnvironment.getApplication())
        assertEquals(AppState.Setup, vm.state)
    }
}
