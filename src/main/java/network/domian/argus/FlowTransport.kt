package network.domian.argus

import java.io.BufferedWriter
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * The direct Flow link to one peer: a TCP connection carrying [FlowWire] messages, one JSON
 * object per line. The dialer sends `hello` with its pairing token; the listener answers
 * `hello-ack`, ok only when the tokens match. Frames after pairing go to [onFrame].
 */
class FlowTransport(
    private val selfId: String,
    private val deviceName: String,
    private val versionName: String,
    private val pairingToken: String,
    private val localSide: String,
    private val screenW: Int,
    private val screenH: Int,
    private val onFrame: (JSONObject) -> Unit,
    private val onState: (State) -> Unit,
) {
    enum class State { PAIRED, CONNECTING, REJECTED, DISCONNECTED }

    private val _state = MutableStateFlow(State.DISCONNECTED)
    val state: StateFlow<State> get() = _state

    private val seq = AtomicLong(0)
    @Volatile private var server: ServerSocket? = null
    @Volatile private var socket: Socket? = null
    @Volatile private var out: BufferedWriter? = null
    // Writes leave the caller's (UI) thread and keep their order.
    private val writer = Executors.newSingleThreadExecutor()

    fun nextSeq(): Long = seq.incrementAndGet()

    /** Listen on [port] and take each peer that dials in, one at a time, until [stop]. */
    fun startHost(port: Int) {
        setState(State.CONNECTING)
        val ss = try { ServerSocket(port) } catch (e: Exception) { setState(State.DISCONNECTED); return }
        server = ss
        thread(name = "flow-host", isDaemon = true) {
            while (true) run(try { ss.accept() } catch (e: Exception) { break }, dialer = false)
            setState(State.DISCONNECTED)
        }
    }

    /** Dial [host]:[port], and again every 3 s after a failed dial or an ended session, until [stop]. */
    fun startPeer(host: String, port: Int) {
        setState(State.CONNECTING)
        thread(name = "flow-peer", isDaemon = true) {
            while (!writer.isShutdown) {
                val s = try { Socket(host, port) } catch (e: Exception) { null }
                if (s == null) setState(State.DISCONNECTED) else run(s, dialer = true)
                Thread.sleep(3_000)
            }
        }
    }

    private fun run(s: Socket, dialer: Boolean) {
        socket = s
        try {
            out = s.getOutputStream().bufferedWriter()
            if (dialer) write(FlowWire.hello(nextSeq(), selfId, deviceName, versionName, pairingToken, screenW, screenH))
            val reader = s.getInputStream().bufferedReader()
            while (true) {
                val frame = JSONObject(reader.readLine() ?: break)
                when {
                    _state.value == State.PAIRED -> onFrame(frame)
                    !dialer && FlowWire.type(frame) == FlowWire.HELLO -> {
                        val ok = frame.optString("token") == pairingToken
                        write(FlowWire.helloAck(nextSeq(), selfId, ok, localSide, opposite(localSide),
                            if (ok) null else "pairing token mismatch"))
                        if (!ok) { setState(State.REJECTED); break }
                        setState(State.PAIRED)
                    }
                    dialer && FlowWire.type(frame) == FlowWire.HELLO_ACK -> {
                        if (!frame.optBoolean("ok")) { setState(State.REJECTED); break }
                        setState(State.PAIRED)
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            try { s.close() } catch (e: Exception) {}
            if (_state.value != State.REJECTED) setState(State.DISCONNECTED)
        }
    }

    @Synchronized private fun write(o: JSONObject) {
        val w = out ?: return
        w.write(o.toString()); w.write("\n"); w.flush()
    }

    fun send(o: JSONObject) {
        writer.execute { try { write(o) } catch (e: Exception) { try { socket?.close() } catch (_: Exception) {} } }
    }

    fun stop() {
        try { server?.close() } catch (e: Exception) {}
        try { socket?.close() } catch (e: Exception) {}
        writer.shutdown()
    }

    private fun setState(s: State) {
        if (_state.value == s) return
        _state.value = s
        onState(s)
    }

    companion object {
        fun opposite(side: String): String = if (side == "left") "right" else "left"
    }
}
