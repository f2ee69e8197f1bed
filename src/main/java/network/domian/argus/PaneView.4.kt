package network.domian.argus

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A single pane: a web view with either a terminal header or a navigation header.
 */
class PaneView(
    context: Context,
    private val paneType: PaneType,
    private val callbacks: Callbacks?,
) : LinearLayout(context) {

    interface Callbacks {
        fun onPaneFocused(pane: PaneView)
        fun onPaneClose(pane: PaneView)
        fun onPaneStateChanged(pane: PaneView)
        fun onTerminalSelectedSessionLost(pane: PaneView)
        fun onSessionDropdownRequested(pane: PaneView, anchor: View)
        fun onPipExitRequested()
        fun onUrlEditRequested(pane: PaneView)
        fun onMorphRequested(pane: PaneView)
        fun onPanePip(pane: PaneView)
        /** Move-dpad: move the pane in the given direction ("left", "right", "up", "down"). */
        fun onPaneMove(pane: PaneView, direction: String)
    }

    companion object {
        /** Extracts the tmux window from the URL's `w` query parameter; null if absent,
         *  blank or the URL can't be parsed. */
        fun extractTmuxWindow(url: String): String? = try {
            // A missing or blank `w` both yield null, so callers only need to check for null.
            Uri.parse(url).getQueryParameter("w")?.takeIf { it.isNotBlank() }
        } catch (e: Exception) { null }
    }

    private lateinit var currentUrl: String
    // Session explicitly attached to this pane; takes precedence over the URL.
    private var argusSessionId: String? = null
    private var currentSessionState: SessionState = SessionState.CONNECTING

    private lateinit var morphState: MorphState

    private var paneIndex = 0
    private var siblingCount = 1
    private var isActivePane = false

    private var moveDpadPopup: PopupWindow? = null

    private lateinit var terminalHeader: LinearLayout
    private lateinit var nhDropdown: LinearLayout

    var youPreemptLabel: String? = "✋ DU ▶"
    var youOccupantLabel: String? = "DU ▶"

    /** Session-level state of the header live-badge. */
    enum class SessionState { CONNECTING, LIVE, OUTPUT, ERROR }

    private lateinit var paneHeaderRoot: View
    private lateinit var webView: TerminalWebView

    // Terminal-only header elements
    private lateinit var phPaneNum: TextView
    private lateinit var phSessionDropdown: LinearLayout
    private lateinit var phSessionName: TextView
    private lateinit var phSiblingBadge: TextView

    // Browser-mode header elements
    private lateinit var tvIndex: TextView
    private lateinit var terminalBadge: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnForward: ImageButton
    private lateinit var btnMorph: ImageButton

    /** Loads the bundled local_ai.html with the AI endpoint and model injected as window
     *  globals; falls back to loading the URL directly on any error. */
    private fun loadAiPane(url: String) {
        try {
            val uri = Uri.parse(url)
            // Same origin as the AI host in the URL.
            val origin = "${uri.scheme ?: "http"}://${uri.authority ?: "10.0.0.199:11436"}"
            val model = uri.getQueryParameter("argus_ai_model") ?: "qwen3-coder:30b"
            val html = context.assets.open("local_ai.html").bufferedReader().use { it.readText() }
            // Backslashes must be escaped before quotes; doing it the other way round would double
            // the backslash added in front of each quote. The result sits safely inside a
            // double-quoted JS string.
            val safeModel = model.replace("\\", "\\\\").replace("\"", "\\\"")
            val inject = "<script>window.ARGUS_AI_ENDPOINT=\"$origin\";window.ARGUS_AI_MODEL=\"$safeModel\";</script>"
            // replace() hits every "</head>", so each one gets the script in front of it. If the
            // asset has none, the globals are never set. The base URL makes the page's origin
            // match the AI host.
            webView.loadDataWithBaseURL("$origin/", html.replace("</head>", "$inject</head>"), "text/html", "UTF-8", null)
        } catch (e: Exception) {
            // On any failure, the AI URL is loaded as a plain page without the injected globals.
            webView.loadUrl(url)
        }
    }

    /** JS that registers JetBrains Mono from the bundled assets as base64 font faces;
     *  empty if an asset can't be read. */
    private fun buildTerminalFontJs(): String {
        return try {
            val regular = context.assets.open("fonts/JetBrainsMono-Regular.woff2").use { it.readBytes() }
            val bold = context.assets.open("fonts/JetBrainsMono-Bold.woff2").use { it.readBytes() }
            // NO_WRAP keeps the base64 on one line, because a line break would split the JS string
            // literal and the data: URL.
            val regularB64 = Base64.encodeToString(regular, Base64.NO_WRAP)
            val boldB64 = Base64.encodeToString(bold, Base64.NO_WRAP)
            // Once loaded, switch the terminal font, clear the glyph atlas, refit and repaint.
            (
                "(function(){if(window.__argusFontLoaded)return;window.__argusFontLoaded=true;" +
                "try{" +
                "var r=new FontFace('JetBrains Mono','url(data:font/woff2;base64," + regularB64 + ")',{weight:'400'});" +
                "var b=new FontFace('JetBrains Mono','url(data:font/woff2;base64," + boldB64 + ")',{weight:'700'});" +
                "Promise.all([r.load(),b.load()]).then(function(fs){" +
                "fs.forEach(function(f){document.fonts.add(f);});" +
                "if(window.term){" +
                "window.term.options.fontFamily='\"JetBrains Mono\",\"Cascadia Code\",\"Fira Code\",monospace';" +
                "try{if(window.term._core&&window.term._core._renderService&&window.term._core._renderService.clearTextureAtlas)window.term._core._renderService.clearTextureAtlas();}" +
                "catch(e){}" +
                "if(window.term.fit)window.term.fit();" +
                "if(window.term.rows>0)window.term.refresh(0,window.term.rows-1);" +
                "}" +
                "}).catch(function(e){});" +
                "}catch(e){}" +
                "})();"
            )
        } catch (e: Exception) {
            // An empty script is returned, so callers inject nothing and the terminal keeps its
            // current font.
            ArgusLog.w("Font", "JetBrains Mono asset load failed", e)
            // Fall back to the default font.
            ""
        }
    }

    fun currentWeight(): Float {
        val lp = layoutParams as? LinearLayout.LayoutParams
        // Panes whose params aren't LinearLayout params report a weight of 1.
        return lp?.weight ?: 1f
    }

    fun setWeight(weight: Float) {
        // This is a no-op unless the params are LinearLayout params. Reassigning layoutParams
        // requests a new layout so the weight takes effect.
        val lp = layoutParams as? LinearLayout.LayoutParams ?: return
        lp.weight = weight
        layoutParams = lp
    }

    /** The saved state carries the attached session next to the URL and weight. */
    fun toState(): PaneState {
        // A session that isn't in the URL is appended as `#argusSession=` so the persisted
        // state reopens the same session.
        val persistUrl = if (argusSessionId != null && !currentUrl.contains("argusSession=")) {
            val frag = currentUrl.substringBefore('#')
            "$frag#argusSession=$argusSessionId"
        } else {
            currentUrl
        }
        // The session field falls back to the one parsed from the URL when none is attached.
        return PaneState(persistUrl, currentWeight(), null, paneType,
            argusSessionId ?: extractArgusSessionId(currentUrl),
            morphState)
    }

    fun loadUrl(url: String) {
        currentUrl = url
        // This only overwrites the attached session when the URL carries one. A URL without a
        // session keeps the previously attached session.
        extractArgusSessionId(url)?.let { argusSessionId = it }
        // Re-read what's being attached and drive the header with it.
        if (paneType == PaneType.TERMINAL) {
            val win = extractTmuxWindow(url)
            // The badge shows the tmux window as "[w]", or "[terminal]" when the URL has no `w`
            // parameter.
            terminalBadge.text = if (win != null) "[$win]" else "[terminal]"
            refreshTerminalHeader()
        } else {
            refreshNonTerminalHeader()
        }
        // AI panes render the bundled template rather than the URL itself.
        if (paneType == PaneType.AI) {
            loadAiPane(url)
        } else {
            webView.loadUrl(url)
        }
        refreshMorphButtonState()
        // Listeners are told only after the header, page load and morph button are updated.
        callbacks?.onPaneStateChanged(this)
    }

    private fun sessionDisplayName(): String {
        // An explicitly attached session beats any URL inference.
        argusSessionId?.let { return it }
        val path = extractArgusSessionId(currentUrl)
        if (path != null) return path
        val noFrag = currentUrl.substringBefore('#')
        // Argus-internal config URLs are named after what they are, not after a path segment.
        if (noFrag.startsWith("argus://config/")) return "Config"
        // This uses the first path segment. For example, "/foo/bar/" gives "foo", and an empty URL
        // gives "".
        return noFrag.trimEnd('/').trimStart('/').split('/').firstOrNull().orEmpty()
    }

    private fun refreshNonTerminalHeader() {
        swipeNavHint.visibility = GONE
        terminalHeader.visibility = GONE
        paneHeaderRoot.visibility = VISIBLE
        terminalBadge.text = "[terminal]"
        refreshMorphButtonState()
    }

    private fun setupHeader() {
        findViewById<View>(R.id.terminalEdge)
        if (paneType == PaneType.TERMINAL) {
            paneHeaderRoot.visibility = GONE
            terminalHeader.visibility = VISIBLE
            setupTerminalHeader()
        } else {
            terminalHeader.visibility = GONE
            paneHeaderRoot.visibility = VISIBLE
            refreshNonTerminalHeader()
        }

        nhDropdown.setOnClickListener {
            callbacks?.onPaneFocused(this)
            callbacks?.onUrlEditRequested(this)
        }
        tvIndex.isClickable = true
        tvIndex.setOnClickListener {
            callbacks?.onPaneFocused(this)
            toggleMoveDpad(tvIndex)
        }
        btnBack.setOnClickListener {
            callbacks?.onPaneFocused(this)
            // The checks keep taps from doing anything when there is no history in that direction.
            if (webView.canGoBack()) webView.goBack()
        }
        btnForward.setOnClickListener {
            callbacks?.onPaneFocused(this)
            if (webView.canGoForward()) webView.goForward()
        }
        btnMorph.setOnClickListener {
            callbacks?.onPaneFocused(this)
            callbacks?.onMorphRequested(this)
        }
        findViewById<View>(R.id.paneHeader).setOnClickListener {
            callbacks?.onPaneFocused(this)
        }
        refreshNavState()
        refreshMorphButtonState()
    }

    private fun setupTerminalHeader() {
        phSessionDropdown.setOnClickListener {
            callbacks?.onPaneFocused(this)
            callbacks?.onSessionDropdownRequested(this, phSessionDropdown)
        }
        phPaneNum.isClickable = true
        phPaneNum.setOnClickListener {
            callbacks?.onPaneFocused(this)
            toggleMoveDpad(phPaneNum)
        }
        // Tap anywhere else on the header → focus the pane.
        terminalHeader.setOnClickListener { callbacks?.onPaneFocused(this) }

        refreshTerminalHeader()
        applyTerminalHeaderFocusState(isActivePane)
    }

    /** Toggles the D-pad popover anchored under the pane-number badge: move left/right,
     *  reload, PiP and close. */
    private fun toggleMoveDpad(anchor: View) {
        // Toggle off if already showing.
        moveDpadPopup?.let {
            // Returning here makes a second tap on the badge close the popup instead of stacking
            // another one.
            if (it.isShowing) { it.dismiss(); return }
        }
        val dp = resources.displayMetrics.density

        val view = LayoutInflater.from(context).inflate(R.layout.view_move_dpad, null)
        val popup = PopupWindow(
            view,
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            true, // focusable
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = true
            elevation = 12f * dp
            animationStyle = 0 // instant, no enter/exit animation
            // Clearing the reference on every dismiss, including outside taps, means the next tap
            // builds a fresh popup.
            setOnDismissListener { moveDpadPopup = null }
        }
        moveDpadPopup = popup

        val btnUp      = view.findViewById<ImageButton>(R.id.dpadUp)
        val btnDown    = view.findViewById<ImageButton>(R.id.dpadDown)
        val btnLeft    = view.findViewById<ImageButton>(R.id.dpadLeft)
        val btnRight   = view.findViewById<ImageButton>(R.id.dpadRight)
        val btnReload  = view.findViewById<ImageButton>(R.id.dpadReload)
        val btnPip     = view.findViewById<ImageButton>(R.id.dpadPip)
        val btnClose   = view.findViewById<ImageButton>(R.id.dpadClose)

        // Up/down moves are disabled; those buttons stay dimmed and inert.
        val splitEnabled = false

        // left/right reorder the pane.
        btnLeft.setOnClickListener    { fireMoveDpad(this, popup, "left") }
        btnRight.setOnClickListener  { fireMoveDpad(this, popup, "right") }
        btnUp.isEnabled   = splitEnabled
        btnDown.isEnabled = splitEnabled
        btnUp.setOnClickListener {
            if (splitEnabled) fireMoveDpad(this, popup, "up")
        }
        btnDown.setOnClickListener {
            if (splitEnabled) fireMoveDpad(this, popup, "down")
        }
        btnReload.setOnClickListener {
            // The popup is dismissed first so it doesn't stay over the reloading page.
            popup.dismiss()
            callbacks?.onPaneFocused(this)
            webView.reload()
        }
        btnPip.setOnClickListener {
            popup.dismiss()
            callbacks?.onPaneFocused(this)
            callbacks?.onPanePip(this)
        }
        // Terminal panes ask through the kill dialog; other panes close directly.
        btnClose.setOnClickListener {
            popup.dismiss()
            // Terminal panes never close straight from here.
            if (paneType == PaneType.TERMINAL) showKillDialog()
            else callbacks?.onPaneClose(this)
        }

        // Anchor under the badge with a 4dp gap.
        popup.showAsDropDown(anchor, 0, (4f * dp).toInt(), Gravity.START)

        // Staggered entrance: each button fades in and slides down over 140ms, 45ms apart;
        // up/down end dimmed.
        val all = listOf(btnUp, btnDown, btnLeft, btnRight, btnReload, btnPip, btnClose)
        all.forEachIndexed { i, btn ->
            val targetAlpha = if (btn == btnUp || btn == btnDown) 0.30f else 1.0f
            btn.alpha = 0f
            btn.translationY = -10f * dp
            btn.animate()
                .alpha(targetAlpha)
                .translationY(0f)
                .setStartDelay(i * 45L)
                .setDuration(140L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    private fun fireMoveDpad(pane: PaneView, popup: PopupWindow, dir: String) {
        // The move is reported before the popup is dismissed.
        pane.callbacks?.onPaneMove(pane, dir)
        popup.dismiss()
    }

    /** Paints the pane number, session name and slot/sibling badge, then the live badge. */
    private fun refreshTerminalHeader() {
        if (paneType != PaneType.TERMINAL) return
        // paneIndex is zero-based, and the badge shows it one-based.
        phPaneNum.text = (paneIndex + 1).toString()
        // Only the part before the first ':' is shown. For example, "main:2" shows as "main".
        phSessionName.text = sessionDisplayName().substringBefore(':')
        // Slot and sibling count only; the session name has its own view.
        phSiblingBadge.text = "${paneIndex + 1}/$siblingCount"
        applyLiveBadge(currentSessionState)
    }

}
