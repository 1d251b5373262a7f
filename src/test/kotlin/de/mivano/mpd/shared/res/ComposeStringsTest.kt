/*
 * Reads Compose resource strings, a plural and a string array in German, then in English. It first
 * registers AndroidContextProvider so the resource reader has a context. The test changes the JVM
 * default locale, and restoreLocale puts back the value saved at construction after each test, so
 * later tests keep the original locale.
 */
package de.mivano.mpd.shared.res

import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.AndroidContextProvider
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getStringArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Strings, plurals and arrays read through Res, as the view models do, in German and in English. */
@RunWith(RobolectricTestRunner::class)
class ComposeStringsTest {
    private val systemLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(systemLocale)

    @Test
    fun readsAnArgumentAPluralAndAnArrayInGermanAndEnglish() = runBlocking {
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        Locale.setDefault(Locale.GERMAN)
        val savedDe = getString(Res.string.vm_saved_n, 3)
        val oneDe = getPluralString(Res.plurals.album_elements, 1, 1)
        val otherDe = getPluralString(Res.plurals.album_elements, 2, 2)
        val seasonsDe = getStringArray(Res.array.stats_season_labels)
        Locale.setDefault(Locale.ENGLISH)
        val savedEn = getString(Res.string.vm_saved_n, 3)

        // Only the shape is checked, not the wording: the argument 3 must appear in both
        // languages, and the two texts must differ.
        assertTrue(savedDe, "3" in savedDe && "3" in savedEn)
        assertNotEquals(savedDe, savedEn)
        assertTrue(otherDe, "2" in otherDe)
        assertNotEquals(oneDe, otherDe)
        assertEquals(4, seasonsDe.size)
        // This second read of the seasons happens under English, so it must differ from the four
        // German labels.
        assertNotEquals(seasonsDe, getStringArray(Res.array.stats_season_labels))
    }
}
