package network.domian.argus

/**
 * What [FlowController] needs from the screen it runs on: the cursor overlay, the screen size,
 * pointer capture, input injection into the active pane and the UI thread.
 */
interface FlowHost {
    val flowCursor: FlowCursorView
    fun flowScreenWidth(): Int
    fun flowScreenHeight(): Int
    fun flowRequestCapture()
    fun flowReleaseCapture()
    /** kind is "move", "down", "up" or "click"; button 0 primary, 1 secondary, 2 middle. */
    fun flowInjectMouse(xPx: Float, yPx: Float, kind: String, button: Int)
    fun flowInjectScroll(xPx: Float, yPx: Float, dx: Float, dy: Float)
    fun flowInjectKey(keycode: Int, unicode: Int, meta: Int, down: Boolean)
    fun flowRunOnUi(block: () -> Unit)
}
