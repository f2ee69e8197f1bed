/*
 * Builds the JSON messages of the Argus protocol as new org.json objects, and every builder stamps
 * the type string under "t" and the caller's sequence number under "seq". type() reads that tag
 * back from a received object. Nothing here counts or checks seq, so numbering is left to callers.
 */
package network.domian.argus

import org.json.JSONException
import org.json.JSONObject

/**
 * Argus — Hilfs-Baukasten für die JSON-Nachrichten.
 * Reine Funktionen, kein Zustand.
 *
 * Konvention: jede Nachricht trägt "t" (Typ) und "seq".
 */
object FlowWire {

    // Nachrichten-Typen
    const val HELLO = "hello"
    /**
     * Each value is what builders write under "t", so a change here changes the wire format on
     * both ends.
     */
    const val HELLO_ACK = "hello-ack"
    const val PING = "ping"
    const val PONG = "pong"
    const val EDGE_ENTER = "edge-enter"
    const val EDGE_EXIT = "edge-exit"
    const val MOUSE_MOVE = "mm"
    const val MOUSE_BTN = "mb"
    const val SCROLL = "scroll"
    const val KEY_DOWN = "kd"
    const val KEY_UP = "ku"
    const val GESTURE = "gesture"
    const val PRESENCE = "presence"

    /** Wisch-Geste mit Fingerzahl und Richtung. */
    fun gesture(seq: Long, fingers: Int, dir: String): JSONObject =
        JSONObject().put("t", GESTURE).put("seq", seq).put("fg", fingers).put("dir", dir)

    /** Wachzustand des Geräts. */
    fun presence(seq: Long, awake: Boolean): JSONObject =
        JSONObject().put("t", PRESENCE).put("seq", seq).put("awake", awake)

    /**
     * Yields an empty string instead of throwing when "t" is missing, so callers must handle an
     * unmatched type.
     */
    fun type(o: JSONObject): String = o.optString("t", "")

    /**
     * Screen size goes in a nested "screen" object with "w" and "h", not as top-level fields.
     */
    @Throws(JSONException::class)
    fun hello(
        seq: Long, device: String, model: String, appVer: String,
        token: String, w: Int, h: Int
    ): JSONObject = JSONObject()
        .put("t", HELLO).put("seq", seq)
        .put("device", device).put("model", model).put("appVer", appVer)
        .put("token", token)
        .put("screen", JSONObject().put("w", w).put("h", h))

    @Throws(JSONException::class)
    fun helloAck(
        seq: Long, device: String, ok: Boolean, selfSide: String, peerSide: String,
        reason: String? = null
    ): JSONObject {
        // The two sides are nested under "layout" as "self" and "peer".
        val o = JSONObject()
            .put("t", HELLO_ACK).put("seq", seq)
            .put("device", device).put("ok", ok)
            .put("layout", JSONObject().put("self", selfSide).put("peer", peerSide))
        // "reason" is written only when given, so readers must treat it as optional.
        if (reason != null) o.put("reason", reason)
        return o
    }

    /**
     * Ping and pong have the same fields and differ only in "t".
     */
    fun ping(seq: Long, ts: Long): JSONObject =
        JSONObject().put("t", PING).put("seq", seq).put("ts", ts)

    @Throws(JSONException::class)
    fun pong(seq: Long, ts: Long): JSONObject =
        JSONObject().put("t", PONG).put("seq", seq).put("ts", ts)

    // --- Grenzwechsel + Rohbewegung ---

    fun edgeEnter(seq: Long, edge: String, entryY: Double): JSONObject =
        JSONObject().put("t", EDGE_ENTER).put("seq", seq)
            .put("edge", edge).put("entryY", entryY)

    /**
     * Carries no payload beyond type and seq.
     */
    fun edgeExit(seq: Long): JSONObject =
        JSONObject().put("t", EDGE_EXIT).put("seq", seq)

    /**
     * Floats are widened to double before storing, so 0.1f is written as 0.10000000149011612.
     */
    fun mouseMove(seq: Long, dx: Float, dy: Float): JSONObject =
        JSONObject().put("t", MOUSE_MOVE).put("seq", seq)
            .put("dx", dx.toDouble()).put("dy", dy.toDouble())

    // --- Maus-Knöpfe ---

    fun mouseBtn(seq: Long, btn: Int, down: Boolean): JSONObject =
        JSONObject().put("t", MOUSE_BTN).put("seq", seq)
            .put("btn", btn).put("down", down)

    /**
     * Scroll amounts are widened the same way as mouse deltas.
     */
    fun scroll(seq: Long, hx: Float, vy: Float): JSONObject =
        JSONObject().put("t", SCROLL).put("seq", seq)
            .put("hx", hx.toDouble()).put("vy", vy.toDouble())

    // --- Tastaturereignisse ---

    fun keyDown(seq: Long, keycode: Int, unicode: Int, meta: Int): JSONObject =
        JSONObject().put("t", KEY_DOWN).put("seq", seq)
            .put("keycode", keycode).put("unicode", unicode).put("meta", meta)

    /**
     * Identical to keyDown except for the "t" value.
     */
    fun keyUp(seq: Long, keycode: Int, unicode: Int, meta: Int): JSONObject =
        JSONObject().put("t", KEY_UP).put("seq", seq)
            .put("keycode", keycode).put("unicode", unicode).put("meta", meta)
}
