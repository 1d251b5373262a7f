/*
 * LocalMedia reads the device's images and videos through MediaStore queries. scan builds a
 * newest-first list of timeline entries, folders counts items per bucket and picks a preview for
 * each, trashed lists trashed items ordered by expiry, and restTage turns such an expiry into
 * remaining days. Each query runs once over the image collection and once over the video
 * collection, and runCatching discards any exception so the other collection still contributes.
 * ledgerKeys reads a text file in the app's files directory, and no call depends on another having
 * run first.
 */
package de.mivano.mpd.data

import android.content.ContentResolver
import android.content.Context
import android.content.ContentUris
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import de.mivano.mpd.api.TimelineItem
import java.io.File

/**
 * Medien aus dem Speicher des Geräts, über MediaStore.
 */
object LocalMedia {

    /** Stempel zu einem ISO-Zeitpunkt. */
    fun stampOf(iso: String): String = Stempel.vonIso(iso)

    /**
     * Die nicht leeren Zeilen aus backup-ledger.txt im App-Verzeichnis.
     */
    fun ledgerKeys(context: Context): Set<String> {
        // Fehlt die Datei, bleibt der Set leer.
        val file = File(context.filesDir, "backup-ledger.txt")
        // readLines loads the whole file at once. Duplicate lines collapse into one set entry.
        // Lines are not trimmed, so a key with trailing spaces stays distinct from the same key
        // without them.
        return if (file.isFile) file.readLines().filter { it.isNotBlank() }.toSet() else emptySet()
    }

    /**
     * Bucket names in hidden are matched exactly. Rows with no bucket are checked as "", so
     * putting "" in hidden drops them too.
     */
    fun scan(context: Context, hidden: Set<String> = emptySet()): List<TimelineItem> {
        // 512 is only the initial capacity, not a limit.
        val out = ArrayList<TimelineItem>(512)
        // The Boolean marks the video collection; it decides the type string and the localKey
        // prefix of every entry from that collection.
        val collections = listOf(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI to false,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI to true,
        )
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
        )

