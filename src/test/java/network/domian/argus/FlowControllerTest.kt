package network.domian.argus

import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import java.net.ServerSocket
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import network.domian.argus.stub.StubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Flow in the real MainActivity: the peer is found through the server, pairs, and its keys reach the active pane. */
@RunWith(RobolectricTestRunner::class)
class FlowControllerTest {

    private lateinit var stub: StubServer

    @Before fun setUp() { stub = StubServer.start() }
    @After fun tearDown() = stub.stop()

    private fun idleUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
    }

    @Test fun aPeerFoundThroughTheServerPairsAndTypesIntoTheActivePane() {
        val prefs = AppPrefs(RuntimeEnvironment.getApplication())
        prefs.baseUrl = stub.url()
        prefs.firstRunComplete = true
        prefs.flowEnabled = true
        prefs.flowKeyboardEnabled = true
        prefs.flowPairingToken = "tok"
        prefs.flowDeviceName = "tab"
        prefs.flowPort = ServerSocket(0).use { it.localPort }
        prefs.savePanes(listOf(PaneState(prefs.terminalEndpoint + "?arg=work", type = PaneType.TERMINAL)))
        val hash = MessageDigest.getInstance("SHA-256").digest("tok".toByteArray()).joinToString("") { "%02x".format(it) }
        val discovery = FlowDiscovery(stub.url(), "", "", "")
        runBlocking { discovery.register("zz#peer", "127.0.0.1", 1, "Peer", "1", hash) }

        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "network.domian.argus.firebaseinitprovider")
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the app registered itself and the peer's listing names it; the lower id listens
        idleUntil("the app's registration") { runBlocking { discovery.peers("zz#peer") }.any { it.deviceId.startsWith("tab#") } }

        val peer = FlowTransport("zz#peer", "Peer", "1", "tok", "left", 1080, 2400, {}, {})
        peer.startPeer("127.0.0.1", prefs.flowPort)
        idleUntil("pairing") { peer.state.value == FlowTransport.State.PAIRED }
        peer.send(FlowWire.edgeEnter(peer.nextSeqPublic(), "left", 0.5))
        peer.send(FlowWire.keyDown(peer.nextSeqPublic(), 29, 'a'.code, 0))
        val pane = a.panes.single()
        idleUntil("the key") { shadowOf(pane.webView).lastEvaluatedJavascript == "window.term && window.term.input(\"a\", true)" }
        peer.stop()
    }
}
