/*
 * Adapts handlePaneTouch to View.OnTouchListener, handing it the drag state and views captured at
 * construction plus each touched view and event.
 */
package network.domian.argus

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * The Ref boxes are mutable, so values set while handling one event persist to later events and
 * are shared with anyone holding the same boxes.
 */
class PaneTouchListener(
    private val startX: Ref.FloatRef, private val activity: MainActivity,
    private val startWidth: Ref.IntRef, private val startHeight: Ref.IntRef,
    private val startRawX: Ref.FloatRef, private val startRawY: Ref.FloatRef,
    private val startLeft: Ref.IntRef, private val startTop: Ref.IntRef,
    private val handle: View, private val label: TextView, private val parent: ViewGroup,
) : View.OnTouchListener {
    /**
     * Whether the event is consumed is decided by handlePaneTouch.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean =
        handlePaneTouch(
            startX, activity, startWidth, startHeight, startRawX, startRawY,
            startLeft, startTop, handle, label, parent, view, event,
        )
}
