/*
 * Lets the user draw freehand over a bitmap in a full-screen overlay, then returns either a
 * marked-up copy or a cancel. Touches are mapped from view coordinates into the bitmap's own
 * pixels and added to one shared Path. The board draws that Path over the scaled bitmap, and
 * done() later paints it onto a full-size copy. attachTo must run first, because close() removes
 * the overlay only through the host it remembered.
 */
package network.domian.argus

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Full-screen markup of a captured screenshot: shows [original] fitted to the screen, the user
 * draws on it with the markup pen from prefs, Done hands a copy with the strokes drawn in to
 * [onComplete], Cancel calls [onDismiss]. Either way the overlay removes itself.
 */
class MarkupOverlay(
    activity: AppCompatActivity,
    private val original: Bitmap,
    prefs: AppPrefs,
    private val onComplete: (Bitmap) -> Unit,
    private val onDismiss: () -> Unit,
) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = prefs.markupStrokeWidth
        // An empty colour pref falls back to red. The width is in bitmap pixels, so a width of 8
        // on a bitmap shown at half size looks 4 wide on screen but is 8 in the output.
        color = if (prefs.markupColor.isEmpty()) Color.RED else Color.parseColor(prefs.markupColor)
    }

    /** The strokes, in the bitmap's own pixels. */
    private val strokes = Path()

    private val board = object : View(activity) {
        val fit = Matrix()
        val toBitmap = Matrix()

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            // CENTER keeps the aspect ratio and centres the bitmap: a 2000×1000 bitmap on a
            // 1000×1000 view scales by 0.5 and shifts down 250 px.
            fit.setRectToRect(RectF(0f, 0f, original.width.toFloat(), original.height.toFloat()),
                RectF(0f, 0f, w.toFloat(), h.toFloat()), Matrix.ScaleToFit.CENTER)
            // The inverse maps touches back: with that fit, a touch at (500, 500) becomes bitmap
            // point (1000, 500). Until the first size change both matrices are identity.
            fit.invert(toBitmap)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.concat(fit)
            canvas.drawBitmap(original, 0f, 0f, null)
            canvas.drawPath(strokes, paint)
        }

        override fun onTouchEvent(ev: MotionEvent): Boolean {
            val p = floatArrayOf(ev.x, ev.y).also { toBitmap.mapPoints(it) }
            when (ev.actionMasked) {
                // Each down starts a new subpath in the same Path, so every stroke is redrawn
                // together.
                MotionEvent.ACTION_DOWN -> strokes.moveTo(p[0], p[1])
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> strokes.lineTo(p[0], p[1])
            }
            invalidate()
            return true
        }
    }

    private val view = FrameLayout(activity).apply {
        setBackgroundColor(Color.BLACK)
        // Being clickable, the frame consumes touches that miss the board and buttons, so they do
        // not reach the views under the overlay.
        isClickable = true
        addView(board, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val bar = LinearLayout(activity).apply {
            gravity = Gravity.END
            addView(Button(activity).apply { text = "Cancel"; setOnClickListener { close(); onDismiss() } })
            addView(Button(activity).apply { text = "Done"; setOnClickListener { done() } })
        }
        addView(bar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    private var host: ViewGroup? = null

    fun attachTo(root: ViewGroup) {
        host = root
        root.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun detachFrom(root: ViewGroup) {
        root.removeView(view)
        host = null
    }

    /** Draws the strokes into a copy of the original (outside the Button, whose own paint would shadow ours). */
    private fun done() {
        // A Canvas needs a mutable bitmap, so strokes go onto an ARGB_8888 copy and the original
        // is left unchanged.
        val out = original.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawPath(strokes, paint)
        close()
        onComplete(out)
    }

    /**
     * Has no effect when not attached.
     */
    private fun close() { host?.let { detachFrom(it) } }
}
