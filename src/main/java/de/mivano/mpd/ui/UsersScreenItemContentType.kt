package de.mivano.mpd.ui

import de.mivano.mpd.api.AdminUser

// Maps an item index to the content type of the user at that index.
class UsersScreenItemContentType(private val contentType: Function1<Any, Any?>, private val items: List<AdminUser>) : Function1<Int, Any?> { override fun invoke(index: Int): Any? = contentType.invoke(items[index]) }
