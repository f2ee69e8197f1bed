package network.domian.argus

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.LinearLayout

class PaneView(context: Context, private val paneType: PaneType) : LinearLayout(context) {
    private lateinit var webView: TerminalWebView

    fun applyKbSuppression(suppressed: Boolean) {}

    fun focusForInput() {
        if (paneType == PaneType.TERMINAL && !webView.isFocused) {
            webView.requestFocus()
        }
    }

    fun nudgeTerminalFit(force: Boolean = false) {
        if (paneType != PaneType.TERMINAL) return
        webView.invalidate()
        // Unless forced, skip the refit while the terminal has an active selection.
        val guard = if (force) "window.term" else "window.term && !(window.term.hasSelection && window.term.hasSelection())"
        webView.post {
            // Clears the IME-animation flag first, then fits and repaints every row now and again
            // on each of the next two animation frames. The rows>0 check avoids refresh(0,-1), and
            // script errors are swallowed.
            webView.evaluateJavascript("window.__argusImeAnimating=false;try{if($guard){if(window.term.fit)window.term.fit();if(window.term.rows>0)window.term.refresh(0,window.term.rows-1);requestAnimationFrame(function(){try{if(window.term&&window.term.rows>0)window.term.refresh(0,window.term.rows-1);}catch(e){}requestAnimationFrame(function(){try{if(window.term&&window.term.rows>0)window.term.refresh(0,window.term.rows-1);}catch(e){}});});}}catch(e){}", null)
        }
    }

    enum class SessionState { LIVE, IDLE, DISCONNECTED, STALE }

    private fun shortenUrl(url: String): String {
        if (url.isBlank()) return ""
        return try {
            val uri = Uri.parse(url)
            // A URL with no host is shown unchanged.
            val host = uri.host ?: return url
            val folder = uri.getQueryParameter("folder")
            if (folder != null) {
                // A folder with a trailing slash yields an empty name.
                val dirName = folder.substringAfterLast('/')
                "$host · $dirName"
            } else {
                val path = uri.path ?: ""
                // Paths longer than 24 characters keep only their last 20. A 30-character path
                // gives host + "…" + its final 20 characters.
                if (path.length > 24) "$host…${path.takeLast(20)}" else "$host$path"
            }
        } catch (e: Exception) {
            url.take(50)
        }
    }

    interface Callbacks {
        fun onTerminalConnected(pane: PaneView) {}
        fun onPaneClose(pane: PaneView)
        fun onPaneFocused(pane: PaneView)
        fun onPaneStateChanged(pane: PaneView)
        fun onUrlEditRequested(pane: PaneView)
        fun onWindowOpenRequest(pane: PaneView, url: String)
        fun onPaneScrollActivity(pane: PaneView) {}
        fun onLinkTapped(pane: PaneView, url: String) {}
        fun onMorphRequested(pane: PaneView) {}
        fun onSessionDropdownRequested(pane: PaneView, anchor: View) {}
        fun onMorphToCodeServerRequested(pane: PaneView) {}
        fun onPanePip(pane: PaneView) {}
        fun onPaneMove(pane: PaneView, direction: String) {}
        fun onTmuxCommand(pane: PaneView, command: String) {}
    }

    companion object {
        /**
         * Gives null when "w" is missing or blank, or when parsing throws.
         */
        fun extractTmuxWindow(url: String): String? = try { Uri.parse(url).getQueryParameter("w")?.takeIf { it.isNotBlank() } } catch (e: Exception) { null }
    }
}
