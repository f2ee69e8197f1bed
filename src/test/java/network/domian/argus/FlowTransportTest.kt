package network.domian.argus

import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import network.domian.argus.FlowTransport.State
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowTransportTest {

    private class Side(token: String, side: String) {
        val frames = LinkedBlockingQueue<JSONObject>()
        val states = LinkedBlockingQueue<State>()
        val t = FlowTransport("dev#$side", "Dev", "1", token, side, 1080, 2400, { frames.add(it) }, { states.add(it) })
    }

    /** Starts a listener and a dialer on a free loopback port. */
    private fun link(hostToken: String, peerToken: String): Pair<Side, Side> {
        val port = ServerSocket(0).use { it.localPort }
        val host = Side(hostToken, "right"); val peer = Side(peerToken, "left")
        host.t.startHost(port); peer.t.startPeer("127.0.0.1", port)
        return host to peer
    }

    private fun awaitState(s: Side, want: State) {
        val end = System.currentTimeMillis() + 5000
        while (s.t.state.value != want && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(want, s.t.state.value)
    }

    @Test fun sameTokenPairsCarriesFramesAndAClosedPeerDisconnects() {
        val (host, peer) = link("secret", "secret")
        awaitState(host, State.PAIRED); awaitState(peer, State.PAIRED)

        // the hello exchange is not handed on; the first frame each side sees is the other's send
        peer.t.send(FlowWire.keyDown(peer.t.nextSeqPublic(), 29, 97, 0))
        val kd = host.frames.poll(5, SECONDS)!!
        assertEquals(listOf("kd", 29, 97), listOf(FlowWire.type(kd), kd.getInt("keycode"), kd.getInt("unicode")))
        host.t.send(FlowWire.edgeEnter(host.t.nextSeqPublic(), "left", 0.25))
        val enter = peer.frames.poll(5, SECONDS)!!
        assertEquals(listOf("edge-enter", 0.25), listOf(FlowWire.type(enter), enter.getDouble("entryY")))

        peer.t.stop()
        awaitState(host, State.DISCONNECTED)
        assertEquals(listOf(State.CONNECTING, State.PAIRED, State.DISCONNECTED), host.states.toList())
        host.t.stop()
    }

    @Test fun differentTokensAreRejectedOnBothSidesAndStayRejected() {
        val (host, peer) = link("secret", "other")
        awaitState(host, State.REJECTED); awaitState(peer, State.REJECTED)
        Thread.sleep(200)
        assertEquals(listOf(State.CONNECTING, State.REJECTED), host.states.toList())
        assertEquals(listOf(State.CONNECTING, State.REJECTED), peer.states.toList())
        assertEquals(0, host.frames.size + peer.frames.size)
        host.t.stop(); peer.t.stop()
    }
}
