package de.mivano.mpd.data

import android.content.Context
import android.content.SharedPreferences

/** Schlüssel-Wert-Ablage der Einstellungen, auf Android in SharedPreferences. */
class Ablage(private val prefs: SharedPreferences) {
    fun getString(key: String, default: String?): String? = prefs.getString(key, default)
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    // SharedPreferences hands out its own set, which must not be changed, so a copy is returned.
    fun getStringSet(key: String, default: Set<String>): Set<String> = prefs.getStringSet(key, null)?.toSet() ?: default
    fun putStringSet(key: String, value: Set<String>) = prefs.edit().putStringSet(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()
}

/** Die Einstellungen der App, aus ihren SharedPreferences "mpd_settings". */
fun SettingsStore(context: Context): SettingsStore =
    SettingsStore(Ablage(context.getSharedPreferences("mpd_settings", Context.MODE_PRIVATE)))
