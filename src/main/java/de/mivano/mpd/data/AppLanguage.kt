package de.mivano.mpd.data

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

/** In der App gewählte Sprache (de/en); ohne Wahl gilt die des Geräts. */
object AppLanguage {
    /**
     * Kontext in der gewählten Sprache. Setzt auch [Locale.setDefault], damit die
     * Compose-Ressourcen (values / values-en) der Wahl folgen.
     */
    fun wrap(context: Context): Context {
        val sprache = SettingsStore(context).appLanguage ?: return context
        val locale = Locale.forLanguageTag(sprache)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    /** Schaltet zwischen Deutsch und Englisch um und baut die Activity neu auf. */
    fun toggle(context: Context) {
        val settings = SettingsStore(context)
        val jetzt = settings.appLanguage ?: Locale.getDefault().language
        settings.appLanguage = if (jetzt == "de") "en" else "de"
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        (c as? Activity)?.recreate()
    }
}
