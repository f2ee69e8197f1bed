package network.domian.argus

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * FCM push notification service for Argus.
 *
 * Handles token registration with the Argus server, and displays structured
 * notifications from push payloads. Title and body are taken from the
 * notification part of the message when present, otherwise from the data payload.
 *
 * Supported FCM data-payload keys:
 *   title, body, tag, category (info|success|warn|urgent),
 *   url  — tap opens this URL via ACTION_VIEW
 *   ongoing  — "true" → live-session notification (not dismissible until cancelled)
 *   sticky   — "true" → sticky notification (not auto-dismissed on tap)
 *   image_url — large image displayed via BigPictureStyle
 *   actions  — JSON array [{label,url},…]; up to 3 tap-able action buttons
 *   reply_label — user-visible label for the inline-reply button
 *   cancel   — "true" + tag → cancel the target notification by tag, then stop
 *   timeout_ms — auto-dismiss after N milliseconds
 *   progress — "0"–"100" → progress bar value; "-1" → indeterminate
 *   silent   — "true" → suppress sound/vibration for this message
 *   choices  — JSON array of label strings → quick-reply choice chips
 */
class ArgusFcmService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Log.d(TAG, "FCM token refreshed")
        CoroutineScope(Dispatchers.IO).launch {
            registerFcmToken(applicationContext, token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val d = message.data

        val title = message.notification?.title ?: d["title"] ?: "Argus"
        val body  = message.notification?.body  ?: d["body"]  ?: ""
        val tag      = d["tag"]
        val category = d["category"] ?: "info"

        // ── Cancel command (no notification fired — just cancel the tag) ──
        if (d["cancel"] == "true" && tag != null) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(tag.hashCode())
            return
        }

        if (body.isEmpty()) return
        showNotification(applicationContext, title, body, category, d)
    }

    private fun showNotification(ctx: Context, title: String, body: String, category: String, d: Map<String, String>) {
        ensureChannels(ctx)
        val nm = ctx.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val tag        = d["tag"]
        val notifId    = tag?.hashCode() ?: System.currentTimeMillis().toInt()
        val isOngoing  = d["ongoing"] == "true"
        val isSticky   = d["sticky"]  == "true"
        val isSilent   = d["silent"]  == "true"
        val url        = d["url"]
        val imageUrl   = d["image_url"]
        val replyLabel = d["reply_label"]
        val progress   = d["progress"]
        val timeoutMs  = d["timeout_ms"]?.toLongOrNull()

        val channelId = if (isOngoing) CHANNEL_LIVE_ID else CHANNEL_ID

        val tapIntent = if (url != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        } else {
            Intent(ctx, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_SINGLE_TOP }
        }
        val pi = PendingIntent.getActivity(ctx, notifId, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val color = when (category) {
            "success" -> 0xFF4CAF50.toInt()
            "urgent"  -> 0xFFFF5252.toInt()
            "warn"    -> 0xFFFF9800.toInt()
            else      -> 0xFFC15F3C.toInt()
        }

        val builder = NotificationCompat.Builder(ctx, channelId)
            .setSmallIcon(R.drawable.ic_argus_notif)
            .setContentTitle(title)
            .setContentText(body)
            .setColor(color)
            .setAutoCancel(!isOngoing && !isSticky)
            .setOngoing(isOngoing)
            .setContentIntent(pi)
            .setPriority(if (category == "urgent") NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setSilent(isSilent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))

        // ── BigPictureStyle for image_url ──────────────────────────────
        var imageLoad: Job? = null
        if (imageUrl != null) {
            // Load the image asynchronously and post the notification once it is ready. It starts
            // at the end, once the builder holds the progress, actions, reply and timeout too.
            imageLoad = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
                try {
                    @Suppress("DEPRECATION")
                    val bmp = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                    val bigStyle = NotificationCompat.BigPictureStyle()
                        .bigPicture(bmp)
                        .bigLargeIcon(null as Bitmap?)
                    nm.notify(notifId, builder.setStyle(bigStyle).build())
                } catch (e: Exception) {
                    // Without the image, the notification is posted with its text style.
                    Log.w(TAG, "Image load failed: ${e.message}")
                    nm.notify(notifId, builder.build())
                }
            }
        }

        // ── Progress bar for ongoing live sessions ─────────────────────
        if (progress != null) {
            val pct = progress.toIntOrNull() ?: -1
            if (pct < 0) {
                builder.setProgress(0, 0, true) // indeterminate
            } else {
                builder.setProgress(100, pct, false)
            }
        }

        // ── Action buttons (JSON array of {label,url}) ──────────────────
        val actionsJson = d["actions"]
        if (actionsJson != null) {
            try {
                val arr = JSONArray(actionsJson)
                val max = minOf(arr.length(), 3) // at most 3 action buttons
                for (i in 0 until max) {
                    val obj = arr.getJSONObject(i)
                    val actionLabel = obj.optString("label", "Action")
                    val actionUrl   = obj.optString("url", "")
                    val actionIntent = if (actionUrl.isNotEmpty()) {
                        Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                    } else {
                        Intent(ctx, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_SINGLE_TOP }
                    }
                    val actionPi = PendingIntent.getActivity(ctx, notifId + i + 1, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    builder.addAction(NotificationCompat.Action.Builder(0, actionLabel, actionPi).build())
                }
            } catch (e: Exception) {
                Log.w(TAG, "Actions parse error: ${e.message}")
            }
        }

        // ── Inline reply button ────────────────────────────────────────
        if (replyLabel != null) {
            val remoteInput = RemoteInput.Builder(KEY_REPLY_TEXT)
                .setLabel(replyLabel)
                .build()
            val replyIntent = Intent(ACTION_REPLY, null, ctx, ArgusNotifReceiver::class.java).apply {
                putExtra(EXTRA_TAG, tag ?: "default")
            }
            val replyPi = PendingIntent.getBroadcast(ctx, notifId + 10, replyIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val replyAction = NotificationCompat.Action.Builder(0, replyLabel, replyPi)
                .addRemoteInput(remoteInput)
                .build()
            builder.addAction(replyAction)
        }

        // ── Choices as quick-reply buttons (JSON array of strings) ─────
        val choicesJson = d["choices"]
        if (choicesJson != null) {
            try {
                val arr = JSONArray(choicesJson)
                val ri = RemoteInput.Builder(KEY_REPLY_TEXT)
                    .setLabel("Reply")
                    .setChoices(Array(arr.length()) { arr.getString(it) })
                    .build()
                val ci = Intent(ACTION_REPLY, null, ctx, ArgusNotifReceiver::class.java).apply { putExtra(EXTRA_TAG, tag ?: "default") }
                val cpi = PendingIntent.getBroadcast(ctx, notifId + 20, ci, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                builder.addAction(NotificationCompat.Action.Builder(0, "Reply", cpi).addRemoteInput(ri).setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY).build())
            } catch (e: Exception) {
                Log.w(TAG, "Choices parse error: ${e.message}")
            }
        }

        // ── Auto-dismiss timeout ───────────────────────────────────────
        if (timeoutMs != null) builder.setTimeoutAfter(timeoutMs)

        // With an image, the notification is posted by the image loader instead
        if (imageUrl == null) nm.notify(notifId, builder.build()) else imageLoad?.start()
    }

    companion object {
        private const val TAG = "ArgusFcm"
        const val CHANNEL_ID  = "argus_push"
        const val CHANNEL_LIVE_ID = "argus_live"
        private const val CHANNEL_NAME = "Argus Notifications"
        private const val CHANNEL_LIVE_NAME = "Argus Live Sessions"

        /**
         * Fetches the current FCM token and posts it to the server.
         */
        fun ensureTokenRegistered(context: Context) {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    Log.d(TAG, "FCM token fetched for registration")
                    CoroutineScope(Dispatchers.IO).launch {
                        registerFcmToken(context, token)
                    }
                }
                .addOnFailureListener { e ->
                    Log.w(TAG, "Failed to fetch FCM token: ${e.message}")
                }
        }

        fun ensureChannels(context: Context) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
                )
            }
            if (nm.getNotificationChannel(CHANNEL_LIVE_ID) == null) {
                // Low importance: no heads-up banner, no sound, but still visible in shade
                nm.createNotificationChannel(
                    NotificationChannel(CHANNEL_LIVE_ID, CHANNEL_LIVE_NAME, NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
    }
}

private const val TAG = "ArgusFcm"

fun registerFcmToken(context: Context, token: String) {
    val prefs   = AppPrefs(context)
    val baseUrl = prefs.apiBaseUrl.trimEnd('/')
    val apiToken = prefs.sessionsApiToken
    if (baseUrl.isEmpty() || apiToken.isEmpty()) {
        Log.w(TAG, "Skipping token registration — baseUrl or apiToken not set")
        return
    }
    try {
        val url  = URL("$baseUrl/argus-api/fcm-token")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Authorization", "Bearer $apiToken")
        conn.setRequestProperty("Content-Type",  "application/json")
        conn.doOutput      = true
        conn.connectTimeout = 10_000
        conn.readTimeout    = 10_000
        OutputStreamWriter(conn.outputStream).use {
            it.write("""{"token":"$token","device_id":"argus-android"}""")
        }
        Log.d(TAG, "FCM token registered: HTTP ${conn.responseCode}")
        conn.disconnect()
    } catch (e: Exception) {
        Log.w(TAG, "FCM token registration failed: ${e.message}")
    }
}

// ── Notification action constants ─────────────────────────────────────────────

const val ACTION_REPLY  = "network.domian.argus.ACTION_REPLY"
const val ACTION_BUTTON = "network.domian.argus.ACTION_BUTTON"
const val EXTRA_TAG     = "argus_tag"
const val EXTRA_URL     = "argus_url"
const val KEY_REPLY_TEXT = "argus_reply_text"
