package network.domian.argus

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val nm get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    // path, Authorization and body of each request the server gets
    private val posts = LinkedBlockingQueue<Triple<String, String?, String>>()
    private lateinit var server: HttpServer

    @Before fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                posts.add(Triple(ex.requestURI.path, ex.requestHeaders.getFirst("Authorization"),
                    ex.requestBody.readBytes().decodeToString()))
                ex.sendResponseHeaders(200, -1); ex.close()
            }
            start()
        }
        AppPrefs(app).apply { apiBaseUrl = "http://127.0.0.1:${server.address.port}/"; sessionsApiToken = "tok" }
    }

    @After fun tearDown() = server.stop(0)

    private fun next() = posts.poll(10, TimeUnit.SECONDS)!!

    private fun fcm() = Robolectric.buildService(ArgusFcmService::class.java).create().get()

    private fun push(vararg kv: Pair<String, String>) =
        fcm().onMessageReceived(RemoteMessage(Bundle().apply { kv.forEach { putString(it.first, it.second) } }))

    @Test fun tokenIsPostedWithBearerOnlyWhenBaseUrlAndTokenAreSet() {
        fcm().onNewToken("fcm-1")
        val (path, auth, body) = next()
        assertEquals("/argus-api/fcm-token", path)
        assertEquals("Bearer tok", auth)
        assertEquals("""{"token":"fcm-1","device_id":"argus-android"}""", body)

        val prefs = AppPrefs(app)
        prefs.sessionsApiToken = ""
        registerFcmToken(app, "fcm-2")
        prefs.sessionsApiToken = "tok"; prefs.baseUrl = ""; prefs.apiBaseUrl = ""
        registerFcmToken(app, "fcm-3")
        assertTrue(posts.isEmpty())

        // at start-up, with no Firebase project answering, the token fetch fails into the log
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "network.domian.argus.firebaseinitprovider")
        ArgusFcmService.ensureTokenRegistered(app)
        val end = System.currentTimeMillis() + 20_000
        while (ShadowLog.getLogsForTag("ArgusFcm").none { it.msg.startsWith("Failed to fetch FCM token") }) {
            assertTrue(System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertTrue(posts.isEmpty())
    }

    @Test fun dataMessagesPostAndCancelNotificationsAndAReplyReachesTheServer() {
        push("title" to "Build", "body" to "done", "tag" to "b1", "reply_label" to "Answer")
        val n = nm.getNotification("b1".hashCode())
        assertEquals("Build", n.extras.getString("android.title"))
        assertEquals("done", n.extras.getCharSequence("android.text").toString())

        // the system fills the reply action's RemoteInput and sends its broadcast
        val action = n.actions.single { it.title == "Answer" }
        val reply = Intent(shadowOf(action.actionIntent).savedIntent)
        assertEquals(ArgusNotifReceiver::class.java.name, reply.component?.className) // explicit, or no delivery
        android.app.RemoteInput.addResultsToIntent(action.remoteInputs, reply,
            Bundle().apply { putCharSequence(KEY_REPLY_TEXT, "yes") })
        app.sendBroadcast(reply)
        shadowOf(Looper.getMainLooper()).idle()
        val (path, auth, body) = next()
        assertEquals("/argus-api/notify/reply", path)
        assertEquals("Bearer tok", auth)
        assertEquals("""{"tag":"b1","text":"yes"}""", body)

        push("cancel" to "true", "tag" to "b1")
        assertEquals(0, nm.size())
        push("title" to "Empty", "body" to "")
        assertEquals(0, nm.size())
    }

    @Test fun serviceNotificationCountsPanesAndItsActionsOpenMain() {
        ArgusService.start(app, 3)
        Robolectric.buildService(ArgusService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val n = nm.getNotification(ArgusService.NOTIF_ID)
        assertEquals("3 panes active", n.extras.getCharSequence("android.text").toString())
        assertEquals(3, n.actions.size)
        n.actions.forEach {
            val pi = shadowOf(it.actionIntent)
            assertTrue(pi.isActivityIntent)
            assertEquals(MainActivity::class.java.name, pi.savedIntent.component!!.className)
        }
    }

    @Test fun tileIsAnInactiveArgusButtonAndAClickOpensMain() {
        val tile = Robolectric.buildService(ArgusTileService::class.java).create().get()
        tile.onStartListening()
        assertEquals("Argus", tile.qsTile.label)
        assertEquals(android.service.quicksettings.Tile.STATE_INACTIVE, tile.qsTile.state)

        // the system's QS service receives the PendingIntent and sends it
        val qs = Class.forName("android.service.quicksettings.IQSService")
        ReflectionHelpers.setField(tile, "mService", java.lang.reflect.Proxy.newProxyInstance(qs.classLoader, arrayOf(qs)) { _, m, a ->
            if (m.name == "startActivity") (a[1] as PendingIntent).send(); null
        })
        tile.onClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
