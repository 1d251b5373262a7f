/*
 * Under Robolectric, gets the application context and checks that the app name string and the
 * shared module's monochrome launcher icon resolve through their generated R ids, with the icon
 * typed as a drawable.
 */
package de.mivano.mpd

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test
    fun appResourcesLoadUnderTheirCheckedInIds() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("MPD", context.getString(R.string.app_name))
        assertEquals("drawable", context.resources.getResourceTypeName(de.mivano.mpd.shared.R.drawable.ic_launcher_monochrome))
    }
}
