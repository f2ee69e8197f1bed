package network.domian.argus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

/**
 * A drawn, non-clickable arrow cursor. It starts hidden and is shown at a
 * given point without delivering any touch of its own.
 */
class FlowCursorView(context: Context) : View(context) {

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#C15F3C")
        style = Paint.Style.STROKE
        strokeWidth = 2.5f
    }
    private val path = Path()

    init {
        isClickable = false
        isFocusable = false
        visibility = GONE
        elevation = 9999f
    }

    /** Places the cursor's tip at (x, y), shows it and brings it to the front. */
    fun showAt(x: Float, y: Float) {
        // Offsets by TIP so the arrow's tip, drawn at (3, 3), lands on (x, y); showAt(100, 50)
        // gives a translation of (97, 47).
        translationX = x - TIP
        translationY = y - TIP
        if (visibility != VISIBLE) visibility = VISIBLE
        bringToFront()
    }

    fun hideCursor() {
        if (visibility != GONE) visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        // A small arrow with its tip at (TIP, TIP) within this view's bounds.
        path.reset()
        path.moveTo(3f, 3f)
        path.lineTo(3f, 37f)
        path.lineTo(12f, 28f)
        path.lineTo(18f, 41f)
        path.lineTo(24f, 38f)
        path.lineTo(18f, 25f)
        path.lineTo(30f, 25f)
        path.close()
        canvas.drawPath(path, fill)
        // Drawn after the fill so the outline stays visible on top.
        canvas.drawPath(path, stroke)
    }

    companion object {
        /**
         * Must match the first point of the path in onDraw, or the tip drifts off the target.
         */
        private const val TIP = 3f
    }
}
