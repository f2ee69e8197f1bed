/*
 * Shares this device's pointer and keyboard with one LAN peer. start() runs an IO coroutine loop
 * that re-registers with a discovery service every 5 s. While no transport exists, it connects to
 * the first matching peer, listening or dialing depending on which device ID sorts lower. Captured
 * pointer deltas move a local virtual cursor until it crosses the configured peer edge while
 * paired; then pointer, scroll and key input is sent as wire frames. Incoming frames run on the UI
 * thread: an edge-enter starts injecting peer input at a tracked cursor, and edge-exit, transport
 * loss, focus loss, touch escape or stop() return the mode to LOCAL.
 */
package network.domian.argus

import android.app.Activity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Surface
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Input-sharing (Flow over LAN) controller.
 */
class FlowController(
    private val activity: Activity,
    private val prefs: AppPrefs,
    private val host: FlowHost,
) {
    /**
     * LOCAL drives this screen's virtual cursor, FLOWING_OUT forwards captured input to the peer,
     * and FLOWING_IN injects input received from the peer.
     */
    private enum class Mode { LOCAL, FLOWING_OUT, FLOWING_IN }

    @Volatile private var mode = Mode.LOCAL
    /** Status text ("Disconnected"/"Connecting"/"Paired"/"Pairing rejected"). */
    private var connText = "Disconnected"

    val flowingOut: Boolean get() = mode == Mode.FLOWING_OUT
    fun connectionStateText(): String = connText

    /** Local cursor position in screen px while LOCAL (for edge detection). */
    private var vx = 0f
    private var vy = 0f

    /** Where an incoming cursor-flow started (the edge we flow back out of). */
    private var peerEntryEdge: String = "right"
    /** Cursor position in view px while FLOWING_IN. */
    private var px = 0f
    private var py = 0f

    /**
     * True only between start() and stop(); the capture and escape hooks do nothing while false.
     */
    var started = false; private set
    /**
     * Non-null once a peer has been found; the discovery loop checks it so that only one transport
     * is opened.
     */
    private var transport: FlowTransport? = null
    private var discoveryScope: CoroutineScope? = null

    /**
     * A blank preference counts as "left"; selfSide is always its opposite and is given to the
     * transport as localSide.
     */
    private val peerSide: String get() = prefs.flowPeerSide.ifBlank { "left" }
    private val selfSide: String get() = FlowTransport.opposite(peerSide)

    /**
     * Begin discovering/pairing/brokering. No-op if already started or
     * Flow is disabled in prefs.
     */
    fun start() {
        if (started || !prefs.flowEnabled) return
        started = true
        // The virtual cursor starts centred, e.g. (960, 540) on a 1920×1080 screen.
        vx = host.flowScreenWidth() / 2f
        vy = host.flowScreenHeight() / 2f

        // SupervisorJob keeps one failing child from cancelling the scope; the scope is stored so
        // stop() can cancel the loop.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob()).also { discoveryScope = it }
        val discovery = FlowDiscovery(
            prefs.apiBaseUrl, prefs.sessionsApiToken,
            prefs.cfAccessClientId, prefs.cfAccessClientSecret,
        )
        val selfId = deviceId()
        // Discovery receives only the SHA-256 hex of the pairing token; the plain token is given
        // to the transport alone.
        val tokenHash = sha256(prefs.flowPairingToken)

        ArgusLog.i(TAG, "Flow start — self=$selfId side=$selfSide peerSide=$peerSide port=${prefs.flowPort}")
        // Discovery + brokered wiring: re-register every 5 s, open a transport once a peer shows up.
        scope.launch {
            while (isActive) {
                // The LAN address is re-read on each pass, so a network change is picked up at the
                // next registration.
                val myIp = FlowDiscovery.localIpv4()
                discovery.register(selfId, myIp, prefs.flowPort, prefs.flowDeviceName, "0.111.1-debug", tokenHash)
                if (transport == null) {
                    // A peer needs a non-blank LAN IP and, when a peer device ID is set in prefs,
                    // must have exactly that ID.
                    val peer = discovery.peers(selfId)
                        .firstOrNull { it.lanIp.isNotBlank() && (prefs.flowPeerDeviceId.isBlank() || it.deviceId == prefs.flowPeerDeviceId) }
                    // A stop() during the blocking lookup cancels the scope; no transport is opened then.
                    if (peer != null && isActive) openTransport(selfId, peer)
                }
                // delay is also a cancellation point, so stop() ends the loop here.
                delay(5_000)
            }
        }
        host.flowRunOnUi { host.flowRequestCapture() }
    }

    /**
     * Both sides compare the same two IDs as strings, so exactly one listens: e.g. "a#1" < "b#2"
     * makes "a#1" the listener and "b#2" the dialer.
     */
    private fun openTransport(selfId: String, peer: FlowDiscovery.Peer) {
        val t = FlowTransport(
            selfId = selfId, deviceName = prefs.flowDeviceName,
            versionName = "0.111.1-debug", pairingToken = prefs.flowPairingToken,
            localSide = selfSide, screenW = host.flowScreenWidth(), screenH = host.flowScreenHeight(),
            onFrame = { onFrame(it) }, onState = { onTransportState(it) },
        )
        // Assigned before the connection starts, so the next loop pass sees a transport and does
        // not open another.
        transport = t
        if (selfId < peer.deviceId) {
            ArgusLog.i(TAG, "role=LISTENER (self<peer) on :${prefs.flowPort}")
            t.startHost(prefs.flowPort)
        } else {
            ArgusLog.i(TAG, "role=DIALER → ${peer.lanIp}:${peer.flowPort}")
            t.startPeer(peer.lanIp, peer.flowPort)
        }
    }

    /**
     * Besides setting the status text, any state other than PAIRED while not LOCAL returns to
     * LOCAL on the UI thread.
     */
    private fun onTransportState(state: FlowTransport.State) {
        connText = when (state) {
            FlowTransport.State.PAIRED -> "Paired"
            FlowTransport.State.CONNECTING -> "Connecting…"
            FlowTransport.State.REJECTED -> "Pairing rejected"
            FlowTransport.State.DISCONNECTED -> "Disconnected"
        }
        // Fail-safe: if a session drops mid-flow, reclaim immediately.
        if (state != FlowTransport.State.PAIRED && mode != Mode.LOCAL) {
            host.flowRunOnUi { failSafeToLocal() }
        }
    }

    // === capture (Activity dispatch hooks) =================================

    /** Returns true if the event was consumed (handled by Flow). */
    fun onCapturedMotion(ev: MotionEvent): Boolean {
        // Returning false leaves the event to normal Activity dispatch.
        if (!started) return false
        return when (ev.actionMasked) {
            // Scroll is consumed in every mode but forwarded only when FLOWING_OUT, scaled by
            // -120: a vertical scroll of 1.0 becomes vy = -120.
            MotionEvent.ACTION_SCROLL -> {
                if (mode == Mode.FLOWING_OUT) {
                    val vyS = ev.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    val hxS = ev.getAxisValue(MotionEvent.AXIS_HSCROLL)
                    transport?.let { it.send(FlowWire.scroll(it.nextSeq(), hxS * -120f, vyS * -120f)) }
                }
                true
            }
            // Button events are consumed even in LOCAL; they reach the peer only while
            // FLOWING_OUT.
            MotionEvent.ACTION_BUTTON_PRESS -> {
                if (mode == Mode.FLOWING_OUT) transport?.let {
                    it.send(FlowWire.mouseBtn(it.nextSeq(), mapButton(ev.actionButton), true))
                }
                true
            }
            MotionEvent.ACTION_BUTTON_RELEASE -> {
                if (mode == Mode.FLOWING_OUT) transport?.let {
                    it.send(FlowWire.mouseBtn(it.nextSeq(), mapButton(ev.actionButton), false))
                }
                true
            }
            else -> { // hover / pointer deltas
                val dxRaw = ev.getAxisValue(MotionEvent.AXIS_RELATIVE_X)
                val dyRaw = ev.getAxisValue(MotionEvent.AXIS_RELATIVE_Y)
                // A zero delta is consumed without moving either cursor.
                if (dxRaw == 0f && dyRaw == 0f) return true
                // Map physical-device deltas into the app's rotation frame so
                // the virtual-cursor mapping below is correct in landscape too.
                // AXIS_RELATIVE_* are expressed in the device's natural frame.
                val (dx, dy) = rotateDelta(dxRaw, dyRaw)
                when (mode) {
                    Mode.LOCAL -> {
                        vx += dx; vy += dy
                        val w = host.flowScreenWidth(); val h = host.flowScreenHeight()
                        // Example: with w = 1920 and peerSide "right", vx = 1915 plus dx = 8 gives
                        // 1923 ≥ 1920, which counts as hitting the edge.
                        val hitOwnEdge = (peerSide == "left" && vx <= 0f) || (peerSide == "right" && vx >= w)
                        if (hitOwnEdge && transport?.state?.value == FlowTransport.State.PAIRED) {
                            // Vertical position as a fraction of height, e.g. vy = 270 on h = 1080
                            // gives entryY = 0.25.
                            val entryY = (vy / h).coerceIn(0f, 1f)
                            mode = Mode.FLOWING_OUT
                            host.flowCursor.hideCursor()
                            transport?.let { it.send(FlowWire.edgeEnter(it.nextSeq(), peerSide, entryY.toDouble())) }
                            ArgusLog.i(TAG, "edge-enter → peer ($peerSide) entryY=$entryY")
                        } else {
                            // Reached when the edge is not hit or the transport is not paired;
                            // clamping keeps the cursor resting on the edge.
                            vx = vx.coerceIn(0f, w.toFloat()); vy = vy.coerceIn(0f, h.toFloat())
                            host.flowCursor.showAt(vx, vy)
                        }
                    }
                    // Deltas go out in this device's rotated pixel frame with no scaling.
                    Mode.FLOWING_OUT -> transport?.let { it.send(FlowWire.mouseMove(it.nextSeq(), dx, dy)) }
                    Mode.FLOWING_IN -> { /* captured touchpad events: ignore */ }
                }
                true
            }
        }
    }

    /** Activity.dispatchKeyEvent hook. Returns true if host consumed it. */
    fun onHostKey(ev: KeyEvent): Boolean {
        // Returning false lets the key through normally when not flowing out or when keyboard
        // sharing is off.
        if (mode != Mode.FLOWING_OUT || !prefs.flowKeyboardEnabled) return false
        val t = transport ?: return false
        val meta = ev.metaState
        val uni = ev.unicodeChar
        when (ev.action) {
            KeyEvent.ACTION_DOWN -> t.send(FlowWire.keyDown(t.nextSeq(), ev.keyCode, uni, meta))
            KeyEvent.ACTION_UP -> t.send(FlowWire.keyUp(t.nextSeq(), ev.keyCode, uni, meta))
            else -> return false
        }
        return true
    }

    /** Activity.onWindowFocusChanged. */
    fun onWindowFocus(hasFocus: Boolean) {
        if (!started) return
        if (hasFocus) {
            // Regaining focus requests pointer capture again.
            host.flowRequestCapture()
        } else {
            // Any focus loss while flowing = fail-safe back to local. The edge-exit is sent flowing
            // out or in, so the peer also drops its flowing state.
            if (mode != Mode.LOCAL) {
                transport?.let { it.send(FlowWire.edgeExit(it.nextSeq())) }
                mode = Mode.LOCAL; host.flowCursor.hideCursor()
            }
        }
    }

    // === receive / injection ===============================================

    private fun onFrame(frame: JSONObject) {
        // Frames are moved to the UI thread because handling them changes the cursor and injects
        // input.
        host.flowRunOnUi { handleFrameUi(frame) }
    }

    private fun handleFrameUi(frame: JSONObject) {
        val w = host.flowScreenWidth(); val h = host.flowScreenHeight()
        when (FlowWire.type(frame)) {
            "edge-enter" -> {
                // Missing fields default to edge "left" and entryY 0.5.
                val edge = frame.optString("edge", "left")
                val entryY = frame.optDouble("entryY", 0.5)
                peerEntryEdge = FlowTransport.opposite(edge)
                // Example: sender edge "left" gives peerEntryEdge "right", so px = w; entryY 0.25
                // with h = 1080 gives py = 270.
                px = if (peerEntryEdge == "right") w.toFloat() else 0f
                py = (entryY * h).toFloat()
                // Accepted in any mode, so an edge-enter also ends FLOWING_OUT.
                mode = Mode.FLOWING_IN
                host.flowCursor.showAt(px, py)
                ArgusLog.i(TAG, "flow-in: entering from $peerEntryEdge at y=$py")
            }
            "mm" -> if (mode == Mode.FLOWING_IN) {
                px += frame.optDouble("dx", 0.0).toFloat()
                py += frame.optDouble("dy", 0.0).toFloat()
                // Return path: cursor pushed back off the entry edge.
                val returned = (peerEntryEdge == "right" && px >= w) || (peerEntryEdge == "left" && px <= 0f)
                if (returned) {
                    mode = Mode.LOCAL
                    host.flowCursor.hideCursor()
                    // Tells the sender to leave FLOWING_OUT; the sender's handler puts its cursor
                    // 4 px inside its peer edge.
                    transport?.let { it.send(FlowWire.edgeExit(it.nextSeq())) }
                    ArgusLog.i(TAG, "flow-in ended (cursor returned to host)")
                } else {
                    px = px.coerceIn(0f, w.toFloat()); py = py.coerceIn(0f, h.toFloat())
                    host.flowCursor.showAt(px, py)
                    // Pointer moves are injected with button 0.
                    host.flowInjectMouse(px, py, "move", 0)
                }
            }
            "mb" -> if (mode == Mode.FLOWING_IN) {
                val down = frame.optBoolean("down", false)
                val btn = frame.optInt("btn", 0)
                // A release injects "up" and then "click" at the same position.
                host.flowInjectMouse(px, py, if (down) "down" else "up", btn)
                if (!down) host.flowInjectMouse(px, py, "click", btn)
            }
            "scroll" -> if (mode == Mode.FLOWING_IN) {
                host.flowInjectScroll(px, py, frame.optDouble("hx", 0.0).toFloat(), frame.optDouble("vy", 0.0).toFloat())
            }
            "kd" -> if (mode == Mode.FLOWING_IN && prefs.flowKeyboardEnabled) {
                host.flowInjectKey(frame.optInt("keycode", 0), frame.optInt("unicode", 0), frame.optInt("meta", 0), true)
            }
            "ku" -> if (mode == Mode.FLOWING_IN && prefs.flowKeyboardEnabled) {
                host.flowInjectKey(frame.optInt("keycode", 0), frame.optInt("unicode", 0), frame.optInt("meta", 0), false)
            }
            "edge-exit" -> if (mode == Mode.FLOWING_OUT) {
                mode = Mode.LOCAL
                // Reappear just inside the peer-side edge.
                vx = if (peerSide == "left") 4f else w - 4f
                host.flowCursor.showAt(vx, vy)
                ArgusLog.i(TAG, "flow-out ended (peer returned cursor)")
            } else if (mode == Mode.FLOWING_IN) {
                // The sender reclaimed control (touch or focus loss): the flowed-in cursor goes.
                mode = Mode.LOCAL
                host.flowCursor.hideCursor()
            }
        }
    }

    /**
     * Sends no edge-exit and keeps vx/vy; pointer capture is requested again so local input works.
     */
    private fun failSafeToLocal() {
        mode = Mode.LOCAL
        host.flowCursor.hideCursor()
        host.flowRequestCapture()
    }

    /** Touch fallback: reclaim local control and show the cursor at screen center. */
    fun escapeToLocal() {
        // Sends edge-exit first so the peer also leaves its flowing state, then recentres the
        // local cursor.
        if (!started || mode == Mode.LOCAL) return
        transport?.let { it.send(FlowWire.edgeExit(it.nextSeq())) }
        mode = Mode.LOCAL
        vx = host.flowScreenWidth() / 2f; vy = host.flowScreenHeight() / 2f
        host.flowCursor.showAt(vx, vy)
        ArgusLog.i(TAG, "escapeToLocal — cursor reclaimed by touch")
    }

    /** Android action button → wire button index (0 primary, 1 secondary, 2 middle). */
    private fun mapButton(b: Int): Int = when (b) {
        // Any other button, including primary, maps to 0.
        MotionEvent.BUTTON_TERTIARY -> 2
        MotionEvent.BUTTON_SECONDARY -> 1
        else -> 0
    }

    /**
     * Map raw `AXIS_RELATIVE` deltas from the device's natural frame into the
     * app's current rotation frame (ROTATION_0 is identity).
     */
    private fun rotateDelta(dx: Float, dy: Float): Pair<Float, Float> {
        // Reads rotation from activity.display and falls back to the deprecated defaultDisplay
        // when that is null or throws.
        val rotation = try {
            activity.display?.rotation
        } catch (_: Exception) {
            null
        } ?: @Suppress("DEPRECATION") activity.windowManager.defaultDisplay.rotation
        return when (rotation) {
            // Example: raw (5, 0) at ROTATION_90 becomes (0, -5).
            Surface.ROTATION_90 -> Pair(dy, -dx)
            Surface.ROTATION_180 -> Pair(-dx, -dy)
            Surface.ROTATION_270 -> Pair(-dy, dx)
            else -> Pair(dx, dy)
        }
    }

    fun stop() {
        started = false
        mode = Mode.LOCAL
        // Transport and scope are cleared so a later start() builds fresh ones.
        transport?.stop(); transport = null
        discoveryScope?.cancel(); discoveryScope = null
        // Hiding the cursor and releasing capture must run on the UI thread.
        host.flowRunOnUi { host.flowCursor.hideCursor(); host.flowReleaseCapture() }
        connText = "Disconnected"
    }

    /**
     * Combines device name and instance ID; this string is what openTransport compares to pick the
     * listener.
     */
    private fun deviceId() = "${prefs.flowDeviceName}#${prefs.flowInstanceId}"

    private fun sha256(s: String): String = try {
        // Produces 64 lowercase hex characters; on any exception the hash is the empty string.
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (_: Exception) { "" }

    companion object { private const val TAG = "Flow" }
}
