/*
 * Hosts one web-backed pane (a terminal page, a browser or URL page, an AI chat page or a
 * code-server page) inside a LinearLayout, with a header, status badges and an optional overlay
 * bar around a TerminalWebView. The pane type is fixed from the initial state and picks which
 * header, buttons and injected scripts apply. The constructor binds the inflated views, wires the
 * header, sets up the WebView and loads the initial URL. Navigation events from ArgusWebViewClient
 * update currentUrl and the header, and on terminal pages inject scripts that style xterm and add
 * touch scrolling, selection, link detection and IME handling; those scripts call back through the
 * ArgusNative bridge. The host drives focus, ordering, session state and remote input through
 * public setters and learns of user actions through Callbacks.
 */
package network.domian.argus

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RenderEffect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Message
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONObject

class PaneView @JvmOverloads constructor(
    context: Context,
    val paneId: Int = 0,
    initialState: PaneState? = null,
    internal val callbacks: Callbacks? = null,
    private val cfClientId: String = "",
    private val cfClientSecret: String = "",
    private val ttydUser: String = "",
    private val ttydPass: String = ""
) : LinearLayout(context) {

    /**
     * Drives the index background, the header live badge, the overlay dot and its pulse. In both
     * header badges STALE reuses the IDLE label but turns yellow, and DISCONNECTED is labelled
     * DEAD.
     */
    enum class SessionState { LIVE, IDLE, DISCONNECTED, STALE }

    /**
     * Pure URL helpers plus the link-detection script that terminal page loads inject; none of
     * them touch pane state.
     */
    companion object {
        // xterm.js WebLinksAddon; tapped links are handed to ArgusNative.openUrl.
        private const val TERMINAL_WEBLINKS_JS = "\n(function(){\nif(window.__argusWebLinks)return;\nwindow.__argusWebLinks=true;\n!function(e,t){\"object\"==typeof exports&&\"object\"==typeof module?module.exports=t():\"function\"==typeof define&&define.amd?define([],t):\"object\"==typeof exports?exports.WebLinksAddon=t():e.WebLinksAddon=t()}(self,(()=>(()=>{\"use strict\";var e={6:(e,t)=>{function n(e){try{const t=new URL(e),n=t.password&&t.username?(t.protocol+\"//\"+t.username+\":\"+t.password+\"@\"+t.host):t.username?(t.protocol+\"//\"+t.username+\"@\"+t.host):(t.protocol+\"//\"+t.host);return e.toLocaleLowerCase().startsWith(n.toLocaleLowerCase())}catch(e){return!1}}Object.defineProperty(t,\"__esModule\",{value:!0}),t.LinkComputer=t.WebLinkProvider=void 0,t.WebLinkProvider=class{constructor(e,t,n,o={}){this._terminal=e,this._regex=t,this._handler=n,this._options=o}provideLinks(e,t){const n=o.computeLink(e,this._regex,this._terminal,this._handler);t(this._addCallbacks(n))}_addCallbacks(e){return e.map((e=>(e.leave=this._options.leave,e.hover=(t,n)=>{if(this._options.hover){const{range:o}=e;this._options.hover(t,n,o)}},e)))}};class o{static computeLink(e,t,r,i){const s=new RegExp(t.source,(t.flags||\"\")+\"g\"),[a,c]=o._getWindowedLineStrings(e-1,r),l=a.join(\"\");let d;const p=[];for(;d=s.exec(l);){const e=d[0];if(!n(e))continue;const[t,s]=o._mapStrIdx(r,c,0,d.index),[a,l]=o._mapStrIdx(r,t,s,e.length);if(-1===t||-1===s||-1===a||-1===l)continue;const h={start:{x:s+1,y:t+1},end:{x:l,y:a+1}};p.push({range:h,text:e,activate:i})}return p}static _getWindowedLineStrings(e,t){let n,o=e,r=e,i=0,s=\"\";const a=[];if(n=t.buffer.active.getLine(e)){const e=n.translateToString(!0);if(n.isWrapped&&\" \"!==e[0]){for(i=0;(n=t.buffer.active.getLine(--o))&&i<2048&&(s=n.translateToString(!0),i+=s.length,a.push(s),n.isWrapped&&-1===s.indexOf(\" \")););a.reverse()}for(a.push(e),i=0;(n=t.buffer.active.getLine(++r))&&n.isWrapped&&i<2048&&(s=n.translateToString(!0),i+=s.length,a.push(s),-1===s.indexOf(\" \")););}return[a,o]}static _mapStrIdx(e,t,n,o){const r=e.buffer.active,i=r.getNullCell();let s=n;for(;o;){const e=r.getLine(t);if(!e)return[-1,-1];for(let n=s;n<e.length;++n){e.getCell(n,i);const s=i.getChars();if(i.getWidth()&&(o-=s.length||1,n===e.length-1&&\"\"===s)){const e=r.getLine(t+1);e&&e.isWrapped&&(e.getCell(0,i),2===i.getWidth()&&(o+=1))}if(o<0)return[t,n]}t++,s=0}return[t,s]}}t.LinkComputer=o}},t={};function n(o){var r=t[o];if(void 0!==r)return r.exports;var i=t[o]={exports:{}};return e[o](i,i.exports,n),i.exports}var o={};return(()=>{var e=o;Object.defineProperty(e,\"__esModule\",{value:!0}),e.WebLinksAddon=void 0;const t=n(6),r=/(https?|HTTPS?):[/]{2}[^\\s\"'!*(){}|\\\\\\^<>`]*[^\\s\"':,.!?{}|\\\\\\^~\\[\\]`()<>]/;function i(e,t){const n=window.open();if(n){try{n.opener=null}catch{}n.location.href=t}else console.warn(\"Opening link blocked as opener could not be cleared\")}e.WebLinksAddon=class{constructor(e=i,t={}){this._handler=e,this._options=t}activate(e){this._terminal=e;const n=this._options,o=n.urlRegex||r;this._linkProvider=this._terminal.registerLinkProvider(new t.WebLinkProvider(this._terminal,o,this._handler,n))}dispose(){this._linkProvider?.dispose()}}})(),o})()));\nvar _wlT=0,_wlI=setInterval(function(){\n  if(window.term&&window.WebLinksAddon){\n    clearInterval(_wlI);\n    try{\n      window.term.loadAddon(new window.WebLinksAddon.WebLinksAddon(function(ev,uri){\n        ev.preventDefault();\n        if(window.ArgusNative)window.ArgusNative.openUrl(uri);\n      }));\n    }catch(e){}\n  }\n  if(++_wlT>150)clearInterval(_wlI);\n},100);\n})();\n"

        fun extractTmuxWindow(url: String): String? = try {
            Uri.parse(url).getQueryParameter("w")?.takeIf { !it.isBlank() }
        } catch (e: Exception) { null }

        /** The session id a URL carries in its fragment as `#argusSession=<id>`; null when absent or blank. */
        fun extractArgusSessionId(url: String): String? =
            url.substringAfter('#', "").substringAfter("argusSession=", "").substringBefore('&').ifBlank { null }
    }

    /**
     * The field is assigned first because refreshBorder, the live badge alpha and
     * applyTerminalHeaderFocusState all read isActivePane rather than the new value. For
     * terminals, activation resets __argusFitInstalled so the fit-retry block of the terminal
     * script can arm again on its next injection, fires a resize so xterm refits, and switches the
     * cursor between block and outline.
     */
    var isActivePane: Boolean = false
        set(value) {
            field = value
            refreshBorder()
            if (value) {
                tvIndex.setBackgroundResource(R.drawable.bg_pane_index_active)
                tvIndex.setTextColor(context.getColor(R.color.argus_on_accent))
                if (paneType == PaneType.TERMINAL) {
                    // Posted so the script runs after the current UI pass, once the border and
                    // alpha changes above are in place; `rows||24` keeps refresh in range before
                    // xterm reports its size.
                    webView.post {
                        webView.evaluateJavascript(
                            "window.__argusFitInstalled=false;window.dispatchEvent(new Event('resize'));try{if(window.term){window.term.options.cursorInactiveStyle='block';if(window.term.fit)window.term.fit();window.term.refresh(0,(window.term.rows||24)-1);}}catch(e){}",
                            null
                        )
                    }
                }
            } else {
                tvIndex.setBackgroundResource(R.drawable.bg_pane_index)
                tvIndex.setTextColor(context.getColor(R.color.argus_orange))
                if (paneType == PaneType.TERMINAL) {
                    webView.post {
                        webView.evaluateJavascript(
                            "try{if(window.term){window.term.options.cursorInactiveStyle='outline';window.term.refresh(0,(window.term.rows||24)-1);}}catch(e){}",
                            null
                        )
                    }
                }
            }
            // Repaints both header backgrounds with the active or inactive style; the session
            // state is passed along unchanged.
            applyHeaderBorderState(currentSessionState, value)
            if (paneType == PaneType.TERMINAL) applyTerminalHeaderFocusState(value)

            // Keyboard suppression: re-apply the saved preference for terminal panes.
            if (paneType == PaneType.TERMINAL) applyKbSuppression(AppPrefs(context).kbSuppressed)
        }

    /**
     * Last busy value painted by setLiveBusy; null means unknown, so the next setLiveBusy call
     * always repaints. updateStatusBadge resets it to null.
     */
    private var lastBusyBadge: Boolean? = null
    /**
     * The D-pad popup while it is showing; its dismiss listener sets this back to null, which is
     * how toggleMoveDpad knows whether to open or close.
     */
    private var moveDpadPopup: PopupWindow? = null

    /**
     * The header shows the index 1-based; the setter repaints the nav buttons and whichever header
     * this pane type uses.
     */
    var paneIndex: Int = 0
        set(value) { field = value; refreshNavState(); if (paneType == PaneType.TERMINAL) refreshTerminalHeader() else refreshNonTerminalHeader() }

    /**
     * Used only in the "slot/count" badge; e.g. paneIndex 1 with siblingCount 3 shows "2/3".
     */
    var siblingCount: Int = 1
        set(value) { field = value; if (paneType == PaneType.TERMINAL) refreshTerminalHeader() else refreshNonTerminalHeader() }

    /**
     * A val, so every type branch in this class stays fixed for the view's lifetime, even when the
     * WebView inside is rebuilt. No initial state means CODESERVER.
     */
    val paneType: PaneType = initialState?.getEffectiveType() ?: PaneType.CODESERVER
    /**
     * An id stored in the state wins; otherwise it comes from the `#argusSession=` fragment of the
     * initial URL, and stays null when neither has one.
     */
    var argusSessionId: String? = initialState?.argusSessionId ?: extractArgusSessionId(initialState?.url ?: "")
        internal set
    var morphState: MorphState? = initialState?.morphState
        internal set
    /**
     * Written by loadUrl and by the navigation callbacks; toState, the headers, the overlay label
     * and the render-gone rebuild all read it.
     */
    var currentUrl: String = initialState?.url ?: ""
        private set

    /**
     * One running pulse animator per dot view, kept so stopDotPulse can cancel it.
     */
    private val dotAnimators = mutableMapOf<View, ObjectAnimator>()

    /**
     * Starts as IDLE; updateStatusBadge and setLiveBusy are the only writers, and header refreshes
     * reapply whatever it holds.
     */
    var currentSessionState: SessionState = SessionState.IDLE
        private set

    /**
     * A var because rebuildWebViewAfterRenderGone swaps in a new instance; members read this
     * property each time, so after a rebuild they reach the new WebView.
     */
    var webView: TerminalWebView
    private val tvUrl: TextView
    private val tvIndex: TextView

    private val btnReload: ImageButton
    private val btnClose: ImageButton

    // Browser nav buttons (URL and BROWSER panes)
    private val btnBack: ImageButton
    private val btnForward: ImageButton
    private val btnMorph: ImageButton

    // tmux controls
    private val btnTmuxControls: LinearLayout
    private val btnDetach: ImageButton
    private val btnKill: ImageButton
    private val btnCopy: ImageButton

    private val statusPill: View
    private val pbMorphProgress: ProgressBar

    private val terminalBadge: TextView
    private val argusOverlayBar: View
    private val overlayStatusDot: View
    private val overlayLabel: TextView
    private val overlayAction: TextView

    // Terminal pane header
    private val paneHeaderRoot: View
    private val terminalHeader: LinearLayout
    private val phPaneNum: TextView
    private val phSessionDropdown: LinearLayout
    private val phSessionName: TextView
    private val phSessionDir: TextView
    private val phSiblingBadge: TextView
    private val phLiveBadge: LinearLayout
    private val phLiveLabel: TextView

    // Non-terminal pane header
    private val nhDropdown: LinearLayout
    private val nhSubtitle: TextView
    private val nhSiblingBadge: TextView
    private val nhLiveBadge: LinearLayout
    private val nhLiveLabel: TextView

    /**
     * The order matters: every view field must be bound before setupHeader and the refresh calls
     * read them, and setupWebView must install the clients and the bridge before the first load so
     * that load's navigation events reach this pane.
     */
    init {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_pane_container)
        clipToOutline = true

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_pane, this, true)

        webView = findViewById(R.id.paneWebView)
        webView.interceptCommitText = false
        tvUrl         = findViewById(R.id.paneUrl)
        tvIndex       = findViewById(R.id.paneIndex)
        btnReload     = findViewById(R.id.paneReload)
        btnClose      = findViewById(R.id.paneClose)
        btnBack       = findViewById(R.id.paneBack)
        btnForward    = findViewById(R.id.paneForward)
        btnMorph      = findViewById(R.id.paneMorph)
        btnTmuxControls = findViewById(R.id.paneTmuxControls)
        btnDetach     = findViewById(R.id.tmuxDetach)
        btnKill       = findViewById(R.id.tmuxKill)
        btnCopy       = findViewById(R.id.tmuxCopy)
        statusPill    = findViewById(R.id.paneStatusPill)
        pbMorphProgress = findViewById(R.id.paneMorphProgress)
        terminalBadge   = findViewById(R.id.terminalBadge)
        argusOverlayBar = findViewById(R.id.argusOverlayBar)
        overlayStatusDot = findViewById(R.id.overlayStatusDot)
        overlayLabel    = findViewById(R.id.overlayLabel)
        overlayAction   = findViewById(R.id.overlayAction)
        paneHeaderRoot  = findViewById(R.id.paneHeader)
        terminalHeader  = findViewById(R.id.terminalPaneHeader)
        phPaneNum       = findViewById(R.id.phPaneNum)
        phSessionDropdown = findViewById(R.id.phSessionDropdown)
        phSessionName   = findViewById(R.id.phSessionName)
        phSessionDir    = findViewById(R.id.phSessionDir)
        phSiblingBadge  = findViewById(R.id.phSiblingBadge)
        phLiveBadge     = findViewById(R.id.phLiveBadge)
        phLiveLabel     = findViewById(R.id.phLiveLabel)
        nhDropdown      = findViewById(R.id.nhDropdown)
        nhSubtitle      = findViewById(R.id.nhSubtitle)
        nhSiblingBadge  = findViewById(R.id.nhSiblingBadge)
        nhLiveBadge     = findViewById(R.id.nhLiveBadge)
        nhLiveLabel     = findViewById(R.id.nhLiveLabel)

        // Only URL and BROWSER panes show history buttons; other types keep the visibility the
        // layout gives them.
        if (paneType == PaneType.URL || paneType == PaneType.BROWSER) {
            btnBack.visibility    = View.VISIBLE
            btnForward.visibility = View.VISIBLE
        }

        setupHeader()
        refreshTmuxControlsState()
        refreshBorder()
        setupWebView()

        // A blank initial URL loads nothing; AI panes get the injected local page rather than the
        // URL itself.
        if (currentUrl.isNotBlank()) {
            if (paneType == PaneType.AI) loadAiPane(currentUrl)
            else webView.loadUrl(currentUrl)
        }
    }

    /**
     * Runs after the first init block, so the container-level autofill exclusion is applied once
     * the views are bound; setupWebView opts the WebView itself back in.
     */
    init {
        // Exclude descendants from autofill at the pane container level.
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS
    }

    /**
     * Inactive panes are grayscaled, get the inactive foreground frame and fade to 0.45 alpha.
     * Terminal panes fade only the WebView, so their header stays fully opaque; other panes fade
     * as a whole and keep the WebView at 1.
     */
    private fun refreshBorder() {
        // Grayscale only the WebView.
        applyGrayscale(!isActivePane)

        setForeground(
            ContextCompat.getDrawable(
                context,
                if (isActivePane) R.drawable.fg_pane_active else R.drawable.fg_pane_inactive
            )
        )

        // Inactive pane visually recedes; header/border stay layout-fixed (no size change).
        val inactiveAlpha = 0.45f
        if (paneType == PaneType.TERMINAL) {
            // Whole pane stays full-opacity; only the WebView fades.
            alpha = 1f
            webView.alpha = if (isActivePane) 1f else inactiveAlpha
        } else {
            alpha = if (isActivePane) 1f else inactiveAlpha
            webView.alpha = 1f
        }
    }

    // ── Grayscale ────────────────────────────────────────────────────────────

    private fun applyGrayscale(gray: Boolean) {
        // From API 31 a saturation-0 RenderEffect is set on the WebView, and passing null removes
        // it. Older versions draw through a hardware layer whose paint carries the same filter,
        // and drop the layer to LAYER_TYPE_NONE when ungraying.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            webView.setRenderEffect(
                if (gray)
                    RenderEffect.createColorFilterEffect(
                        ColorMatrixColorFilter(ColorMatrix().also { it.setSaturation(0f) })
                    )
                else null
            )
        } else if (gray) {
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().also { it.setSaturation(0f) })
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            webView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    var youPreemptLabel: String? = "✋ DU ▶"
    var youOccupantLabel: String? = "DU ▶"

    /** Loads the bundled local_ai.html with the AI endpoint and model injected as window
     *  globals; falls back to loading the URL directly on any error. */
    private fun loadAiPane(url: String) {
        try {
            val uri = Uri.parse(url)
            // Same origin as the AI host in the URL.
            val origin = "${uri.scheme ?: "http"}://${uri.authority ?: "10.0.0.199:11436"}"
            val model = uri.getQueryParameter("argus_ai_model") ?: "qwen3-coder:30b"
            val html = context.assets.open("local_ai.html").bufferedReader().use { it.readText() }
            // Backslashes are escaped before quotes, so the backslash added before a quote isn't
            // doubled: a"b becomes a\"b inside the JS string literal.
            val safeModel = model.replace("\\", "\\\\").replace("\"", "\\\"")
            val inject = "<script>window.ARGUS_AI_ENDPOINT=\"$origin\";window.ARGUS_AI_MODEL=\"$safeModel\";</script>"
            // String.replace inserts the globals before every `</head>`; a page with none loads
            // without them.
            webView.loadDataWithBaseURL("$origin/", html.replace("</head>", "$inject</head>"), "text/html", "UTF-8", null)
        } catch (e: Exception) {
            // Any failure here, such as a missing asset or an unparseable URL, falls back to
            // loading the URL directly.
            webView.loadUrl(url)
        }
    }

    /** JS that registers JetBrains Mono from the bundled assets as base64 font faces;
     *  empty if an asset can't be read. */
    private fun buildTerminalFontJs(): String {
        // Both font files are read and inlined as base64 data URLs, so the returned script is as
        // large as the two fonts together. NO_WRAP keeps the base64 free of line breaks, which
        // would otherwise break the single-quoted JS string. The __argusFontLoaded flag lives on
        // the page's window, so the fonts register once per page load.
        return try {
            val regular = context.assets.open("fonts/JetBrainsMono-Regular.woff2").use { it.readBytes() }
            val bold = context.assets.open("fonts/JetBrainsMono-Bold.woff2").use { it.readBytes() }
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
            // The empty string tells the caller to skip injection, leaving the theme script's font
            // stack in effect.
            ArgusLog.w("Font", "JetBrains Mono asset load failed", e)
            // Fall back to the default font.
            ""
        }
    }

    /**
     * Falls back to 1 when the pane isn't attached to a LinearLayout, or has no layout params yet.
     */
    fun currentWeight(): Float {
        val lp = layoutParams as? LinearLayout.LayoutParams
        return lp?.weight ?: 1f
    }

    /**
     * Does nothing unless the params are LinearLayout params; assigning layoutParams back makes
     * the parent lay out again with the new weight.
     */
    fun setWeight(weight: Float) {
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
        // When argusSessionId is null, the URL fragment is tried again, so a session id present
        // only in the URL is still saved.
        return PaneState(persistUrl, currentWeight(), null, paneType,
            argusSessionId ?: extractArgusSessionId(currentUrl),
            morphState)
    }

    /**
     * currentUrl is updated before the header refresh so the header reads the new URL. The session
     * id is replaced only when the URL carries one; a URL without the fragment keeps the previous
     * id.
     */
    fun loadUrl(url: String) {
        currentUrl = url
        extractArgusSessionId(url)?.let { argusSessionId = it }
        // Re-read what's being attached and drive the header with it.
        if (paneType == PaneType.TERMINAL) {
            // Example: `...?w=logs` labels the badge "[logs]"; a URL without `w` gives
            // "[terminal]".
            val win = extractTmuxWindow(url)
            terminalBadge.text = if (win != null) "[$win]" else "[terminal]"
            refreshTerminalHeader()
        } else {
            refreshNonTerminalHeader()
        }
        if (paneType == PaneType.AI) {
            loadAiPane(url)
        } else {
            webView.loadUrl(url)
        }
        // The morph button depends on argusSessionId, which the URL may just have set.
        refreshMorphButtonState()
        // Fired after the load has started so the host can persist the new URL at once;
        // onNavigationFinished reports again once the page settles.
        callbacks?.onPaneStateChanged(this)
    }

    /**
     * Only one of the two headers is visible, chosen by pane type, but listeners go on both sets
     * of views. Every action except close first reports focus, so the host treats this pane as
     * active before the action runs.
     */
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

        // Tapping the non-terminal title area asks the host to edit the URL.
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
        btnReload.setOnClickListener {
            callbacks?.onPaneFocused(this)
            webView.reload()
        }
        btnClose.setOnClickListener { callbacks?.onPaneClose(this) }
        // Taps on empty parts of the non-terminal header only focus the pane.
        findViewById<View>(R.id.paneHeader).setOnClickListener {
            callbacks?.onPaneFocused(this)
        }
        // Paints the initial back/forward dimming and morph button state.
        refreshNavState()
        refreshMorphButtonState()
    }

    /**
     * Session dropdown taps pass the dropdown view to the host as an anchor; the pane number opens
     * the same D-pad as the non-terminal index badge.
     */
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
        // Uses the current isActivePane, which is false at construction until the host sets it.
        applyTerminalHeaderFocusState(isActivePane)
    }

    /** Toggles the D-pad popover anchored under the pane-number badge: move left/right,
     *  reload, PiP and close. */
    private fun toggleMoveDpad(anchor: View) {
        // Toggle off if already showing.
        moveDpadPopup?.let {
            if (it.isShowing) { it.dismiss(); return }
        }
        // Pixel density converts the dp sizes below: elevation, the drop-down gap and the slide
        // distance.
        val dp = resources.displayMetrics.density

        // Inflated without a parent; the popup supplies WRAP_CONTENT sizing.
        val view = LayoutInflater.from(context).inflate(R.layout.view_move_dpad, null)
        // Focusable and outside-touchable, with a transparent background, so a tap outside
        // dismisses it.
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
            // Clearing the field lets the next badge tap build a fresh popup.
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
            if (paneType == PaneType.TERMINAL) showKillDialog()
            else callbacks?.onPaneClose(this)
        }

        // Anchor under the badge with a 4dp gap.
        popup.showAsDropDown(anchor, 0, (4f * dp).toInt(), Gravity.START)

        // Staggered entrance: each button fades in and slides down over 140ms, 45ms apart;
        // up/down end dimmed.
        val all = listOf(btnUp, btnDown, btnLeft, btnRight, btnReload, btnPip, btnClose)
        // The start delay grows by 45ms per list position: up starts at once and close, seventh,
        // at 270ms, finishing at 410ms. Each starts fully transparent 10dp higher; up and down end
        // at 0.30 alpha, the others at 1.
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

    /**
     * The host gets the move first with the direction string "left", "right", "up" or "down"; the
     * popup closes afterwards.
     */
    private fun fireMoveDpad(pane: PaneView, popup: PopupWindow, dir: String) {
        pane.callbacks?.onPaneMove(pane, dir)
        popup.dismiss()
    }

    /** Paints the pane number, session name and slot/sibling badge, then the live badge. */
    private fun refreshTerminalHeader() {
        // Only the part before the first colon is shown as the session name: window name "main:2"
        // shows "main".
        if (paneType != PaneType.TERMINAL) return
        phPaneNum.text = (paneIndex + 1).toString()
        phSessionName.text = sessionDisplayName().substringBefore(':')
        // Slot and sibling count only; the session name has its own view.
        phSiblingBadge.text = "${paneIndex + 1}/$siblingCount"
        // Keeps the badge in step with currentSessionState whenever index, count or URL change.
        applyLiveBadge(currentSessionState)
    }

    private fun refreshNonTerminalHeader() {
        if (paneType == PaneType.TERMINAL) return
        // Same 1-based index and "slot/count" format as the terminal header.
        tvIndex.text = (paneIndex + 1).toString()
        nhSiblingBadge.text = "${paneIndex + 1}/$siblingCount"

        // Parse URL for subtitle
        val uri = try { Uri.parse(currentUrl) } catch (_: Exception) { null }
        val host = uri?.host ?: ""
        val path = uri?.getQueryParameter("folder")?.substringAfterLast('/') ?: ""
        tvUrl.text = when {
            host.isNotBlank() && path.isNotBlank() -> "$host · /$path"
            host.isNotBlank() -> host
            currentUrl.isNotBlank() -> currentUrl.take(40)
            else -> "—"
        }

        // Hide separate subtitle — use the URL line instead
        nhSubtitle.visibility = GONE

        applyNonTerminalLiveBadge(currentSessionState)
    }

    private fun applyNonTerminalLiveBadge(state: SessionState) {
        if (paneType == PaneType.TERMINAL) return
        // Same mapping as the terminal badge except IDLE uses the muted color; STALE reads as IDLE
        // in yellow, DISCONNECTED as DEAD.
        val (label, colorRes, bg) = when (state) {
            SessionState.LIVE         -> Triple("LIVE", R.color.argus_green, R.drawable.bg_badge_live)
            SessionState.IDLE         -> Triple("IDLE", R.color.argus_muted, R.drawable.bg_ph_sibling_badge)
            SessionState.STALE        -> Triple("IDLE", R.color.argus_yellow, R.drawable.bg_ph_sibling_badge)
            SessionState.DISCONNECTED -> Triple("DEAD", R.color.argus_red, R.drawable.bg_ph_sibling_badge)
        }
        nhLiveLabel.text = label
        nhLiveLabel.setTextColor(context.getColor(colorRes))
        nhLiveBadge.setBackgroundResource(bg)
    }

    /**
     * Null or blank hides the directory line; otherwise it shows the given text.
     */
    fun setSessionDir(dir: String?) {
        if (dir.isNullOrBlank()) {
            phSessionDir.visibility = GONE
        } else {
            phSessionDir.text = dir
            phSessionDir.visibility = View.VISIBLE
        }
    }

    /**
     * Only LIVE is fully opaque; other states show at 0.85 on the active pane and 0.55 on inactive
     * ones.
     */
    private fun applyLiveBadge(state: SessionState) {
        if (paneType != PaneType.TERMINAL) return
        val (label, colorRes, bg) = when (state) {
            SessionState.LIVE -> Triple("LIVE", R.color.argus_green, R.drawable.bg_badge_live)
            SessionState.IDLE -> Triple("IDLE", R.color.argus_text_dim, R.drawable.bg_ph_sibling_badge)
            SessionState.STALE -> Triple("IDLE", R.color.argus_yellow, R.drawable.bg_ph_sibling_badge)
            SessionState.DISCONNECTED -> Triple("DEAD", R.color.argus_red, R.drawable.bg_ph_sibling_badge)
        }
        phLiveLabel.text = label
        phLiveLabel.setTextColor(context.getColor(colorRes))
        phLiveBadge.setBackgroundResource(bg)
        phLiveBadge.alpha = when {
            state == SessionState.LIVE -> 1.0f
            isActivePane -> 0.85f
            else -> 0.55f
        }
    }

    /**
     * Also reapplies the live badge, whose alpha reads isActivePane; the setter has already stored
     * the new value before calling this.
     */
    private fun applyTerminalHeaderFocusState(active: Boolean) {
        if (paneType != PaneType.TERMINAL) return
        terminalHeader.background = createTerminalHeaderDrawable(active)
        phPaneNum.setTextColor(
            context.getColor(if (active) R.color.argus_on_accent else R.color.argus_orange)
        )
        phPaneNum.setBackgroundResource(
            if (active) R.drawable.bg_pane_index_active else R.drawable.bg_pane_index
        )
        val alpha = if (active) 1f else 0.5f
        phSessionDropdown.alpha = alpha
        phSiblingBadge.alpha = alpha
        phPaneNum.alpha = alpha
        applyLiveBadge(currentSessionState)
    }

    /**
     * Fallback chain: tmux window name, then the URL host, then "terminal" when there is no host
     * or parsing throws.
     */
    private fun sessionDisplayName(): String = terminalWindowName()
        ?: try { Uri.parse(currentUrl).host ?: "terminal" } catch (_: Exception) { "terminal" }

    /**
     * The `arg` query parameter takes precedence over `w`: `?arg=dev&w=2` gives "dev". Blank or
     * unparseable gives null.
     */
    fun terminalWindowName(): String? {
        return try {
            val u = Uri.parse(currentUrl)
            val v = u.getQueryParameter("arg") ?: u.getQueryParameter("w")
            if (v.isNullOrBlank()) null else v
        } catch (_: Exception) { null }
    }

    /**
     * The dialog shows the window name or the display name. Kill Window sends the tmux "kill"
     * command before asking the host to close the pane; Cancel only dismisses.
     */
    private fun showKillDialog() {
        val windowName = terminalWindowName() ?: sessionDisplayName()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_kill_window, null)
        dialogView.findViewById<TextView>(R.id.killDialogSessionName)?.text = windowName
        MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Argus_Dialog)
            .setView(dialogView)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Kill Window") { _, _ ->
                callbacks?.onTmuxCommand(this, "kill")
                callbacks?.onPaneClose(this)
            }
            .show()
    }

    /**
     * Only URL and BROWSER panes show history buttons; a direction with no history dims to 0.35.
     * It runs after each finished navigation, when WebView history has changed.
     */
    private fun refreshNavState() {
        if (paneType != PaneType.URL && paneType != PaneType.BROWSER) return
        btnBack.alpha = if (webView.canGoBack()) 1.0f else 0.35f
        btnForward.alpha = if (webView.canGoForward()) 1.0f else 0.35f
    }

    /**
     * Visible only for CODESERVER panes with a session id; tinted orange while a morph state
     * exists, muted otherwise.
     */
    private fun refreshMorphButtonState() {
        val shouldShow = (paneType == PaneType.CODESERVER) && argusSessionId != null
        if (!shouldShow) {
            btnMorph.visibility = GONE
        } else {
            btnMorph.visibility = VISIBLE
            val color = if (morphState != null) {
                ContextCompat.getColor(context, R.color.argus_orange)
            } else {
                ContextCompat.getColor(context, R.color.argus_muted)
            }
            btnMorph.imageTintList = android.content.res.ColorStateList.valueOf(color)
        }
    }

    /**
     * The detach, kill and copy buttons only show on terminal panes, but their listeners are
     * attached for every type.
     */
    private fun refreshTmuxControlsState() {
        val isTerminal = paneType == PaneType.TERMINAL
        btnTmuxControls.visibility = if (isTerminal) VISIBLE else GONE
        btnDetach.setOnClickListener { callbacks?.onTmuxCommand(this, "detach") }
        btnKill.setOnClickListener { callbacks?.onTmuxCommand(this, "kill") }
        btnCopy.setOnClickListener { callbacks?.onTmuxCommand(this, "copy") }
    }

    fun updateStatusBadge(state: SessionState) {
        // The state is stored so later header refreshes reapply the same badge, and the next
        // setLiveBusy repaints over it.
        currentSessionState = state
        // Reset so the following setLiveBusy call repaints even if it repeats the last busy value.
        lastBusyBadge = null
        val resId = when (state) {
            SessionState.LIVE -> R.drawable.bg_pane_index_live
            SessionState.IDLE -> R.drawable.bg_pane_index_idle
            SessionState.STALE -> R.drawable.bg_pane_index_stale
            SessionState.DISCONNECTED -> R.drawable.bg_pane_index_disconnected
        }
        tvIndex.background = ContextCompat.getDrawable(context, resId)
        // After the index background, both headers, the overlay bar and the badge that matches
        // this pane type are repainted from the same state.
        applyHeaderBorderState(state, isActivePane)
        bindOverlayBar(state)
        if (paneType == PaneType.TERMINAL) {
            applyLiveBadge(state)
        } else {
            applyNonTerminalLiveBadge(state)
        }
    }

    /**
     * Terminal panes only, and repeated values are ignored. It overwrites the stored state with
     * LIVE or IDLE, so a false after a DISCONNECTED status leaves the pane IDLE.
     */
    fun setLiveBusy(busy: Boolean) {
        if (paneType != PaneType.TERMINAL) return
        if (lastBusyBadge == busy) return
        lastBusyBadge = busy
        currentSessionState = if (busy) SessionState.LIVE else SessionState.IDLE
        applyLiveBadge(currentSessionState)
    }

    /**
     * Header height switches between 32dp and 40dp, e.g. 80 px and 100 px at density 2.5;
     * non-terminal headers also shrink the index text from 11sp to 9sp.
     */
    fun setHeaderDense(dense: Boolean) {
        val density = resources.displayMetrics.density
        if (paneType == PaneType.TERMINAL) {
            terminalHeader.layoutParams?.height = ((if (dense) 32 else 40) * density).toInt()
            terminalHeader.requestLayout()
        } else {
            paneHeaderRoot.layoutParams?.height = ((if (dense) 32 else 40) * density).toInt()
            tvIndex.textSize = if (dense) 9f else 11f
            paneHeaderRoot.requestLayout()
        }
    }

    /**
     * Both headers get the same drawable for the active state, so the hidden one is already in
     * sync should it become visible.
     */
    fun applyHeaderBorderState(state: SessionState, active: Boolean) {
        terminalHeader.background = createTerminalHeaderDrawable(active)
        paneHeaderRoot.background = createTerminalHeaderDrawable(active)
    }

    /**
     * Header background: LayerDrawable with bg fill + 1dp bottom border via layer inset.
     * Active: rgba(0xC1,0x5F,0x3C,0.04) bg + rgba(0xC1,0x5F,0x3C,0.20) border
     * Inactive: #0D0D0B bg + argus_border border
     */
    private fun createTerminalHeaderDrawable(active: Boolean): android.graphics.drawable.LayerDrawable {
        // Layer 0 is the border color over the full bounds; layer 1, the fill, is inset from the
        // bottom by 1dp so only a bottom strip of border shows (3 px at density 3).
        val density = resources.displayMetrics.density
        val bw = (1 * density).toInt()
        val bgColor = if (active) Color.parseColor("#0AC15F3C") else Color.parseColor("#0D0D0B")
        val borderColor = if (active) Color.parseColor("#33C15F3C") else context.getColor(R.color.argus_border)
        val bg = ColorDrawable(bgColor)
        val border = ColorDrawable(borderColor)
        val ld = android.graphics.drawable.LayerDrawable(arrayOf(border, bg))
        ld.setLayerInset(1, 0, 0, 0, bw) // bg inset from bottom by border width
        return ld
    }

    /**
     * Mirror of the header drawable with the fill inset from the top, leaving a strip of border
     * along the top edge.
     */
    private fun createTopBorderDrawable(bgColor: Int, borderColor: Int, borderWidthPx: Int): android.graphics.drawable.LayerDrawable {
        val bg = ColorDrawable(bgColor)
        val border = ColorDrawable(borderColor)
        val ld = android.graphics.drawable.LayerDrawable(arrayOf(border, bg))
        ld.setLayerInset(1, 0, borderWidthPx, 0, 0) // inset bg from top by border width
        return ld
    }

    /**
     * Terminal pages draw their own in-page status overlay, so the native bar is hidden for them.
     * For other types the dot pulses only when LIVE.
     */
    fun bindOverlayBar(state: SessionState) {
        if (paneType == PaneType.TERMINAL) {
            argusOverlayBar.visibility = GONE
            return
        }
        argusOverlayBar.visibility = VISIBLE

        val (dotResId, shouldPulse) = when (state) {
            SessionState.LIVE -> R.drawable.shape_dot_live to true
            SessionState.IDLE -> R.drawable.shape_dot_dead to false
            SessionState.STALE -> R.drawable.shape_dot_stale to false
            SessionState.DISCONNECTED -> R.drawable.shape_dot_dead to false
        }
        overlayStatusDot.setBackgroundResource(dotResId)
        if (shouldPulse) startDotPulse(overlayStatusDot) else stopDotPulse(overlayStatusDot)

        // shortenUrl gives "" for a blank URL, which shows as "loading".
        val shortenedUrl = shortenUrl(currentUrl).ifBlank { "loading" }
        val prefix = "argus"
        val fullText = "$prefix · $shortenedUrl"
        val parts = fullText.split(" · ", limit = 2)
        overlayLabel.text = if (parts.size == 2) {
            SpannableStringBuilder().apply {
                // Only the "argus" prefix is bolded, by a span that covers exactly the appended
                // text.
                append(parts[0], StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" · ")
                append(parts[1])
            }
        } else {
            fullText
        }
    }

    /**
     * Any running pulse on the view is cancelled first, so at most one animator drives its alpha.
     * The cycle fades 1 → 0.3 → 1 over 2s and repeats indefinitely.
     */
    fun startDotPulse(view: View) {
        stopDotPulse(view)
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f).apply {
            duration = 2000L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.start()
        dotAnimators[view] = animator
    }

    /**
     * Alpha is reset to 1 so a cancelled pulse doesn't leave the dot mid-fade.
     */
    fun stopDotPulse(view: View) {
        dotAnimators.remove(view)?.cancel()
        view.alpha = 1f
    }

    /**
     * Called from the page's immersive toggle through the bridge. Hiding or showing the header
     * changes the WebView height, so terminals refit xterm, or fire a resize event when there is
     * no fit function.
     */
    fun toggleHeader(visible: Boolean) {
        val header = if (paneType == PaneType.TERMINAL) terminalHeader else paneHeaderRoot
        header.visibility = if (visible) VISIBLE else GONE
        if (paneType == PaneType.TERMINAL) {
            webView.evaluateJavascript("if(window.term && window.term.fit) window.term.fit(); else window.dispatchEvent(new Event('resize'));", null)
        }
    }

    /**
     * Uses the same visibility rule as refreshMorphButtonState, but hides the morph button while
     * progress is shown.
     */
    fun showMorphProgress(show: Boolean) {
        pbMorphProgress.visibility = if (show) VISIBLE else GONE
        val shouldShow = (paneType == PaneType.CODESERVER) && argusSessionId != null
        btnMorph.visibility = if (!show && shouldShow) VISIBLE else GONE
    }

    /**
     * Turns the morph button orange through refreshMorphButtonState.
     */
    fun updateMorphState(state: MorphState) {
        morphState = state
        refreshMorphButtonState()
    }

    /**
     * Returns the morph button to its muted tint.
     */
    fun clearMorphState() {
        morphState = null
        refreshMorphButtonState()
    }

    /**
     * Recovery path for a killed renderer process: replaces the dead WebView
     * with a fresh one in the same parent and reloads the last known [currentUrl].
     */
    private fun rebuildWebViewAfterRenderGone() {
        // Without the paneContent container nothing is rebuilt. The URL and layout params are
        // saved before the old view is removed, with MATCH_PARENT params as fallback.
        val parent = findViewById<FrameLayout>(R.id.paneContent) ?: return
        val savedUrl = currentUrl
        val savedLayoutParams = webView.layoutParams
            ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        Log.i("ArgusRenderGone", "pane $paneId render process gone — recreating WebView, reloading $savedUrl")
        // Removing or destroying the dead view may throw; the rebuild continues either way.
        try {
            parent.removeView(webView)
            webView.destroy()
        } catch (_: Exception) {}
        webView = TerminalWebView(context)
        // Inserted at index 0 so the new WebView sits below any other children of the container,
        // as the old one did.
        parent.addView(webView, 0, savedLayoutParams)
        // setupWebView reinstalls the clients, the bridge and the touch listener on the new
        // instance; loadUrl then restores the page, refreshes the header and notifies the host.
        setupWebView()
        if (savedUrl.isNotBlank()) {
            loadUrl(savedUrl)
        }
    }

    /**
     * Null for inactive panes, so a caller can use the result as a check for the active pane's
     * type.
     */
    fun getActivePaneType(): PaneType? = if (isActivePane) paneType else null

    /**
     * Runs for the initial WebView and again for each replacement after a renderer crash.
     */
    private fun setupWebView() {
        // Expose form fields for regular autofill; descendant exclusion on the
        // container is set in init{}.
        webView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES

        // Accept first-party cookies; reject third-party cookies.
        val cm = CookieManager.getInstance()
        // CookieManager is process-wide; the third-party setting applies to this WebView.
        cm.setAcceptCookie(true)
        cm.setAcceptThirdPartyCookies(webView, false)

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            @Suppress("DEPRECATION")
            saveFormData = true
            allowFileAccess = false
            allowContentAccess = false
            setSupportZoom(true)
            builtInZoomControls = false
            // Wide viewport plus overview mode lay pages out for a desktop-width viewport scaled
            // to fit the pane.
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_DEFAULT
            // Allow HTTPS pages to load plain-HTTP subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Strip the mobile and WebView markers and tag the UA so tunnel origins
            // can identify Argus panes.
            val currentUa = userAgentString ?: ""
            // Each " Mobile" and " wv" token is removed, then the ArgusPane suffix is appended; an
            // empty user agent yields just the suffix.
            val argusUa = currentUa
                .replace(" Mobile", "")
                .replace(" wv", "")
                .trim()
            userAgentString = "$argusUa ArgusPane/0.2"
            // Multiple-window support is what makes the WebView call onCreateWindow below for
            // window.open() and target=_blank.
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            // Rasterize off-screen WebView content (xterm canvas) ahead of time.
            offscreenPreRaster = true
        }
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true

        // false means the renderer keeps its important priority even while this WebView is not
        // visible.
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
        // Returning true consumes long presses, so the WebView's own long-press handling doesn't
        // run; terminal selection comes from the injected touch script instead.
        webView.setOnLongClickListener { true }

        // Exposed to page scripts as window.ArgusNative. Bridge methods run on a WebView
        // background thread, not the UI thread, so each posts its view work to the UI thread.
        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun toggleHeader(show: Boolean) {
                post {
                    this@PaneView.toggleHeader(show)
                }
            }
            @JavascriptInterface
            fun openUrl(url: String) {
                post { callbacks?.onLinkTapped(this@PaneView, url) }
            }
            @JavascriptInterface
            fun copyToClipboard(text: String) {
                post {
                    try {
                        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        cm.setPrimaryClip(android.content.ClipData.newPlainText("argus", text))
                        android.widget.Toast.makeText(context, "Copied", android.widget.Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {}
                }
            }
            // Blocks the calling bridge thread while the UI thread reads the clipboard; the
            // one-element array carries the result out of the posted lambda. An empty clip, an
            // exception or a 1s timeout all return "".
            @JavascriptInterface
            fun readClipboard(): String {
                // Synchronous read for xterm paste. Times out after 1s as a safety net.
                val out = arrayOf("")
                val latch = java.util.concurrent.CountDownLatch(1)
                post {
                    try {
                        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        val clip = cm.primaryClip
                        if (clip != null && clip.itemCount > 0) {
                            out[0] = clip.getItemAt(0).coerceToText(context).toString()
                        }
                    } catch (_: Exception) {}
                    latch.countDown()
                }
                try { latch.await(1, java.util.concurrent.TimeUnit.SECONDS) } catch (_: Exception) {}
                return out[0]
            }
            @JavascriptInterface
            fun hideKeyboard() {
                post {
                    try {
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(webView.windowToken, 0)
                    } catch (_: Exception) {}
                }
            }
        }, "ArgusNative")

        // Terminal pane and WebView backgrounds are set to black, so no light flash shows before
        // the page paints.
        if (paneType == PaneType.TERMINAL) {
            // Keep hidden terminal WebViews alive.
            webView.keepAlive = true
            val termBg = Color.parseColor("#000000")
            findViewById<FrameLayout>(R.id.paneContent).setBackgroundColor(termBg)
            webView.setBackgroundColor(termBg)
        }

        // Allowed hosts: the host of the current URL, if any.
        val allowedHosts = try {
            val host = Uri.parse(currentUrl).host
            if (host.isNullOrBlank()) emptySet() else setOf(host)
        } catch (_: Exception) { emptySet() }
        webView.webViewClient = ArgusWebViewClient(
            context = context,
            allowedHosts = allowedHosts,
            listener = object : ArgusWebViewClient.NavigationListener {
                // For non-terminal panes the URL bar follows each navigation as it starts.
                override fun onNavigationStarted(url: String?) {
                    // Sync the URL bar for non-terminal panes.
                    if (url != null && paneType != PaneType.TERMINAL) {
                        currentUrl = url
                        refreshNonTerminalHeader()
                    }
                    // Patch document.hidden/visibilityState to always report visible,
                    // so pages don't pause rendering while the WebView is blurred.
                    if (paneType == PaneType.TERMINAL) {
                        // The __argusVisibilityPatched flag lives on the page's window, so each
                        // new page is patched once and reinjection on the same page does nothing.
                        webView.evaluateJavascript("""
            (function(){
              if(window.__argusVisibilityPatched) return;
              window.__argusVisibilityPatched = true;
              Object.defineProperty(document,'hidden',{get:function(){return false;},configurable:true});
              Object.defineProperty(document,'visibilityState',{get:function(){return 'visible';},configurable:true});
            })();
        """, null)
                    }
                }

                // Each finished load first installs the focus tracker for every pane type.
                // Terminal pages then get, in order, the styling/overlay/touch script, the link
                // addon, the IME fix, the font script and the keyboard-suppression setting. The
                // scripts guard themselves with window flags, so a second finished event for the
                // same page doesn't duplicate listeners, observers or intervals.
                override fun onNavigationFinished(url: String?) {
                    // A null URL keeps the previous one.
                    currentUrl = url ?: currentUrl
                    if (paneType != PaneType.TERMINAL) refreshNonTerminalHeader()
                    refreshNavState()

                    // Reported before the scripts below are queued, so the host sees the final URL
                    // at once.
                    callbacks?.onPaneStateChanged(this@PaneView)

                    // Install a focusin listener that records the most recently focused
                    // editable element (textarea/input/contenteditable) across the page,
                    // including same-origin iframes. It only records; it never refocuses.
                    webView.evaluateJavascript("""
            (function(){
              function isEditable(el){
                if (!el) return false;
                if (el.isContentEditable) return true;
                var tag = el.tagName ? el.tagName.toLowerCase() : '';
                if (tag === 'textarea') return true;
                if (tag === 'input') {
                  var t = (el.type || '').toLowerCase();
                  return ['text','search','url','email','tel','password','number',''].indexOf(t) !== -1;
                }
                return false;
              }
              function install(win, depth){
                if (!win) return;
                if (depth > 5) return;
                try { if (win.__argusFocusTrackerInstalled) return; } catch(e) { return; }
                try {
                  win.__argusFocusTrackerInstalled = true;
                  win.__argusLastFocused = null;
                  win.__argusLastFocusedAt = 0;
                  win.document.addEventListener('focusin', function(e){
                    if (isEditable(e.target)) {
                      win.__argusLastFocused = e.target;
                      win.__argusLastFocusedAt = Date.now();
                    }
                  }, true);
                  // Walk into existing same-origin iframes
                  var frames = win.document.querySelectorAll('iframe, frame');
                  for (var i=0; i<frames.length; i++) {
                    try { install(frames[i].contentWindow, depth + 1); } catch(e) {}
                  }
                  // Catch iframes added after page load (VS Code adds editor/extension iframes dynamically)
                  try {
                    var mo = new MutationObserver(function(muts){
                      muts.forEach(function(m){
                        m.addedNodes && m.addedNodes.forEach(function(n){
                          if (n.tagName === 'IFRAME' || n.tagName === 'FRAME') {
                            try { install(n.contentWindow, depth + 1); } catch(e) {}
                            n.addEventListener('load', function(){
                              try { install(n.contentWindow, depth + 1); } catch(e) {}
                            });
                          }
                        });
                      });
                    });
                    mo.observe(win.document.documentElement || win.document.body, { childList: true, subtree: true });
                  } catch(e) {}
                } catch(e) {}
              }
              install(window, 0);
            })();
        """, null)

                    // Inject ttyd overlay on terminal pages
                    if (paneType == PaneType.TERMINAL) {
                        // The script records keydown and xterm output into a 500-entry ring,
                        // applies the theme (retried every 200ms, giving up after about 21 tries),
                        // hides the resize badge, and refits xterm 80ms after the last viewport
                        // size change unless an IME animation or a selection is active. It adds
                        // the status overlay (refreshed every 10s) and retries fitting every 300ms
                        // until rows exist. For touch, a 400ms still press selects the word under
                        // the finger; moving beyond 10px cancels it. A tap within 8px clears a
                        // selection, and a release with speed keeps scrolling: velocity 48 decays
                        // by 0.94 per frame and stops below 0.5 after 74 frames.
                        webView.evaluateJavascript("""
(function() {
  'use strict';

  // Lightweight keydown→output timing ring. Just an array push + timestamp per
  // event (NO console.log/JSON.stringify — that per-key cost was the old problem). Read
  // over CDP as window.__argusKeyTiming after a fast-type to see, per character, the
  // keydown→xterm-output latency and any missing events.
  if (!window.__argusKeyTiming) {
    window.__argusKeyTiming = [];
    var __rec = function(y, v) {
      var a = window.__argusKeyTiming;
      a.push({ y: y, v: v, t: Math.round(performance.now()) });
      if (a.length > 500) a.shift();
    };
    document.addEventListener('keydown', function(e){ __rec('kd', e.key + '|' + (e.code||'')); }, true);
    var __ti = setInterval(function(){
      if (window.term && window.term.onData) {
        clearInterval(__ti);
        window.term.onData(function(d){ __rec('out', d); });
      }
    }, 100);
  }

  function patchXtermTheme() {
    var term = window.term;
    if (!term) return false;
    try {
      term.options.theme = {
        background: '#000000', foreground: '#C8C8C0',
        cursor: '#FFFFFF', cursorAccent: '#000000',
        selectionBackground: 'rgba(193,95,60,0.25)',
        black: '#1E1E1E', red: '#C0392B', green: '#3FB950',
        yellow: '#D29922', blue: '#7FAAD2', magenta: '#B06EC0',
        cyan: '#4DB8B0', white: '#C8C8C0',
        brightBlack: '#524E4A', brightRed: '#D9534F', brightGreen: '#3FB950',
        brightYellow: '#E8B44C', brightBlue: '#79B8F8', brightMagenta: '#C678DD',
        brightCyan: '#6ACFCA', brightWhite: '#EEEEE6'
      };
      // Terminal styling is OD-aligned — JetBrains Mono (OD's
      // mono direction), brand-orange cursor (#C15F3C), bg/fg matching the Argus
      // dark palette (argus_bg / argus_text). Scrollback raised to 10000 lines
      // (xterm.js default is 1000).
      term.options.fontFamily = '"JetBrains Mono","Cascadia Code","Fira Code",monospace';
      term.options.fontSize = 13;
      term.options.cursorStyle = 'block';
      term.options.cursorBlink = true;
      term.options.lineHeight = 1.3;
      term.options.letterSpacing = 0;
      term.options.scrollback = 10000;
      if (term.refresh && term.rows > 0) term.refresh(0, term.rows - 1);
      return true;
    } catch(e) { return false; }
  }

  // Suppress the ttyd/xterm terminal-resize badge ("93×26" flash).
  // Two-layer approach: CSS hides known static class names; MutationObserver
  // catches dynamically-added elements whose text matches the "NxN" pattern.
  if (!window.__argusResizeHider) {
    window.__argusResizeHider = true;
    var _rhStyle = document.createElement('style');
    _rhStyle.textContent = '.overlay,.resize-overlay,.xterm-resize,.xterm-helper-textarea+div[style*="absolute"],[class*="resize"]{display:none!important}';
    document.head.appendChild(_rhStyle);
    new MutationObserver(function(muts) {
      for (var i = 0; i < muts.length; i++) {
        var nodes = muts[i].addedNodes;
        for (var j = 0; j < nodes.length; j++) {
          var n = nodes[j];
          if (n.nodeType === 1 && /^\s*\d+[x×]\d+\s*$/.test(n.textContent || '')) {
            n.style.cssText += ';display:none!important;opacity:0!important;';
          }
        }
      }
    }).observe(document.documentElement, { childList: true, subtree: true });
  }

  if (!document.getElementById('argus-terminal-style')) {
    var s = document.createElement('style');
    s.id = 'argus-terminal-style';
    s.textContent =
      'html,body{background:#000000!important;margin:0;padding:0;height:100%!important;width:100%!important;overflow:hidden!important;display:flex!important;flex-direction:column!important}' +
      '#terminal-container,#terminal{flex:1!important;width:100%!important;position:relative!important;overflow:hidden!important;background:#000000!important}' +
      '#terminal-container{animation:argusFadeIn 280ms ease forwards}' +
      '@keyframes argusFadeIn{from{opacity:0}to{opacity:1}}' +
      '.xterm,.xterm-screen{background:#000000!important;height:100%!important}' +
      '.xterm-viewport{background:#000000!important;overflow-y:scroll!important;-webkit-overflow-scrolling:touch!important;touch-action:pan-y!important}' +
      '.xterm-viewport::-webkit-scrollbar{width:3px}' +
      '.xterm-viewport::-webkit-scrollbar-track{background:transparent}' +
      '.xterm-viewport::-webkit-scrollbar-thumb{background:rgba(255,255,255,0.15);border-radius:2px}' +
      '.xterm-viewport::-webkit-scrollbar-thumb:active{background:rgba(193,95,60,0.40)}' +
      '#argus-overlay{height:40px!important;width:100%!important;background:rgba(12,10,8,0.94);border-top:1px solid rgba(193,95,60,0.20);display:flex!important;align-items:center;padding:0 12px;gap:10px;z-index:9999;user-select:none;box-sizing:border-box!important;flex-shrink:0!important}' +
      '@keyframes argus-pulse{0%,100%{opacity:1}50%{opacity:.3}}' +
      '#argus-dot{width:7px;height:7px;border-radius:50%;background:#3FB950;flex-shrink:0;animation:argus-pulse 2s ease-in-out infinite;transition:background .3s}' +
      '#argus-dot.detached{background:#D29922}' +
      '#argus-dot.dead{background:#4E4E4E;animation:none}' +
      '#argus-status{flex:1;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;font-family:"JetBrains Mono",monospace;font-size:11px;color:rgba(200,200,192,0.65)}' +
      '#argus-status strong{color:#C15F3C;font-weight:600}';
    document.head.appendChild(s);

    var lastW=0, lastH=0, _roTimer=null;
    var ro = new ResizeObserver(function() {
      var w = window.innerWidth, h = window.innerHeight;
      if(w !== lastW || h !== lastH) {
        lastW = w; lastH = h;
        // Skip all ResizeObserver callbacks during keyboard open/close animation.
        // Kotlin sets __argusImeAnimating=true in onPrepare and clears it via
        // nudgeTerminalFit() in onEnd — guaranteeing exactly one fit after the
        // animation settles, with zero mid-animation canvas tears or badge flashes.
        if (window.__argusImeAnimating) return;
        if (_roTimer) clearTimeout(_roTimer);
        _roTimer = setTimeout(function() {
          _roTimer = null;
          if (window.term) {
            if (!(window.term.hasSelection && window.term.hasSelection())) {
              if (window.term.fit) window.term.fit();
              try { if (window.term.rows > 0) window.term.refresh(0, window.term.rows - 1); } catch(e) {}
            }
          } else {
            window.dispatchEvent(new Event('resize'));
          }
        }, 80);
      }
    });
    ro.observe(document.body);
  }

  if (!document.getElementById('argus-overlay')) {
    var ov = document.createElement('div');
    ov.id = 'argus-overlay';
    var dot = document.createElement('div'); dot.id = 'argus-dot';
    var st = document.createElement('div'); st.id = 'argus-status';
    st.innerHTML = '<strong>argus</strong> \u00b7 Connecting\u2026';
    
    var btn = document.createElement('button');
    btn.id = 'argus-morph';
    btn.innerHTML = '<svg viewBox="0 0 13 12" fill="none" width="13" height="12">' +
      '<path d="M4.5 2L1 6l3.5 4" stroke="currentColor" stroke-width="1.5" stroke-linecap="round" stroke-linejoin="round"/>' +
      '<path d="M8.5 2L12 6l-3.5 4" stroke="currentColor" stroke-width="1.5" stroke-linecap="round" stroke-linejoin="round"/>' +
      '</svg>\u21a9 VS Code';
    btn.setAttribute('aria-label', 'Switch to VS Code pane');
    btn.style = 'background:rgba(193,95,60,0.10);border:1px solid rgba(193,95,60,0.28);border-radius:3px;padding:0 10px;color:#C15F3C;font-size:11px;font-family:"JetBrains Mono",monospace;height:32px;cursor:pointer;display:flex;align-items:center;gap:6px;';
    btn.addEventListener('click', function(e) {
      e.preventDefault();
      window.location.href = 'argus://morph-to-codeserver';
    });

    var toggle = document.createElement('button');
    toggle.id = 'argus-immersive';
    toggle.innerHTML = '<svg viewBox="0 0 24 24" fill="none" stroke="currentColor" stroke-width="2" width="16" height="16"><path d="M15 3h6v6M9 21H3v-6M21 3l-7 7M3 21l7-7"/></svg>';
    toggle.style = 'background:none;border:none;color:inherit;padding:4px;cursor:pointer;display:flex;align-items:center;';
    toggle.onclick = function() {
        window.__immersive = !window.__immersive;
        if (window.ArgusNative) window.ArgusNative.toggleHeader(!window.__immersive);
        toggle.style.color = window.__immersive ? '#3FB950' : 'inherit';
    };

    ov.appendChild(dot);
    ov.appendChild(st);
    ov.appendChild(btn);
    ov.appendChild(toggle);
    document.body.appendChild(ov);
  }

  if (!window.__argusStart) window.__argusStart = Date.now();
  function fmt(ms) {
    var s=Math.floor(ms/1000),m=Math.floor(s/60); s=s%60;
    var h=Math.floor(m/60); m=m%60;
    return h>0 ? h+'h '+m+'m' : m>0 ? m+'m '+s+'s' : s+'s';
  }
  function tick() {
    var dot=document.getElementById('argus-dot');
    var st=document.getElementById('argus-status');
    if (!dot||!st) return;
    var title=(document.title||'').replace(/^ttyd\s*[-\u2013]?\s*/i,'').split('@')[0].trim()||'argus';
    var alive=false;
    try {
      if (window.socket&&window.socket.readyState===1) alive=true;
      if (!alive&&window.term&&window.term._core&&window.term._core._socket)
        alive=window.term._core._socket.readyState===1;
    } catch(_){}
    var dur=fmt(Date.now()-window.__argusStart);
    var label=document.createElement('strong');
    label.textContent=title;
    var rest;
    if (alive) {
      dot.className='';
      rest=' \u00b7 Running '+dur;
    } else {
      dot.className='detached';
      rest=' \u00b7 Detached \u00b7 '+dur;
    }
    st.textContent='';
    st.appendChild(label);
    st.appendChild(document.createTextNode(rest));
  }
  setTimeout(tick,500);
  if (!window.__argusTick) window.__argusTick=setInterval(tick,10000);

  if (!patchXtermTheme()) {
    var a=0, retry=setInterval(function(){
      a++; if(patchXtermTheme()||a>20) clearInterval(retry);
    },200);
  }

  // Fit retry: dispatches resize every 300ms until xterm has rows > 0.
  // Guards with __argusFitInstalled so re-injections don't stack intervals.
  if (!window.__argusFitInstalled) {
    window.__argusFitInstalled = true;
    var f=0, fitRetry=setInterval(function(){
      f++;
      window.dispatchEvent(new Event('resize'));
      try{if(window.term&&window.term.rows>0){if(window.term.fit)window.term.fit();window.term.refresh(0,window.term.rows-1);clearInterval(fitRetry);}}catch(e){}
      if(f>40)clearInterval(fitRetry);
    },300);
  }

  // Touch scroll + CUSTOM touch text-selection.
  // Native Android selection is impossible on xterm (no DOM-selectable text + upstream
  // won't add touch selection), so we roll our own:
  //  SCROLL: rAF WheelEvent dispatch during drag + decaying glide (xterm ignores raw
  //    .xterm-viewport scrollTop — WheelEvents are the proven path).
  //  SELECT: 400ms still long-press → synthesize a double-click at the cell so xterm
  //    word-selects (its own orange highlight). We draw two white teardrop HANDLES at the
  //    selection ends + a Copy/Paste/All pill. Tap empty space clears.
  //  Guards: touches on the toolbar/handles bypass the scroll+clear logic.
  if (!window.__argusTouchScroll) {
    window.__argusTouchScroll = true;
    var _tsyLast = 0, _dyAccum = 0, _rafId = 0, _vel = 0, _lastT = 0, _glideId = 0;
    var _lpTimer = 0, _lpAX = 0, _lpAY = 0, _lpFired = false, _hasSel = false;
    var _toolbar = null, _h1 = null, _h2 = null, _dragHandle = null;
    function _fireWheel(dy) {
      var el = document.querySelector('.xterm');
      if (el) el.dispatchEvent(new WheelEvent('wheel', {deltaY:-dy, deltaMode:0, bubbles:true, cancelable:true}));
    }
    function _screenEl() {
      try { if (window.term && window.term._core && window.term._core.screenElement) return window.term._core.screenElement; } catch(_){}
      return document.querySelector('.xterm-screen') || document.querySelector('.xterm');
    }
    function _dispatchMouse(type, x, y, buttons, detail) {
      var el = _screenEl(); if (!el) return;
      el.dispatchEvent(new MouseEvent(type, {bubbles:true, cancelable:true, view:window, detail:detail || 1, button:0, buttons:buttons, clientX:x, clientY:y}));
    }
    function _onChrome(target) {
      return (_toolbar && _toolbar.contains(target)) || (_h1 && _h1.contains(target)) || (_h2 && _h2.contains(target));
    }
    function _makeHandle(isStart) {
      var h = document.createElement('div');
      h.className = 'argus-sel-handle';
      h.style.cssText = 'position:fixed;z-index:1000001;display:none;width:24px;height:24px;background:#ffffff;border-radius:' + (isStart ? '50% 50% 50% 0' : '50% 50% 0 50%') + ';box-shadow:0 1px 4px rgba(0,0,0,0.55);touch-action:none;';
      var which = isStart ? 'start' : 'end';
      // Drag a handle to extend the selection.
      h.addEventListener('touchstart', function(e) { e.preventDefault(); e.stopPropagation(); _dragHandle = which; }, {passive:false});
      h.addEventListener('touchmove', function(e) { e.preventDefault(); e.stopPropagation(); if (!_dragHandle) return; var t = e.touches[0]; if (t) _extendSelection(t.clientX, t.clientY); }, {passive:false});
      h.addEventListener('touchend', function(e) { e.preventDefault(); e.stopPropagation(); _dragHandle = null; }, {passive:false});
      document.body.appendChild(h);
      return h;
    }
    function _hideHandles() { if (_h1) _h1.style.display = 'none'; if (_h2) _h2.style.display = 'none'; }
    function _positionHandles() {
      try {
        var term = window.term; if (!term || !term.getSelectionPosition) { console.log('[ARGUS-SEL] posHandles: no getSelectionPosition API'); return; }
        var sel = term.getSelectionPosition(); if (!sel) { console.log('[ARGUS-SEL] posHandles: selPos null'); return; }
        var screen = _screenEl(); if (!screen) return;
        var rect = screen.getBoundingClientRect();
        var cw = rect.width / (term.cols || 80), ch = rect.height / (term.rows || 24);
        var vY = (term.buffer && term.buffer.active) ? term.buffer.active.viewportY : 0;
        if (!_h1) _h1 = _makeHandle(true);
        if (!_h2) _h2 = _makeHandle(false);
        var sx = rect.left + sel.start.x * cw, sy = rect.top + (sel.start.y - vY) * ch;
        var ex = rect.left + sel.end.x * cw, ey = rect.top + (sel.end.y - vY) * ch;
        // clamp on-screen so an edge-of-line / left-pane start handle stays grabbable
        var vw = window.innerWidth, vh = window.innerHeight;
        _h1.style.left = Math.max(2, Math.min(sx - 22, vw - 26)) + 'px'; _h1.style.top = Math.max(2, Math.min(sy + ch, vh - 26)) + 'px'; _h1.style.display = 'block';
        _h2.style.left = Math.max(2, Math.min(ex, vw - 26)) + 'px'; _h2.style.top = Math.max(2, Math.min(ey + ch, vh - 26)) + 'px'; _h2.style.display = 'block';
      } catch(_){}
    }
    function _cellAt(x, y) {
      try {
        var term = window.term; if (!term) return null;
        var screen = _screenEl(); if (!screen) return null;
        var rect = screen.getBoundingClientRect();
        var cols = term.cols || 80, rows = term.rows || 24;
        var cw = rect.width / cols, ch = rect.height / rows;
        var col = Math.max(0, Math.min(cols - 1, Math.round((x - rect.left) / cw)));
        var srow = Math.max(0, Math.min(rows - 1, Math.floor((y - rect.top) / ch)));
        var vY = (term.buffer && term.buffer.active) ? term.buffer.active.viewportY : 0;
        return { col: col, row: vY + srow };
      } catch(_) { return null; }
    }
    function _extendSelection(x, y) {
      try {
        var term = window.term; if (!term || !term.getSelectionPosition) return;
        var sel = term.getSelectionPosition(); if (!sel) return;
        var screen = _screenEl();
        var ch = screen ? screen.getBoundingClientRect().height / (term.rows || 24) : 16;
        // the teardrop hangs just below the row — aim at the text above the finger
        var cell = _cellAt(x, y - ch * 0.6); if (!cell) return;
        var sCol, sRow, eCol, eRow;
        if (_dragHandle === 'end') { sCol = sel.start.x; sRow = sel.start.y; eCol = cell.col; eRow = cell.row; }
        else { sCol = cell.col; sRow = cell.row; eCol = sel.end.x; eRow = sel.end.y; }
        if (eRow < sRow || (eRow === sRow && eCol < sCol)) { var tc = sCol, tr = sRow; sCol = eCol; sRow = eRow; eCol = tc; eRow = tr; }
        if (sRow === eRow) { term.select(sCol, sRow, Math.max(1, eCol - sCol)); }
        else { term.selectLines(sRow, eRow); }
        _positionHandles();
      } catch(err) { console.log('[ARGUS-SEL] extend err ' + err); }
    }
    function _hideToolbar() { if (_toolbar) _toolbar.style.display = 'none'; }
    function _clearSel() {
      console.log('[ARGUS-SEL] clearSel (hadSel=' + _hasSel + ')');
      try { if (window.term && window.term.clearSelection) window.term.clearSelection(); } catch(_){}
      _hideHandles(); _hideToolbar(); _hasSel = false; window.__argusHasSelection = false;
    }
    function _makeToolbar() {
      if (_toolbar) return _toolbar;
      var el = document.createElement('div');
      el.id = 'argus-sel-toolbar';
      el.style.cssText = 'position:fixed;z-index:1000002;display:none;align-items:center;gap:2px;padding:3px 4px;background:rgba(20,18,16,0.97);border:1px solid rgba(193,95,60,0.40);border-radius:8px;box-shadow:0 4px 16px rgba(0,0,0,0.6);font-family:"JetBrains Mono",monospace;-webkit-user-select:none;user-select:none;touch-action:none;';
      function mk(label) {
        var b = document.createElement('button');
        b.textContent = label;
        b.style.cssText = 'background:transparent;border:none;color:#C8C8C0;font-family:inherit;font-size:13px;padding:6px 12px;border-radius:5px;min-width:44px;min-height:36px;';
        return b;
      }
      function sep() { var s = document.createElement('span'); s.style.cssText = 'width:1px;height:18px;background:rgba(193,95,60,0.30);'; return s; }
      var cpy = mk('Copy'), pst = mk('Paste'), all = mk('All');
      el.appendChild(cpy); el.appendChild(sep()); el.appendChild(pst); el.appendChild(sep()); el.appendChild(all);
      document.body.appendChild(el);
      _toolbar = el;
      cpy.addEventListener('click', function(ev) { ev.preventDefault();
        try { var t = (window.term && window.term.getSelection) ? window.term.getSelection() : ''; if (t && window.ArgusNative) window.ArgusNative.copyToClipboard(t); } catch(_){}
        _clearSel();
      });
      pst.addEventListener('click', function(ev) { ev.preventDefault();
        try { var c = window.ArgusNative ? window.ArgusNative.readClipboard() : ''; if (c && window.term && window.term.paste) window.term.paste(c); } catch(_){}
        _clearSel();
      });
      all.addEventListener('click', function(ev) { ev.preventDefault();
        try { if (window.term && window.term.selectAll) window.term.selectAll(); } catch(_){}
        _hasSel = true; _positionHandles(); _showToolbar(window.innerWidth / 2, 70);
      });
      return el;
    }
    function _showToolbar(cx, cy) {
      var el = _makeToolbar();
      el.style.display = 'flex';
      el.style.left = '0px'; el.style.top = '0px';
      var w = el.offsetWidth || 200, h = el.offsetHeight || 44, m = 10;
      var vw = window.innerWidth, vh = window.innerHeight;
      var tx = Math.max(m, Math.min(cx - w / 2, vw - w - m));
      var ty = cy - h - 14; if (ty < m) ty = cy + 22; if (ty + h > vh - m) ty = vh - h - m;
      el.style.left = tx + 'px'; el.style.top = ty + 'px';
    }
    function _startSelect(x, y) {
      _lpFired = true;
      // Programmatic word-select: synthetic mouse events don't drive xterm's selection
      // (isTrusted=false → getSelection empty). Map the finger to the buffer cell, find
      // the whitespace-delimited word in the line text, and use the public term.select().
      try {
        var term = window.term;
        if (!term || !term.buffer || !term.select) { console.log('[ARGUS-SEL] no term/select API'); return; }
        try { term.clearSelection(); } catch(_){}
        _hideToolbar(); _hideHandles();
        var screen = _screenEl(); if (!screen) { console.log('[ARGUS-SEL] no screen'); return; }
        var rect = screen.getBoundingClientRect();
        var cols = term.cols || 80, rows = term.rows || 24;
        var cw = rect.width / cols, ch = rect.height / rows;
        var col = Math.max(0, Math.min(cols - 1, Math.floor((x - rect.left) / cw)));
        var srow = Math.max(0, Math.min(rows - 1, Math.floor((y - rect.top) / ch)));
        var vY = term.buffer.active.viewportY || 0;
        var absRow = vY + srow;
        var line = term.buffer.active.getLine(absRow);
        var text = '';
        if (line) { for (var i = 0; i < cols; i++) { var cell = line.getCell(i); text += (cell ? (cell.getChars() || ' ') : ' '); } }
        var isW = function(c) { return !!c && c !== ' '; };
        if (!isW(text.charAt(col))) { console.log('[ARGUS-SEL] whitespace at col=' + col); _hasSel = false; return; }
        var s = col, e = col;
        while (s > 0 && isW(text.charAt(s - 1))) s--;
        while (e < cols - 1 && isW(text.charAt(e + 1))) e++;
        var len = e - s + 1;
        console.log('[ARGUS-SEL] select col=' + col + ' srow=' + srow + ' absRow=' + absRow + ' [' + s + '..' + e + '] "' + text.substring(s, e + 1) + '"');
        term.select(s, absRow, len);
        setTimeout(function() {
          try {
            var sel = term.getSelection();
            if (sel && sel.length) { _hasSel = true; window.__argusHasSelection = true; _positionHandles(); _showToolbar(x, y - 12); console.log('[ARGUS-SEL] shown'); }
            else { _hasSel = false; }
          } catch(err) { console.log('[ARGUS-SEL] cb err ' + err); }
        }, 30);
      } catch(err) { console.log('[ARGUS-SEL] startSelect err ' + err); }
    }
    document.addEventListener('touchstart', function(e) {
      if (_onChrome(e.target)) return;
      if (e.touches.length !== 1) { if (_lpTimer) { clearTimeout(_lpTimer); _lpTimer = 0; } return; }
      var t = e.touches[0];
      _tsyLast = t.clientY; _dyAccum = 0; _vel = 0; _lastT = Date.now();
      if (_rafId) { cancelAnimationFrame(_rafId); _rafId = 0; }
      if (_glideId) { cancelAnimationFrame(_glideId); _glideId = 0; }
      _lpAX = t.clientX; _lpAY = t.clientY; _lpFired = false;
      if (_lpTimer) clearTimeout(_lpTimer);
      _lpTimer = setTimeout(function() { _lpTimer = 0; _startSelect(_lpAX, _lpAY); }, 400);
    }, {passive:true, capture:true});
    document.addEventListener('touchmove', function(e) {
      if (_onChrome(e.target)) return;
      if (e.touches.length !== 1) return;
      // long-press already fired → this gesture is a selection; swallow movement so the
      // selection isn't scrolled away or drift-cleared. preventDefault also kills the
      // compatibility mouse events that would otherwise clear xterm's selection.
      if (_lpFired) { e.preventDefault(); return; }
      var t = e.touches[0];
      if (_lpTimer) { var ax = t.clientX - _lpAX, ay = t.clientY - _lpAY; if (ax * ax + ay * ay > 100) { clearTimeout(_lpTimer); _lpTimer = 0; } }
      if (_hasSel) { var bx = t.clientX - _lpAX, by = t.clientY - _lpAY; if (bx * bx + by * by > 100) _clearSel(); }
      var y = t.clientY, dy = y - _tsyLast; _tsyLast = y;
      var now = Date.now(), dt = now - _lastT; _lastT = now;
      if (dt > 0) _vel = dy / dt * 16;
      if (Math.abs(dy) < 1) return;
      e.preventDefault();
      _dyAccum += dy;
      if (!_rafId) _rafId = requestAnimationFrame(function() {
        _rafId = 0;
        if (Math.abs(_dyAccum) < 1) { _dyAccum = 0; return; }
        _fireWheel(_dyAccum); _dyAccum = 0;
      });
    }, {passive:false, capture:true});
    document.addEventListener('touchend', function(e) {
      if (_onChrome(e.target)) return;
      var ct = (e.changedTouches && e.changedTouches[0]) || null;
      var ex = ct ? ct.clientX : _lpAX, ey = ct ? ct.clientY : _lpAY;
      if (_lpTimer) { clearTimeout(_lpTimer); _lpTimer = 0; }
      // A selection was just made — kill the release compat-click that would
      // otherwise re-focus xterm (keyboard pops back up) and clear the selection.
      if (_lpFired) { e.preventDefault(); e.stopPropagation(); _lpFired = false; return; }
      var dx = ex - _lpAX, dyy = ey - _lpAY;
      if (_hasSel && (dx * dx + dyy * dyy) < 64) { _clearSel(); return; }
      if (Math.abs(_vel) < 1) return;
      function glide() {
        if (Math.abs(_vel) < 0.5) { _vel = 0; _glideId = 0; return; }
        _fireWheel(_vel); _vel *= 0.94;
        _glideId = requestAnimationFrame(glide);
      }
      _glideId = requestAnimationFrame(glide);
    }, {passive:false, capture:true});
    document.addEventListener('touchcancel', function() {
      if (_lpTimer) { clearTimeout(_lpTimer); _lpTimer = 0; }
    }, {capture:true});
  }
})();
""", null)

                        // Install the bundled xterm web-links addon. Detected URLs are routed
                        // through ArgusNative.openUrl to callbacks.onLinkTapped.
                        webView.evaluateJavascript(TERMINAL_WEBLINKS_JS, null)

                        // IME input fix:
                        //   1. Disable autocorrect/autocapitalize/autocomplete/spellcheck on xterm's
                        //      helper textarea.
                        //   2. In the capture phase, when a keydown arrives with key="Unidentified"
                        //      and no ctrl/alt/meta modifier, rebuild the character from event.code
                        //      and feed it through window.term.input(ch, true).
                        //   3. Stop the original event so xterm's own handler never sees it.
                        webView.evaluateJavascript("""
(function(){
  if(window.__argusImeFix)return;
  window.__argusImeFix=true;
  function harden(){
    var ta=document.querySelector('.xterm-helper-textarea');
    if(!ta)return false;
    ta.setAttribute('autocorrect','off');ta.setAttribute('autocapitalize','off');
    ta.setAttribute('autocomplete','off');ta.spellcheck=false;
    return true;
  }
  if(!harden()){var o=new MutationObserver(function(_,ob){if(harden())ob.disconnect();});o.observe(document.documentElement,{childList:true,subtree:true});}
  var M={'Digit0':['0',')'],'Digit1':['1','!'],'Digit2':['2','@'],'Digit3':['3','#'],'Digit4':['4','$'],'Digit5':['5','%'],'Digit6':['6','^'],'Digit7':['7','&'],'Digit8':['8','*'],'Digit9':['9','('],'Minus':['-','_'],'Equal':['=','+'],'BracketLeft':['[','{'],'BracketRight':[']','}'],'Backslash':['\\','|'],'Semicolon':[';',':'],'Quote':["'",'"'],'Backquote':['`','~'],'Comma':[',','<'],'Period':['.','>'],'Slash':['/','?']};
  document.addEventListener('keydown',function(e){
    if(e.key!=='Unidentified'||e.ctrlKey||e.altKey||e.metaKey)return;
    var ch=null,c=e.code||'';
    if(c.length===4&&c.slice(0,3)==='Key'){var L=c.charAt(3);ch=e.shiftKey?L:L.toLowerCase();}
    else if(c.length===6&&c.slice(0,5)==='Digit'){ch=e.shiftKey?(M[c]?M[c][1]:c.charAt(5)):c.charAt(5);}
    else if(M[c]){ch=e.shiftKey?M[c][1]:M[c][0];}
    else if(c==='Space'){ch=' ';}
    if(ch===null)return;
    e.preventDefault();e.stopImmediatePropagation();
    try{if(window.term)window.term.input(ch,true);}catch(_){}
  },true);
})();
""", null)

                        // Apply the user's terminal font settings, if any.
                        val fontJs = buildTerminalFontJs()
                        // The font script is rebuilt on each terminal page load, rereading and
                        // re-encoding both font assets; an empty result skips injection.
                        if (fontJs.isNotBlank()) webView.evaluateJavascript(fontJs, null)
                        // The helper textarea arrives with each page, so the saved input mode has
                        // to be set again after every load.
                        applyKbSuppression(AppPrefs(context).kbSuppressed)

                        // Sent after all scripts are queued; evaluateJavascript is asynchronous,
                        // so they may still be running.
                        callbacks?.onTerminalConnected(this@PaneView)
                    }
                }

                // Forwards the client's morph request to the host for this pane.
                override fun onMorphToCodeServerRequested() {
                    callbacks?.onMorphToCodeServerRequested(this@PaneView)
                }

                // The error text replaces the non-terminal URL line; terminal panes keep that
                // header hidden.
                override fun onNavigationError(url: String, errorCode: Int, description: String?) {
                    tvUrl.text = "⚠ ${description ?: "load failed"}"
                }

                // Posted so the old WebView is torn down after the client callback has returned,
                // not from inside it.
                override fun onRenderProcessGone() {
                    // The renderer process is gone; rebuild the WebView.
                    post { rebuildWebViewAfterRenderGone() }
                }
            },
            cfClientId = cfClientId,
            cfClientSecret = cfClientSecret,
            ttydUser = ttydUser,
            ttydPass = ttydPass
        )

        // Each window.open() or target=_blank navigation gets a fresh plain WebView driven by
        // PaneViewWindowClient for this pane. A message without a WebViewTransport returns false,
        // which refuses the new window.
        webView.webChromeClient = object : WebChromeClient() {
            // Intercept window.open() / target="_blank" navigations.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Create a temporary WebView to receive the popup navigation.
                val newWv = WebView(context)
                newWv.webViewClient = PaneViewWindowClient(this@PaneView)

                // Returning false before sendToTarget leaves the popup WebView unused.
                val transport = resultMsg?.obj as? WebView.WebViewTransport
                    ?: return false
                transport.webView = newWv
                resultMsg.sendToTarget()
                return true
            }
        }

        // Tapping an inactive pane promotes it and consumes the whole gesture;
        // touches on the active pane fall through to the WebView.
        var activatingGesture = false
        // activatingGesture is shared across all gestures on this WebView. It is set by a DOWN on
        // an inactive pane and cleared by the matching UP or CANCEL, or by the next DOWN on an
        // active pane.
        webView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (!isActivePane) {
                        activatingGesture = true
                        callbacks?.onPaneFocused(this@PaneView)
                        // Consume this DOWN so the WebView doesn't forward it to xterm
                        // while the pane isn't active.
                        return@setOnTouchListener true
                    }
                    activatingGesture = false
                    // Ensure the active WebView actually has focus.
                    if (!webView.isFocused) {
                        webView.requestFocus()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // If we consumed the DOWN because the pane was inactive, also consume
                    // the UP/CANCEL so the WebView doesn't get a partial touch sequence.
                    if (activatingGesture) {
                        activatingGesture = false
                        return@setOnTouchListener true
                    }
                    if (!webView.isFocused) {
                        webView.requestFocus()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Consumed DOWN on inactive pane: swallow all MOVEs so the WebView
                    // never sees a partial touch sequence (ACTION_MOVE without ACTION_DOWN).
                    if (activatingGesture) return@setOnTouchListener true
                    // Mid-gesture scroll observation.
                    callbacks?.onPaneScrollActivity(this@PaneView)
                }
            }
            // Every event that reaches here, whether DOWN, MOVE, UP or CANCEL on an active pane,
            // reports focus again before the WebView gets it.
            callbacks?.onPaneFocused(this@PaneView)
            false // forward the event to the WebView
        }
        // Scroll position changes report scroll activity alongside the in-gesture MOVE reports.
        webView.setOnScrollChangeListener { _, _, _, _, _ ->
            callbacks?.onPaneScrollActivity(this@PaneView)
        }
        // Apply the saved keyboard-suppression preference.
        applyKbSuppression(AppPrefs(context).kbSuppressed)
    }

    /**
     * Keeps the soft keyboard down for a terminal pane while [suppressed]: xterm's input textarea
     * gets inputmode=none (hardware keys and the keybar still reach the terminal), or text again
     * when not. Re-applied after each terminal page load, since the textarea comes with the page.
     */
    fun applyKbSuppression(suppressed: Boolean) {
        // Only terminal panes are affected. The Kotlin Boolean is interpolated as the JS literal
        // true or false. When the helper textarea doesn't exist yet, a MutationObserver waits for
        // it and disconnects after applying the mode.
        if (paneType != PaneType.TERMINAL) return
        webView.evaluateJavascript("(function(){window.__argusKbNone=$suppressed;function a(){var ta=document.querySelector('.xterm-helper-textarea');if(!ta)return false;ta.setAttribute('inputmode',window.__argusKbNone?'none':'text');return true;}if(!a()){new MutationObserver(function(_,o){if(a())o.disconnect();}).observe(document.documentElement,{childList:true,subtree:true});}})();", null)
        // Already-open keyboards are hidden at once; turning suppression off doesn't reopen one.
        if (suppressed) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(webView.windowToken, 0)
        }
    }

    /**
     * Only terminal panes take focus here, and only when the WebView isn't already focused.
     */
    fun focusForInput() {
        if (paneType == PaneType.TERMINAL && !webView.isFocused) {
            webView.requestFocus()
        }
    }

    /**
     * Clears the __argusImeAnimating flag that pauses the page's ResizeObserver refits, then fits
     * and repaints, repainting twice more on the next two animation frames. force=true refits even
     * with a selection active, which may move the selection.
     */
    fun nudgeTerminalFit(force: Boolean = false) {
        if (paneType != PaneType.TERMINAL) return
        // Invalidates the native view as well, so it redraws alongside the page repaint.
        webView.invalidate()
        // Unless forced, skip the refit while the terminal has an active selection.
        val guard = if (force) "window.term" else "window.term && !(window.term.hasSelection && window.term.hasSelection())"
        webView.post {
            webView.evaluateJavascript("window.__argusImeAnimating=false;try{if($guard){if(window.term.fit)window.term.fit();if(window.term.rows>0)window.term.refresh(0,window.term.rows-1);requestAnimationFrame(function(){try{if(window.term&&window.term.rows>0)window.term.refresh(0,window.term.rows-1);}catch(e){}requestAnimationFrame(function(){try{if(window.term&&window.term.rows>0)window.term.refresh(0,window.term.rows-1);}catch(e){}});});}}catch(e){}", null)
        }
    }

    /**
     * Examples with host "dev": `?folder=/srv/app` gives "dev · app"; path
     * "/projects/alpha/src/main/App.kt" (31 chars, over 24) gives "dev…lpha/src/main/App.kt", its
     * last 20 chars; a short path is appended whole. A URL without a host is returned unchanged;
     * an exception truncates to 50 chars.
     */
    private fun shortenUrl(url: String): String {
        if (url.isBlank()) return ""
        return try {
            val uri = Uri.parse(url)
            val host = uri.host ?: return url
            val folder = uri.getQueryParameter("folder")
            if (folder != null) {
                val dirName = folder.substringAfterLast('/')
                "$host · $dirName"
            } else {
                val path = uri.path ?: ""
                if (path.length > 24) "$host…${path.takeLast(20)}" else "$host$path"
            }
        } catch (e: Exception) {
            url.take(50)
        }
    }

    // ── Flow: input from a peer device (ArgusFlowHostImpl) ─────────────────
    // Positions are window pixels; they are moved into the WebView's own coordinates.

    private var flowButtons = 0
    /**
     * flowButtons holds the button mask of the held button (0 when none) and flowDownTime the
     * uptime of its press; every motion event until "up" reuses both, so the events form one
     * gesture.
     */
    private var flowDownTime = 0L

    /** [kind] is "move", "down", "up" or "click"; [button] 0 primary, 1 secondary, 2 middle. */
    fun injectFlowMouse(xPx: Float, yPx: Float, kind: String, button: Int) {
        // Unknown kinds are ignored. A "down" picks the button mask and stamps the down time
        // before dispatching, so the DOWN event already carries both.
        when (kind) {
            // A move with a button held is a drag; otherwise the pointer hovers.
            "move" -> if (flowButtons != 0) dispatchFlowMotion(MotionEvent.ACTION_MOVE, xPx, yPx)
                      else dispatchFlowMotion(MotionEvent.ACTION_HOVER_MOVE, xPx, yPx)
            "down" -> {
                flowButtons = when (button) {
                    1 -> MotionEvent.BUTTON_SECONDARY
                    2 -> MotionEvent.BUTTON_TERTIARY
                    else -> MotionEvent.BUTTON_PRIMARY
                }
                flowDownTime = SystemClock.uptimeMillis()
                dispatchFlowMotion(MotionEvent.ACTION_DOWN, xPx, yPx)
            }
            "up" -> {
                dispatchFlowMotion(MotionEvent.ACTION_UP, xPx, yPx)
                // Cleared after the UP is dispatched so the UP still reports the held button.
                flowButtons = 0
            }
            // The press and release already reached the page; a click also gives the WebView
            // key focus, as a tap does.
            "click" -> if (!webView.isFocused) webView.requestFocus()
        }
    }

    /** [dx]/[dy] come as the wire sends them: -120 per wheel notch. */
    fun injectFlowScroll(xPx: Float, yPx: Float, dx: Float, dy: Float) {
        // The wire sign is flipped and scaled to notches: dy -120 gives AXIS_VSCROLL 1.0, and -240
        // gives 2.0.
        dispatchFlowMotion(MotionEvent.ACTION_SCROLL, xPx, yPx, -dx / 120f, -dy / 120f)
    }

    /** Types [text] into the terminal, as IME commits do (TerminalWebView). */
    fun injectFlowTermText(text: String) {
        // JSONObject.quote turns the text into a quoted, escaped JS string literal; nothing
        // happens when the page has no xterm.
        webView.evaluateJavascript("window.term && window.term.input(${JSONObject.quote(text)}, true)", null)
    }

    /**
     * Window coordinates become WebView coordinates: with the WebView at (0, 120) in the window,
     * (300, 500) arrives as (300, 380).
     */
    private fun dispatchFlowMotion(action: Int, xPx: Float, yPx: Float, hScroll: Float = 0f, vScroll: Float = 0f) {
        val loc = IntArray(2).also { webView.getLocationInWindow(it) }
        val props = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_MOUSE }
        val coords = MotionEvent.PointerCoords().apply {
            x = xPx - loc[0]; y = yPx - loc[1]
            setAxisValue(MotionEvent.AXIS_HSCROLL, hScroll)
            setAxisValue(MotionEvent.AXIS_VSCROLL, vScroll)
        }
        val now = SystemClock.uptimeMillis()
        // While a button is held, the down time stays at the press so MOVE and UP belong to the
        // same gesture; otherwise each event starts at now. The source is the mouse, with a single
        // mouse pointer.
        val ev = MotionEvent.obtain(if (flowButtons != 0) flowDownTime else now, now, action, 1,
            arrayOf(props), arrayOf(coords), 0, flowButtons, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0)
        // Hover and scroll go through generic motion dispatch, as hardware mouse events do; DOWN,
        // MOVE and UP go through touch dispatch and the touch listener above.
        if (action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_SCROLL) webView.dispatchGenericMotionEvent(ev)
        else webView.dispatchTouchEvent(ev)
        // The event is recycled once dispatch returns, since obtain draws from a shared pool.
        ev.recycle()
    }

    /**
     * Five members have no default body, so implementers must provide onPaneClose, onPaneFocused,
     * onPaneStateChanged, onUrlEditRequested and onWindowOpenRequest; the rest default to doing
     * nothing.
     */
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
}
