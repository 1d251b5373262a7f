package de.mivano.mpd.api

import java.io.IOException

/** HTTP-Fehler der API mit Statuscode, Meldungstext [detail] und optionalem [errorCode]. */
class MpdHttpException(val code: Int, val detail: String, val errorCode: String? = null) : IOException(detail) {
    /**
     * HTTP 404 mit der Meldung "Not Found": der Endpunkt existiert serverseitig nicht.
     */
    val routeMissing: Boolean get() = code == 404 && detail == "Not Found"
}
