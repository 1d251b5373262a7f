package de.mivano.mpd

/** Zustand beim Speichern der Album-Metadaten. */
enum class SaveState { Idle, Unsaved, Saving, Saved, Error }
