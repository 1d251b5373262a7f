package de.mivano.mpd.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import de.mivano.mpd.api.MpdApi
import de.mivano.mpd.api.NotifyMessage
import de.mivano.mpd.shared.R
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.notify_ch_alerts
import de.mivano.mpd.shared.res.notify_ch_alerts_desc
import de.mivano.mpd.shared.res.notify_ch_memories
import de.mivano.mpd.shared.res.notify_ch_memories_desc
import de.mivano.mpd.shared.res.notify_ch_news
import de.mivano.mpd.shared.res.notify_ch_news_desc
import de.mivano.mpd.shared.res.notify_group_n
import de.mivano.mpd.state.Texte

import java.io.IOException
import java.time.LocalDate
import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.JsonPrimitive

import okhttp3.Request

/**
 * Polls the server for new notifications and posts them as system
 * notifications, grouped per channel with an inbox-style summary that
 * lists up to seven of them.
 */
class NotifyWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Nothing to poll without a configured server.
        val store = SettingsStore(applicationContext)
        // Returning success rather than failure leaves the periodic poll scheduled.
        val baseUrl = store.baseUrl ?: return Result.success()
        if (store.session() == null && store.bearerToken() == null) {
            // Polling needs either a stored session or a bearer token.
            return Result.success()
        }
        // Skip the poll when notifications are disabled.
        if (!NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
            return Result.success()
        }
        val api = MpdApi(store)
        val deviceId = store.notifyDeviceId
        return try {
            api.registerNotifyDevice(
                baseUrl,
                deviceId,
                Build.MODEL ?: "Android",
            )

            // Page through messages newer than the last shown id until a
            // short page arrives. The cursor is stored and acked only after
            // posting, so an interrupted run pulls the same messages again.
            var cursor = store.notifyLastShownId
            val collected = mutableListOf<NotifyMessage>()
            while (true) {
                val page = api.notifyPull(baseUrl, deviceId, cursor)
                val fresh = page.notifications.filter { it.id > cursor }
                collected.addAll(fresh)
                // A page whose ids are all at or below the cursor ends the loop even when it is
                // full. This stops an endless loop if the server keeps returning messages already
                // seen.
                val pageMax = fresh.maxOfOrNull { it.id } ?: break
                cursor = pageMax
                // A full page of PAGE_SIZE (100) means more may follow. The next pull starts after
                // the highest id seen so far.
                if (page.notifications.size < PAGE_SIZE) break
            }
            // Memories whose payload date isn't today are not shown but
            // still acked below; other types always pass.
            val today = LocalDate.now().toString()
            // LocalDate.toString() gives yyyy-MM-dd in the device's time zone, and the payload
            // "date" must match it exactly.
            val toShow = collected.filter { msg ->
                msg.type != "memories" ||
                    (msg.payload?.get("date") as? JsonPrimitive)?.content == today
            }
            // Channels are only created when something is posted.
            if (toShow.isNotEmpty()) {
                // On Android 8 and later, a notification posted to a channel that doesn't exist
                // isn't shown. Recreating an existing channel updates its name and description but
                // keeps the user's importance.
                ensureChannel()
                // Messages per channel in this run decide whether the
                // children stay silent in favour of the group summary.
                val countByChannel = toShow.groupingBy { it.channelFor() }.eachCount()
                // Oldest first.
                for (msg in toShow.sortedBy { it.id }) {
                    // With two or more messages for the same channel in one run, the children use
                    // GROUP_ALERT_SUMMARY so only the summary sounds, not each child.
                    val crowded = (countByChannel[msg.channelFor()] ?: 0) > 1
                    showNotification(api, msg, bundled = crowded)
                }
                for (channel in countByChannel.keys) {
                    // Runs even for a channel with one new message, because showSummary counts
                    // every active notification in the group, including ones from earlier runs.
                    showSummary(channel, bundled = (countByChannel[channel] ?: 0) > 1)
                }
            }

            // The cursor is persisted and acked only when at least one new message arrived. That
            // includes memories filtered out above, so they are never pulled again.
            cursor.takeIf { collected.isNotEmpty() }?.let {
                store.notifyLastShownId = it
                api.notifyAck(baseUrl, deviceId, it)
            }
            Result.success()
        } catch (e: IOException) {
            // Only IOException retries, with the 30 s exponential backoff set in kick. Any other
            // exception fails the run.
            Result.retry()
        }
    }

    /** Maps a message type to its notification channel. */
    private fun NotifyMessage.channelFor(): String = when (type) {
        "memories" -> CHANNEL_MEMORIES
        "alert" -> CHANNEL_ALERTS
        else -> CHANNEL_NEWS
    }

    /** Posts an inbox-style group summary once at least two of this
     *  worker's notifications are active in the channel; the newest
     *  seven are listed as lines. */
    private fun showSummary(channel: String, bundled: Boolean) {
        val manager = applicationContext
            .getSystemService(NotificationManager::class.java)!!
        val active = manager.activeNotifications
            .filter {
                // Summaries use the negative ids in SUMMARY_IDS, so id > 0 keeps a summary from
                // listing itself.
                it.tag == NOTIFY_TAG && it.id > 0 &&
                    it.notification.group == channel
            }
            .sortedByDescending { it.notification.`when` }
        // No summary for a single notification.
        if (active.size < 2) return
        val title = Texte.plural(Res.plurals.notify_group_n, active.size)
        val inbox = NotificationCompat.InboxStyle().setBigContentTitle(title)
        // Only the newest seven are listed as lines, but the title counts all active ones.
        active.take(7).forEach { existing ->
            val extras = existing.notification.extras
            val head = extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString()
                .orEmpty()
            val body = extras.getCharSequence(NotificationCompat.EXTRA_TEXT)?.toString()
                .orEmpty()
            // Blank parts are dropped, so a line reads "Title — Body" or just the non-blank half.
            inbox.addLine(listOf(head, body).filter { it.isNotBlank() }.joinToString(" — "))
        }
        val builder = NotificationCompat.Builder(applicationContext, channel)
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setContentTitle(title)
            .setContentText(
                active.first().notification.extras
                    .getCharSequence(NotificationCompat.EXTRA_TITLE),
            )
            .setStyle(inbox)
            .setGroup(channel)
            .setGroupSummary(true)
            .setGroupAlertBehavior(
                if (bundled) NotificationCompat.GROUP_ALERT_SUMMARY
                else NotificationCompat.GROUP_ALERT_CHILDREN,
            )
            // Show the newest child's time.
            .setWhen(active.first().notification.`when`)
            .setShowWhen(true)
            // Summary tap opens the newest child's target.
            .setContentIntent(active.first().notification.contentIntent)
            .setAutoCancel(true)
        // Priority only takes effect before Android 8. After that, channel importance decides.
        if (channel == CHANNEL_ALERTS) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
        }
        try {
            NotificationManagerCompat.from(applicationContext).notify(
                NOTIFY_TAG,
                SUMMARY_IDS.getValue(channel),
                builder.build(),
            )
        } catch (_: SecurityException) {
            // Notification permission missing; the summary is skipped.
        }
    }

    private suspend fun showNotification(
        api: MpdApi,
        msg: NotifyMessage,
        bundled: Boolean,
    ) {
        // Checked again per message, since the user can turn notifications off during a run.
        if (!NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) {
            return
        }
        fun payloadString(key: String): String? =
            (msg.payload?.get(key) as? JsonPrimitive)?.content

        // A deep link from the payload wins; otherwise derive a default
        // from the type and payload ids (upload → album).
        val link = payloadString("deep_link") ?: when (msg.type) {
            "memories" -> "mpd://memories"
            "upload" -> {
                val space = payloadString("space")
                val album = payloadString("album")
                if (space != null && album != null) {
                    Uri.parse("mpd://album").buildUpon()
                        .appendQueryParameter("space", space)
                        .appendQueryParameter("album", album)
                        .build().toString()
                } else null
            }
            else -> null
        }

        // Explicit intent to the launcher activity carrying the deep-link action.
        val component = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)!!
            .component
        val intent = Intent(ACTION_DEEP_LINK).apply {
            setComponent(component)
            setPackage(applicationContext.packageName)
            // With CLEAR_TOP plus SINGLE_TOP, a running launcher activity receives the intent
            // through onNewIntent instead of being recreated.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Without a link the tap only opens the app.
            if (link != null) putExtra(EXTRA_DEEP_LINK, link)
        }
        // The message id is the request code, so each message gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras if that id is reused. FLAG_IMMUTABLE is
        // required on Android 12 and later.
        val pending = PendingIntent.getActivity(
            applicationContext,
            msg.id.toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val channel = msg.channelFor()
        val builder = NotificationCompat.Builder(applicationContext, channel)
            .setSmallIcon(R.drawable.ic_launcher_monochrome)
            .setContentTitle(msg.title.ifBlank { "My Photo Diary" })
            .setContentText(msg.body)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .setGroup(channel)
            .setGroupAlertBehavior(
                if (bundled) NotificationCompat.GROUP_ALERT_SUMMARY
                else NotificationCompat.GROUP_ALERT_CHILDREN,
            )
        // Only set the time when created_at is known, so an unset value
        // doesn't show as 1970.
        if (msg.createdAt > 0) {
            // created_at is in seconds and setWhen takes milliseconds, e.g. 1_700_000_000 →
            // 1_700_000_000_000.
            builder.setWhen((msg.createdAt * 1000).toLong()).setShowWhen(true)
        }
        if (channel == CHANNEL_ALERTS) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ERROR)
        }

        if (msg.type == "memories") {
            // Collage from the first photo of up to three years. An
            // unsuccessful thumbnail response is skipped; any other failure
            // leaves the notification without pictures.
            runCatching {
                val storeForReads = SettingsStore(applicationContext)
                // Without a base URL the memories notification is posted without pictures.
                val host = storeForReads.baseUrl ?: return@runCatching
                val years = api.memories(host, null, 1).years
                // At most three photos, the first one of each year.
                val photos = years.mapNotNull { it.photos.firstOrNull() }.take(3)
                val thumbs = photos.mapNotNull { photo ->
                    val response = api.httpClient().newCall(
                        Request.Builder().url(host + photo.thumbnailUrl).build(),
                    ).execute()
                    // use closes the response. A failed response or undecodable bytes
                    // (decodeByteArray returns null) drops that photo from the collage.
                    response.use {
                        if (!it.isSuccessful) null
                        else it.body?.bytes()?.let { bytes ->
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        }
                    }
                }
                val collage = collage(thumbs)
                if (collage != null) {
                    // bigLargeIcon(null) hides the large icon while the notification is expanded,
                    // so the collage isn't duplicated by it.
                    builder.setLargeIcon(thumbs.first())
                        .setStyle(
                            NotificationCompat.BigPictureStyle()
                                .bigPicture(collage)
                                .bigLargeIcon(null as Bitmap?)
                                .setSummaryText(msg.body),
                        )
                }
            }
        }

        try {
            NotificationManagerCompat.from(applicationContext)
                .notify(NOTIFY_TAG, msg.id.toInt(), builder.build())
        } catch (_: SecurityException) {
            // Notification permission missing; nothing is posted.
        }
    }

    /** Side-by-side collage of center-cropped square tiles, 8 px apart;
     *  a single bitmap is returned as it is. */
    private fun collage(thumbs: List<Bitmap>): Bitmap? {
        if (thumbs.isEmpty()) return null
        if (thumbs.size == 1) return thumbs[0]
        val tile = 512
        // Example: three tiles give 3 × 512 + 2 × 8 = 1552 px wide, and two tiles give 1032 px.
        val widthPx = tile * thumbs.size + (thumbs.size - 1) * 8
        val out = Bitmap.createBitmap(widthPx, tile, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(out)
        canvas.drawColor(android.graphics.Color.parseColor("#FFFDF8"))
        val paint = android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG)
        thumbs.forEachIndexed { index, bmp ->
            val side = minOf(bmp.width, bmp.height)
            // Center square crop, e.g. 800×600 gives side 600 and src (100, 0, 700, 600).
            val src = android.graphics.Rect(
                (bmp.width - side) / 2, (bmp.height - side) / 2,
                (bmp.width + side) / 2, (bmp.height + side) / 2,
            )
            val dst = android.graphics.Rect(
                index * (tile + 8), 0, index * (tile + 8) + tile, tile,
            )
            canvas.drawBitmap(bmp, src, dst, paint)
        }
        return out
    }

    private fun ensureChannel() {
        val manager = applicationContext.getSystemService(NotificationManager::class.java)!!
        val memories = NotificationChannel(
            CHANNEL_MEMORIES,
            Texte.t(Res.string.notify_ch_memories),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply { description = Texte.t(Res.string.notify_ch_memories_desc) }
        manager.createNotificationChannel(memories)
        val alerts = NotificationChannel(
            CHANNEL_ALERTS,
            Texte.t(Res.string.notify_ch_alerts),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply { description = Texte.t(Res.string.notify_ch_alerts_desc) }
        manager.createNotificationChannel(alerts)
        val news = NotificationChannel(
            CHANNEL_NEWS,
            Texte.t(Res.string.notify_ch_news),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply { description = Texte.t(Res.string.notify_ch_news_desc) }
        manager.createNotificationChannel(news)
    }

    companion object {
        private const val UNIQUE = "mpd-notify"
        private const val PERIODIC = "mpd-notify-periodic"
        private const val NOTIFY_TAG = "mpd-notify"
        private const val CHANNEL_MEMORIES = "memories"
        private const val CHANNEL_ALERTS = "alerts"
        private const val CHANNEL_NEWS = "news"
        private const val PAGE_SIZE = 100
        const val EXTRA_DEEP_LINK = "mpd.deep_link"
        /** Intent action of notification taps that carry a deep link. */
        const val ACTION_DEEP_LINK = "de.mivano.mpd.action.DEEP_LINK"
        /** Fixed notification id of each channel's group summary. */
        private val SUMMARY_IDS = mapOf(
            CHANNEL_MEMORIES to -1,
            CHANNEL_ALERTS to -2,
            CHANNEL_NEWS to -3,
        )

        fun kick(context: Context) {
            val request = OneTimeWorkRequestBuilder<NotifyWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30L,
                    TimeUnit.SECONDS,
                )
                .build()
            // REPLACE cancels a pending or running one-time poll and enqueues this one.
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE,
                ExistingWorkPolicy.REPLACE,
                request,
            )
        }

        /** Enqueues the 15-minute periodic poll on a connected network. */
        fun ensurePeriodic(context: Context) {
            val request = PeriodicWorkRequestBuilder<NotifyWorker>(MIN_PERIOD_MINUTES, TimeUnit.MINUTES)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .build()
            // UPDATE replaces the parameters of an already enqueued request.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                PERIODIC,
                ExistingPeriodicWorkPolicy.UPDATE,
                request,
            )
        }

        /** WorkManager's floor for periodic work. */
        private const val MIN_PERIOD_MINUTES = 15L
    }
}
