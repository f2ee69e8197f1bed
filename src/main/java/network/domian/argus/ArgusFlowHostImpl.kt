/*
 * Each injection looks up the active pane by id at call time and does nothing when none matches.
 * Terminal panes get key presses only, as text or key-down events, while other panes get both down
 * and up events.
 */
package network.domian.argus

import android.view.KeyEvent
import android.view.View

/**
 * [FlowHost] backed by the activity: screen size, pointer capture and input
 * injection into the active pane.
 */
class ArgusFlowHostImpl(
    private val cursor: FlowCursorView,
    private val activity: MainActivity,
) : FlowHost {
    override val flowCursor: FlowCursorView get() = cursor
    /**
     * Falls back to the display metrics while the decor view still has zero width before its first
     * layout.
     */
    override fun flowScreenWidth(): Int = activity.window.decorView.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
    override fun flowScreenHeight(): Int = activity.window.decorView.height.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
    override fun flowRequestCapture() {
        // Capture is requested only when flow is enabled, and the content view is made focusable
        // and focused before the request.
        if (!activity.prefs.flowEnabled) return
        val cv = activity.findViewById<View>(android.R.id.content) ?: return
        cv.isFocusableInTouchMode = true; cv.requestFocus()
        try { cv.requestPointerCapture() } catch (_: Exception) {}
    }
    override fun flowReleaseCapture() {
        try { activity.findViewById<View>(android.R.id.content)?.releasePointerCapture() } catch (_: Exception) {}
    }
    override fun flowInjectMouse(xPx: Float, yPx: Float, kind: String, button: Int) {
        activity.panes.find { it.paneId == activity.activePaneId }?.injectFlowMouse(xPx, yPx, kind, button)
    }
    override fun flowInjectScroll(xPx: Float, yPx: Float, dx: Float, dy: Float) {
        activity.panes.find { it.paneId == activity.activePaneId }?.injectFlowScroll(xPx, yPx, dx, dy)
    }
    override fun flowInjectKey(keycode: Int, unicode: Int, meta: Int, down: Boolean) {
        activity.panes.find { it.paneId == activity.activePaneId }?.let { pane ->
            if (pane.paneType == PaneType.TERMINAL) {
                // Plain characters go in as text; ctrl/alt chords and non-character keys as key events
                val isChord = (meta and (KeyEvent.META_CTRL_ON or KeyEvent.META_ALT_ON)) != 0
                // Example: with META_CTRL_ON set, a key with a nonzero unicode value still goes as
                // a key-down event. Key-ups never reach a terminal pane.
                if (down && (unicode == 0 || isChord)) {
                    pane.webView.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keycode, 0, meta))
                } else if (down) {
                    // A plain character press is sent as one character of text, not as a key
                    // event.
                    pane.injectFlowTermText(unicode.toChar().toString())
                }
            } else {
                // Non-terminal panes receive both key-down and key-up with the given meta state.
                val action = if (down) KeyEvent.ACTION_DOWN else KeyEvent.ACTION_UP
                pane.webView.dispatchKeyEvent(KeyEvent(0, 0, action, keycode, 0, meta))
            }
        }
    }
    override fun flowRunOnUi(block: () -> Unit) { activity.runOnUiThread(block) }
}
