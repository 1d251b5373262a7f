/*
 * Passes only the first incoming URI to viewIncoming; first() throws when the list is empty.
 */
package de.mivano.mpd

import android.content.Context
import de.mivano.mpd.data.IncomingMedia

fun viewFirstIncoming(
    vm: AndroidAppViewModel,
    context: Context,
    incoming: IncomingMedia.Incoming
) {
    vm.viewIncoming(context, incoming.uris.first())

}
