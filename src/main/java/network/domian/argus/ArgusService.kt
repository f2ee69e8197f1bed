/*
 * Keeps a foreground service running with an ongoing low-importance notification that shows how
 * many panes are active and offers Focus, Reload all and Close actions. Callers use the companion:
 * start and update both send a foreground-service intent carrying the count, and each such intent
 * reaches onStartCommand, which re-posts the notification under the same id so it replaces the old
 * one. onCreate creates the channel before startForeground because the notification is built on
 * that channel. A Close tap sends ACTION_CLOSE back to this service, which then stops itself.
 */
package network.domian.argus

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat

/**
 * Foreground service that keeps Argus panes alive while the app is in the
 * background, showing an ongoing notification with the active pane count.
 */
class ArgusService : Service() {

    companion object {
        const val CHANNEL_ID    = "argus_panes"
        const val NOTIF_ID      = 1
        const val EXTRA_PANE_COUNT = "pane_count"
        /** The notification's Close action: stops this service. */
        const val ACTION_CLOSE = "network.domian.argus.ACTION_CLOSE"
        /** The notification's Reload all action: MainActivity reloads every pane. */
        const val ACTION_RELOAD_ALL = "network.domian.argus.ACTION_RELOAD_ALL"

        fun start(context: android.content.Context, paneCount: Int) {
            val intent = Intent(context, ArgusService::class.java).apply {
                putExtra(EXTRA_PANE_COUNT, paneCount)
            }
            context.startForegroundService(intent)
        }

        /**
         * Calling startForegroundService on a service that is already running only delivers
         * another onStartCommand, which is how the new count reaches the notification.
         */
        fun update(context: android.content.Context, paneCount: Int) {
            start(context, paneCount)
        }

        fun stop(context: android.content.Context) {
            context.stopService(Intent(context, ArgusService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createChannel()
        // The count of 1 here is a placeholder: with start(ctx, 3), onCreate first shows "1 pane
        // active" and onStartCommand then replaces it with "3 panes active".
        startForeground(NOTIF_ID, buildNotification(1))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Close returns START_NOT_STICKY so the system does not recreate the service it just
        // stopped; other intents return START_STICKY, and a sticky restart may pass a null intent.
        if (intent?.action == ACTION_CLOSE) { stopSelf(); return START_NOT_STICKY }
        // A null intent or a missing extra both fall back to a count of 1.
        val paneCount = intent?.getIntExtra(EXTRA_PANE_COUNT, 1) ?: 1
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.notify(NOTIF_ID, buildNotification(paneCount))
        return START_STICKY
    }

    private fun createChannel() {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Argus Panes",
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = "Keeps Argus panes alive while the app is in the background."
            setShowBadge(false)
        }
        nm.createNotificationChannel(channel)
    }

    private fun buildNotification(paneCount: Int): Notification {
        // Distinct request codes 0, 1 and 2 keep these as three separate PendingIntents. Reload all
        // reaches the running MainActivity (onNewIntent); Close stops this service.
        val openPending = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val reloadAllPending = PendingIntent.getActivity(
            this, 1,
            Intent(this, MainActivity::class.java).setAction(ACTION_RELOAD_ALL)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE,
        )
        val closePending = PendingIntent.getService(
            this, 2,
            Intent(this, ArgusService::class.java).setAction(ACTION_CLOSE),
            PendingIntent.FLAG_IMMUTABLE,
        )

        // The compact-view indices 0, 1 and 2 refer to the actions in the order they are added:
        // Focus, Reload all, Close.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_argus_notif)
            .setContentTitle("Argus")
            .setContentText("$paneCount pane${if (paneCount == 1) "" else "s"} active")
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2),
            )
            .addAction(R.drawable.ic_add, "Focus", openPending)
            .addAction(R.drawable.ic_reload, "Reload all", reloadAllPending)
            .addAction(R.drawable.ic_close, "Close", closePending)
            .setOngoing(true)
            .build()
    }
}
