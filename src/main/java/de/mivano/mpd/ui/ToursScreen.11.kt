package de.mivano.mpd.ui
