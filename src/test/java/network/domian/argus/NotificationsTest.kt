/*
 * Tests the notification paths: the FCM token post, data pushes that post or cancel notifications,
 * the inline reply, the service notification and the quick settings tile. setUp makes the stub
 * require a Bearer token and gives the prefs the same token and the stub as API base, so records
 * appear only for correctly authorised calls. Services are built with Robolectric. Posted
 * notifications are read back by id from the shadow NotificationManager, where a push uses the
 * hash code of its tag as the id.
 */
package network.domian.argus

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class NotificationsTest : AppHostTest() {

    /**
     * A getter, so each use takes the shadow of the current system service.
     */
    private val nm get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Before fun setUp() {
        stub.token = "tok"
        prefs.apply { apiBaseUrl = stub.url() + "/"; sessionsApiToken = "tok" }
    }

    /** Waits for the first record the stub keeps in [list] (it records only calls with the right Bearer). */
    private fun first(list: List<JsonObject>): JsonObject {
        // Polls every 20 ms for up to ten seconds and fails the test at the deadline; reads hold
        // the stub's lock because records are added from another thread.
        val end = System.currentTimeMillis() + 10_000
        while (synchronized(stub) { list.isEmpty() }) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(20) }
        // single() also fails if more than one record arrived.
        return synchronized(stub) { list.single() }
    }

    private fun fcm() = Robolectric.buildService(ArgusFcmService::class.java).create().get()

    private fun push(vararg kv: Pair<String, String>) =
        fcm().onMessageReceived(RemoteMessage(Bundle().apply { kv.forEach { putString(it.first, it.second) } }))

    @Test fun tokenIsPostedWithBearerOnlyWhenBaseUrlAndTokenAreSet() {
        fcm().onNewToken("fcm-1")
        // The posted body carries the new token and the fixed device id.
        assertEquals("""{"token":"fcm-1","device_id":"argus-android"}""", first(stub.fcmTokens).toString())

        val prefs = AppPrefs(app)
        prefs.sessionsApiToken = ""
        // Neither call may post, since the first lacks the API token and the second the base URLs,
        // so the count stays at the one record from onNewToken.
        registerFcmToken(app, "fcm-2")
        prefs.sessionsApiToken = "tok"; prefs.baseUrl = ""; prefs.apiBaseUrl = ""
        registerFcmToken(app, "fcm-3")
        assertEquals(1, stub.fcmTokens.size)
    }

    @Test fun dataMessagesPostAndCancelNotificationsAndAReplyReachesTheServer() {
        push("title" to "Build", "body" to "done", "tag" to "b1", "reply_label" to "Answer")
        // Pushes are posted under the hash code of their tag, so "b1" can be looked up directly.
        val n = nm.getNotification("b1".hashCode())
        assertEquals("Build", n.extras.getString("android.title"))
        assertEquals("done", n.extras.getCharSequence("android.text").toString())

        // the system fills the reply action's RemoteInput and sends its broadcast
        val action = n.actions.single { it.title == "Answer" }
        // Copies the intent saved in the action's PendingIntent so that reply results can be added
        // to the copy.
        val reply = Intent(shadowOf(action.actionIntent).savedIntent)
        assertEquals(ArgusNotifReceiver::class.java.name, reply.component?.className) // explicit, or no delivery
        android.app.RemoteInput.addResultsToIntent(action.remoteInputs, reply,
            Bundle().apply { putCharSequence(KEY_REPLY_TEXT, "yes") })
        app.sendBroadcast(reply)
        shadowOf(Looper.getMainLooper()).idle()
        // The reply reaches the server with the notification's tag and the typed text.
        assertEquals("""{"tag":"b1","text":"yes"}""", first(stub.replies).toString())
        // the broadcast stays open (goAsync) while the post runs, so the process is kept for it
        assertTrue(shadowOf(shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<ArgusNotifReceiver>().single()).wentAsync())

        // A cancel push removes the tagged notification, and a push with an empty body posts
        // nothing.
        push("cancel" to "true", "tag" to "b1")
        assertEquals(0, nm.size())
        push("title" to "Empty", "body" to "")
        assertEquals(0, nm.size())
    }

    @Test fun serviceNotificationCountsPanesAndItsActionsFocusReloadAndClose() {
        val main = main(*Array(3) { PaneState(stub.url() + "/?folder=/w$it") })
        val service = Robolectric.buildService(ArgusService::class.java,
            generateSequence { shadowOf(app).nextStartedService }.last()).create().startCommand(0, 1)
        val n = nm.getNotification(ArgusService.NOTIF_ID)
        assertEquals("3 panes active", n.extras.getCharSequence("android.text").toString())
        // The three actions are destructured in order: focus, reload, close.
        val (focus, reload, close) = n.actions.map { shadowOf(it.actionIntent) }
        listOf(focus, reload).forEach {
            assertTrue(it.isActivityIntent)
            assertEquals(MainActivity::class.java.name, it.savedIntent.component!!.className)
        }
        // Reload all reloads each pane of the running activity; Close stops the service
        controller.newIntent(reload.savedIntent)
        main.panes.forEach { assertEquals(1, shadowOf(it.webView).reloadInvocations) }
        assertTrue(close.isServiceIntent)
        service.withIntent(close.savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test fun anImagePushKeepsItsActionsAndProgressAndAFailedImageStillPosts() {
        val png = java.io.File.createTempFile("argus", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            deleteOnExit()
        }
        // The second pass points at a file that does not exist, so its image fails to load, yet
        // the notification must still post with the same actions, progress and timeout.
        for ((tag, image) in listOf("img" to png.toURI().toString(), "gone" to png.toURI().toString() + ".none")) {
            push("body" to "b", "tag" to tag, "image_url" to image, "progress" to "40", "timeout_ms" to "60000",
                "actions" to """[{"label":"Open","url":"https://a.example"}]""", "reply_label" to "Answer")
            waitFor("the $tag notification") { nm.getNotification(tag.hashCode()) != null }
            val n = nm.getNotification(tag.hashCode())
            // Custom actions come before the reply action.
            assertEquals(listOf("Open", "Answer"), n.actions.map { it.title.toString() })
            assertEquals(40, n.extras.getInt("android.progress"))
            assertEquals(60000L, n.timeoutAfter)
        }
        // Only the readable image adds a picture extra.
        assertTrue(nm.getNotification("img".hashCode()).extras.containsKey("android.picture"))
    }

    @Test fun tileIsAnInactiveArgusButtonAndAClickOpensMain() {
        val tile = Robolectric.buildService(ArgusTileService::class.java).create().get()
        tile.onStartListening()
        assertEquals("Argus", tile.qsTile.label)
        assertEquals(android.service.quicksettings.Tile.STATE_INACTIVE, tile.qsTile.state)

        // the system's QS service receives the PendingIntent and sends it
        val qs = Class.forName("android.service.quicksettings.IQSService")
        // Sets the tile's service field to a proxy whose startActivity sends the PendingIntent it
        // is given, as the system's QS service would; every call returns null.
        ReflectionHelpers.setField(tile, "mService", java.lang.reflect.Proxy.newProxyInstance(qs.classLoader, arrayOf(qs)) { _, m, a ->
            if (m.name == "startActivity") (a[1] as PendingIntent).send(); null
        })
        tile.onClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
