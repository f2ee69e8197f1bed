package network.domian.argus

import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.ScrollView

// One-shot layout listener: once the scroller has been laid out, caps the
// popup's height at maxH and removes itself.
class DropdownHeightListener(
    private val scroller: ScrollView, private val maxH: Int, private val pop: PopupWindow,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed first so that later layout passes never run this again.
        scroller.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Shorter content keeps its own height. Only overflow is capped.
        if (scroller.height > maxH) { pop.height = maxH; pop.update() }
    }
}
