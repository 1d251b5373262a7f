package de.mivano.mpd.ui

// Default content type for items(): always null.
object UsersScreenDefaultContentType : Function1<Any?, Nothing?> { override fun invoke(item: Any?): Nothing? = null }
