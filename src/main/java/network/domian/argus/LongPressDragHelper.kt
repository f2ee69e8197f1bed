package network.domian.argus

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Tells a tap from a long-press drag on a view. Held still for [thresholdMs], a press starts a drag
 * ([onLongPressStart]); later moves report the offset from that point ([onMove]) until the finger
 * lifts ([onDragEnd]). A press released earlier without moving past the touch slop is a tap.
 */
class LongPressDragHelper(
    private val thresholdMs: () -> Long,
    private val onMove: (View, Float, Float) -> Unit,
    private val onLongPressStart: (View) -> Unit,
    private val onDragEnd: (View) -> Unit,
    private val onTap: (View) -> Unit,
) : View.OnTouchListener {

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null
    private var dragging = false
    private var moved = false
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    override fun onTouch(v: View, ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false; moved = false
                downX = ev.rawX; downY = ev.rawY; lastX = downX; lastY = downY
                pending = Runnable {
                    pending = null
                    dragging = true
                    // Offsets count from where the finger is when the drag starts.
                    downX = lastX; downY = lastY
                    onLongPressStart(v)
                }.also { handler.postDelayed(it, thresholdMs()) }
            }
            MotionEvent.ACTION_MOVE -> {
                lastX = ev.rawX; lastY = ev.rawY
                if (dragging) onMove(v, lastX - downX, lastY - downY)
                else if (!moved && Math.hypot((lastX - downX).toDouble(), (lastY - downY).toDouble()) >
                    ViewConfiguration.get(v.context).scaledTouchSlop) {
                    // Moving before the threshold is neither a tap nor a drag.
                    moved = true
                    cancelPending()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                cancelPending()
                if (dragging) onDragEnd(v)
                else if (!moved && ev.actionMasked == MotionEvent.ACTION_UP) onTap(v)
                dragging = false
            }
        }
        return true
    }

    private fun cancelPending() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
