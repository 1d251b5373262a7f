// The host's media store, for the start and the tests: Robolectric has no media provider, so this
// small one stands in for a phone's. It keeps images and videos in an SQLite table (files in a
// folder of the app's cache), answers queries with the app's selection and the trash filter,
// opens the files (a download gets a file in its folder), and makes the system's trash/restore/delete/write
// requests, which StartRun and the tests (answer below) answer as a user who confirms (confirm applies the change).
package de.mivano.mpd.start

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import androidx.activity.ComponentActivity
import java.io.File
import org.robolectric.Shadows.shadowOf

class MediaStoreHost : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _display_name TEXT, mime_type TEXT, " +
                "_data TEXT, _size INTEGER, datetaken INTEGER, date_added INTEGER, date_modified INTEGER, bucket_display_name TEXT, relative_path TEXT, " +
                "is_trashed INTEGER DEFAULT 0, date_expires INTEGER DEFAULT 0)",
        )
        return true
    }

    /** content://media/external/images|video/media[/id] → where clause and its arguments. */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String, Array<String>> {
        val id = uri.lastPathSegment?.takeIf { it.all(Char::isDigit) }
        val w = "kind = ?" + (if (id != null) " AND _id = $id" else "") + (selection?.let { " AND ($it)" } ?: "")
        return w to arrayOf(uri.pathSegments[1], *(args ?: emptyArray()))
    }

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, signal: CancellationSignal?): Cursor {
        val a = queryArgs ?: Bundle()
        val (w, args) = where(uri, a.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            a.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS))
        val trash = when (a.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED)) {
            MediaStore.MATCH_ONLY -> " AND is_trashed = 1"
            MediaStore.MATCH_INCLUDE -> ""
            else -> " AND is_trashed = 0"
        }
        return db.query("files", projection, w + trash, args, null, null, a.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER))
            .apply { setNotificationUri(context!!.contentResolver, uri) }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        query(uri, projection, ContentResolver.createSqlQueryBundle(selection, args, sort), null)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = ContentValues(values).apply { put("kind", uri.pathSegments[1]) }
        // A new file without a path (a download) gets one in the folder that it names.
        if (v.getAsString(MediaColumns.DATA) == null) {
            val dir = File(context!!.cacheDir, v.getAsString(MediaColumns.RELATIVE_PATH) ?: "Download").apply { mkdirs() }
            v.put(MediaColumns.DATA, File(dir, v.getAsString(MediaColumns.DISPLAY_NAME)).path)
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, v)).also { changed(it) }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val v = ContentValues(values)
        if (v.getAsInteger(MediaColumns.IS_TRASHED) == 1) {
            v.put(MediaColumns.DATE_EXPIRES, System.currentTimeMillis() / 1000 + 30 * 86400)
        }
        val (w, a) = where(uri, selection, args)
        return db.update("files", v, w, a).also { changed(uri) }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val (w, a) = where(uri, selection, args)
        return db.delete("files", w, a).also { changed(uri) }
    }

    override fun getType(uri: Uri): String? = null

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = query(uri, arrayOf(MediaColumns.DATA), null, null, null).use { it.moveToFirst(); it.getString(0) }
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /** MediaStore.createTrashRequest and its kin ask here: the request becomes an activity intent. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val intent = Intent(method).putExtras(extras ?: Bundle())
        val pending = PendingIntent.getActivity(context, requests++, intent, PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", pending) }
    }

    private fun changed(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    companion object {
        private var requests = 0

        /** What the system does when the user confirms the request [asked] (trash, restore, delete, write). */
        fun confirm(context: Context, asked: Intent) {
            @Suppress("DEPRECATION")
            val clip = asked.extras?.get("clip_data") as? ClipData ?: return
            @Suppress("DEPRECATION")
            val values = asked.extras?.get("content_values") as? ContentValues
            for (i in 0 until clip.itemCount) {
                val uri = clip.getItemAt(i).uri
                when (asked.action) {
                    "create_delete_request" -> context.contentResolver.delete(uri, null, null)
                    "create_trash_request", "create_favorite_request" -> context.contentResolver.update(uri, values, null, null)
                }
            }
        }

        private var answered: Any? = null

        /** Answers the media request that [activity] launched last, as a user who confirms; false while none is open. */
        fun answer(activity: ComponentActivity): Boolean {
            val request = shadowOf(activity).lastIntentSenderRequest ?: return false
            if (request === answered) return false
            val asked = generateSequence { shadowOf(activity.application).nextStartedActivity }.firstOrNull { it.hasExtra("clip_data") } ?: return false
            answered = request
            confirm(activity, asked)
            activity.activityResultRegistry.dispatchResult(request.requestCode, Activity.RESULT_OK, Intent())
            return true
        }

        /** Puts [count] photos (plain coloured JPEGs) into the device's camera folder. */
        fun addPhotos(context: Context, count: Int) {
            val dir = File(context.cacheDir, "DCIM").apply { mkdirs() }
            repeat(count) { n ->
                val now = System.currentTimeMillis()
                val file = File(dir, "IMG_${now}_$n.jpg")
                val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawColor(Color.HSVToColor(floatArrayOf(n * 67f % 360, 0.5f, 0.9f)))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                    put(MediaColumns.DISPLAY_NAME, file.name)
                    put(MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaColumns.DATA, file.path)
                    put(MediaColumns.SIZE, file.length())
                    put(MediaColumns.DATE_TAKEN, now - n * 60_000L)
                    put(MediaColumns.DATE_ADDED, now / 1000)
                    put(MediaColumns.BUCKET_DISPLAY_NAME, "Camera")
                })
            }
        }
    }
}
