package network.domian.argus

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.webkit.WebView
import org.json.JSONObject

/**
 * [WebView] subclass with two independent switches:
 *
 * - [keepAlive]: overrides `hasFocus()` and the window focus and
 *   visibility callbacks so the WebView always reports focused + visible,
 *   even when Android has actually taken focus or visibility away.
 *
 * - [interceptCommitText]: captures any text the IME delivers via
 *   `commitText()` and forwards it straight into the terminal via
 *   `window.term.input(text, true)` instead of passing it on to the
 *   page as ordinary input.
 *
 * Both default to off.
 */
class TerminalWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WebView(context, attrs, defStyleAttr) {

    var keepAlive: Boolean = false

    var interceptCommitText: Boolean = false

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val base = super.onCreateInputConnection(outAttrs) ?: return null
        // Read only when a connection is created, so toggling it later affects the next
        // connection, not the current one.
        if (!interceptCommitText) return base
        return object : InputConnectionWrapper(base, false) {
            override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
                // Null or empty commits go to the page unchanged.
                if (text.isNullOrEmpty()) return super.commitText(text, newCursorPosition)
                // JSONObject.quote makes a JS string literal, e.g. a"b becomes "a\"b"; the first
                // check skips the call while term is undefined.
                val js = "window.term && window.term.input(${JSONObject.quote(text.toString())}, true)"
                // Runs later on the view's thread; returning true reports the commit as handled
                // before the script runs.
                post { evaluateJavascript(js, null) }
                return true
            }
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(if (keepAlive) true else hasWindowFocus)
    }

    override fun hasFocus(): Boolean = if (keepAlive) true else super.hasFocus()

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(if (keepAlive) VISIBLE else visibility)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, if (keepAlive) VISIBLE else visibility)
    }

    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?,
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }
}
