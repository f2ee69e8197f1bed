package network.domian.argus

import android.view.View
import android.view.ViewGroup
import java.net.ServerSocket
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Flow in the real MainActivity: the peer is found through the server, pairs (again after a refused token), and its keys reach the active pane. */
@RunWith(RobolectricTestRunner::class)
class FlowControllerTest : AppHostTest() {

    private val hash = MessageDigest.getInstance("SHA-256").digest("tok".toByteArray()).joinToString("") { "%02x".format(it) }

    @Test fun aPeerFoundThroughTheServerPairsAndTypesIntoTheActivePane() {
        prefs.flowEnabled = true
        prefs.flowKeyboardEnabled = true
        prefs.flowPairingToken = "tok"
        prefs.flowDeviceName = "tab"
        prefs.flowPort = ServerSocket(0).use { it.localPort }
        val discovery = FlowDiscovery(stub.url(), "", "", "")
        runBlocking { discovery.register("zz#peer", "127.0.0.1", 1, "Peer", "1", hash) }

        val a = main(PaneState(prefs.terminalEndpoint + "?arg=work", type = PaneType.TERMINAL))
        // the app registered itself and the peer's listing names it; the lower id listens
        waitFor("the app's registration") { runBlocking { discovery.peers("zz#peer") }.any { it.deviceId.startsWith("tab#") } }

        // a wrong token is refused, and the app still takes the peer that dials next
        val refused = FlowTransport("zz#peer", "Peer", "1", "other", "left", 1080, 2400, {}, {}).apply { startPeer("127.0.0.1", prefs.flowPort) }
        waitFor("the refusal") { refused.state.value == FlowTransport.State.REJECTED }
        refused.stop()
        val frames = java.util.Collections.synchronizedList(mutableListOf<String>())
        val peer = FlowTransport("zz#peer", "Peer", "1", "tok", "left", 1080, 2400, { frames.add(FlowWire.type(it)) }, {})
        peer.startPeer("127.0.0.1", prefs.flowPort)
        waitFor("pairing") { peer.state.value == FlowTransport.State.PAIRED }
        peer.send(FlowWire.edgeEnter(peer.nextSeq(), "left", 0.5))
        peer.send(FlowWire.keyDown(peer.nextSeq(), 29, 'a'.code, 0))
        val pane = a.panes.single()
        waitFor("the key") { shadowOf(pane.webView).lastEvaluatedJavascript == "window.term && window.term.input(\"a\", true)" }

        // focus lost while flowed in: back to local, and the peer is told with an edge-exit
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        val cursor = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FlowCursorView>().single()
        assertEquals(View.VISIBLE, cursor.visibility)
        a.onWindowFocusChanged(false)
        waitFor("the peer's edge-exit") { "edge-exit" in frames }
        assertEquals(View.GONE, cursor.visibility)
        // the peer reclaims control while its cursor is here: its edge-exit ends the flow-in
        a.onWindowFocusChanged(true)
        peer.send(FlowWire.edgeEnter(peer.nextSeq(), "left", 0.5))
        waitFor("the flow-in") { cursor.visibility == View.VISIBLE }
        peer.send(FlowWire.edgeExit(peer.nextSeq()))
        waitFor("the flow-in's end") { cursor.visibility == View.GONE }
        peer.stop()
        controller.destroy()
    }

    @Test fun theAppDialsAgainAfterARefusedTokenAndRePairs() {
        prefs.flowEnabled = true
        prefs.flowPairingToken = "tok"
        prefs.flowDeviceName = "tab"
        val port = ServerSocket(0).use { it.localPort }
        // the peer's id is the lower, so the app dials
        runBlocking { FlowDiscovery(stub.url(), "", "", "").register("aa#peer", "127.0.0.1", port, "Peer", "1", hash) }
        val flow = main().flowController!!
        val refusing = FlowTransport("aa#peer", "Peer", "1", "other", "left", 1080, 2400, {}, {}).apply { startHost(port) }
        waitFor("the refusal") { flow.connectionStateText() == "Pairing rejected" }
        refusing.stop()
        waitFor("the port") { runCatching { ServerSocket(port).close() }.isSuccess }
        val peer = FlowTransport("aa#peer", "Peer", "1", "tok", "left", 1080, 2400, {}, {}).apply { startHost(port) }
        waitFor("the re-pairing") { flow.connectionStateText() == "Paired" }
        peer.stop()
        controller.destroy()
    }
}