        for ((baseUri, isVideo) in collections) {
            // If a query or column lookup throws, the rest of that collection is skipped silently.
            // Rows already added before the failure stay in out.
            runCatching {
                context.contentResolver.query(baseUri, projection, null, null, null)?.use { c ->
                    val idCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    val sizeCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
                    val nameCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                    val takenCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
                    val addedCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
                    val bucketCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
                    while (c.moveToNext()) {
                        // Ausgeblendete Ordner bleiben außen vor.
                        val bucket = c.getString(bucketCol).orEmpty()
                        if (bucket in hidden) continue
                        val id = c.getLong(idCol)
                        // DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, hence the
                        // factor. Example: taken 0 and added 1_700_000_000 give 1_700_000_000_000
                        // ms.
                        val taken = c.getLong(takenCol).takeIf { it > 0 } ?: (c.getLong(addedCol) * 1000)
                        // Rows with neither a positive DATE_TAKEN nor a positive DATE_ADDED never
                        // reach the timeline.
                        if (taken <= 0) continue
                        val uri = ContentUris.withAppendedId(baseUri, id)
                        out += TimelineItem(
                            date = Stempel.iso(taken),
                            space = "",
                            album = bucket,
                            file = c.getString(nameCol) ?: "media",
                            type = if (isVideo) "video" else "photo",
                            localUri = uri.toString(),
                            localKey = (if (isVideo) "v" else "i") + id,
                            size = c.getLong(sizeCol),
                        )
                    }
                }
            }
        }
        // Neueste zuerst
        out.sortByDescending { it.date }
        return out
    }

    /**
     * Die Ordner samt Anzahl und Vorschaubild (das zuletzt hinzugefügte Element),
     * nach Anzahl absteigend.
     */
    fun folders(context: Context): List<LocalFolder> {
        // Counts combine images and videos, so a bucket holding both gets one total.
        val zaehl = HashMap<String, Int>()
        val vorschau = HashMap<String, Pair<Long, String>>() // Ordner -> (date_added, uri)
        val collections = listOf(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI to false,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI to true,
        )
        for ((baseUri, _) in collections) {
            runCatching {
                context.contentResolver.query(
                    baseUri,
                    arrayOf(
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DATE_ADDED,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    ),
                    null, null, null,
                )?.use { c ->
                    val idCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    val addedCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
                    val bucketCol = c.getColumnIndexOrThrow(
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    )
                    while (c.moveToNext()) {
                        // Unlike scan, rows without a bucket are skipped entirely here and are not
                        // counted under "".
                        val bucket = c.getString(bucketCol) ?: continue
                        zaehl[bucket] = (zaehl[bucket] ?: 0) + 1
                        val added = c.getLong(addedCol)
                        // The -1 start lets a bucket's first row win even when its date_added is
                        // 0. Because the comparison is strict, the earlier row stays on ties, and
                        // images are queried before videos.
                        if ((vorschau[bucket]?.first ?: -1L) < added) {
                            val uri = ContentUris.withAppendedId(baseUri, c.getLong(idCol))
                            vorschau[bucket] = added to uri.toString()
                        }
                    }
                }
            }
        }
        // Among buckets with equal counts, the order follows the HashMap and is not fixed.
        return zaehl.map { (name, n) ->
            LocalFolder(name, n, vorschau[name]?.second)
        }.sortedByDescending { it.count }
    }

    /**
     * Ein Element aus dem Papierkorb von MediaStore.
     *
     * Unter Android 10 und älter gibt es keinen Korb: dort bleibt die Liste
     * von [trashed] leer.
     */
    data class Trashed(
        /** Content-URI des Elements. */
        val uri: String,
        val name: String,
        val isVideo: Boolean,
        /** Sekunden seit 1970; 0, wenn das Gerät keinen Ablauf meldet. */
        val ablauf: Long,
        val ordner: String,
    )

    @android.annotation.SuppressLint("InlinedApi") // erst ab R, Prüfung am Anfang
    fun trashed(context: Context): List<Trashed> {
        /**
         * The trash query arguments and DATE_EXPIRES exist only from Android 11 (API 30) on.
         */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return emptyList()
        val out = ArrayList<Trashed>(64)
        val sql = Bundle().apply {
            // MATCH_ONLY restricts the result to trashed rows, so items outside the trash are left
            // out.
            putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_ONLY)
            // This orders each collection on its own. The merged list is sorted again after both
            // queries.
            putString(
                ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                MediaStore.MediaColumns.DATE_EXPIRES + " ASC",
            )
        }
        val collections = listOf(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI to false,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI to true,
        )
        for ((baseUri, isVideo) in collections) {
            runCatching {
                // This query overload takes the argument Bundle plus a cancellation signal, passed
                // here as null.
                context.contentResolver.query(
                    baseUri,
                    arrayOf(
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.DATE_EXPIRES,
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    ),
                    sql, null,
                )?.use { c ->
                    val idCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
                    val nameCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                    val ablaufCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_EXPIRES)
                    val ordnerCol = c.getColumnIndexOrThrow(
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                    )
                    while (c.moveToNext()) {
                        val uri = ContentUris.withAppendedId(baseUri, c.getLong(idCol))
                        out += Trashed(
                            uri = uri.toString(),
                            name = c.getString(nameCol) ?: "media",
                            isVideo = isVideo,
                            ablauf = c.getLong(ablaufCol),
                            ordner = c.getString(ordnerCol).orEmpty(),
                        )
                    }
                }
            }
        }
        // Was zuerst endgültig weg ist, steht oben.
        out.sortBy { if (it.ablauf > 0) it.ablauf else Long.MAX_VALUE }
        /**
         * Entries with no positive expiry get the key Long.MAX_VALUE and end up last. sortBy is
         * stable, so among themselves they keep query order, images before videos.
         */
        return out
    }

    /**
     * Wie viele Tage bleiben, bis der Korb endgültig löscht.
     * 0, wenn der Ablauf schon erreicht ist; `null`, wenn das Gerät keinen
     * Ablauf meldet. Die aktuelle Zeit lässt sich als [jetztMs] übergeben.
     */
    fun restTage(ablauf: Long, jetztMs: Long = System.currentTimeMillis()): Int? {
        // An ablauf of zero or below means no expiry is known, so the result is null rather than a
        // number of days.
        if (ablauf <= 0) return null
        // ablauf is in seconds and jetztMs in milliseconds, so ablauf is scaled before
        // subtracting.
        val rest = ablauf * 1000 - jetztMs
        if (rest <= 0) return 0
        // Aufgerundet: ein Ablauf morgen früh ist "morgen", nicht "heute".
        return ((rest + 86_399_999L) / 86_400_000L).toInt()
    }
}
