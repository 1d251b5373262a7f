package de.mivano.mpd.state

import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.err_module_locked
import de.mivano.mpd.shared.res.err_server_unreachable
import de.mivano.mpd.shared.res.err_server_unreachable_cause
import de.mivano.mpd.state.Texte.t
import java.io.IOException

/** Fehlerzeile, wenn der Server nicht erreichbar ist; mit Ursache, falls
 *  eine Ausnahme vorliegt. */
internal fun serverUnreachable(e: IOException? = null): String =
    if (e == null) t(Res.string.err_server_unreachable)
    else t(Res.string.err_server_unreachable_cause, e.message)

/** Text für ein gesperrtes Modul mit dessen Namen. */
internal fun moduleLockedText(name: String): String = t(Res.string.err_module_locked, name)
