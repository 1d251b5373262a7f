package de.mivano.mpd.ui

import de.mivano.mpd.api.AdminUser

// Maps an item index to the key of the user at that index.
class UsersScreenItemKey(private val key: Function1<Any, Any>, private val items: List<AdminUser>) : Function1<Int, Any> { override fun invoke(index: Int): Any = key.invoke(items[index]) }
