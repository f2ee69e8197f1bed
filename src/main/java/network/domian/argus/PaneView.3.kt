package network.domian.argus

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.RenderEffect
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class PaneView @JvmOverloads constructor(
    context: Context,
    val paneId: Int = 0,
    initialState: PaneState? = null,
    private val callbacks: Callbacks? = null,
    private val cfClientId: String = "",
    private val cfClientSecret: String = "",
    private val ttydUser: String = "",
    private val ttydPass: String = ""
) : LinearLayout(context) {

    enum class SessionState { LIVE, IDLE, DISCONNECTED, STALE }

    /**
     * The injected script marks itself with __argusWebLinks, so injecting it again installs
     * nothing. It polls every 100 ms for window.term and the addon and gives up after about 150
     * ticks, roughly 15 s.
     */
    companion object {
        // xterm.js WebLinksAddon; tapped links are handed to ArgusNative.openUrl.
        private const val TERMINAL_WEBLINKS_JS = "\n(function(){\nif(window.__argusWebLinks)return;\nwindow.__argusWebLinks=true;\n!function(e,t){\"object\"==typeof exports&&\"object\"==typeof module?module.exports=t():\"function\"==typeof define&&define.amd?define([],t):\"object\"==typeof exports?exports.WebLinksAddon=t():e.WebLinksAddon=t()}(self,(()=>(()=>{\"use strict\";var e={6:(e,t)=>{function n(e){try{const t=new URL(e),n=t.password&&t.username?(t.protocol+\"//\"+t.username+\":\"+t.password+\"@\"+t.host):t.username?(t.protocol+\"//\"+t.username+\"@\"+t.host):(t.protocol+\"//\"+t.host);return e.toLocaleLowerCase().startsWith(n.toLocaleLowerCase())}catch(e){return!1}}Object.defineProperty(t,\"__esModule\",{value:!0}),t.LinkComputer=t.WebLinkProvider=void 0,t.WebLinkProvider=class{constructor(e,t,n,o={}){this._terminal=e,this._regex=t,this._handler=n,this._options=o}provideLinks(e,t){const n=o.computeLink(e,this._regex,this._terminal,this._handler);t(this._addCallbacks(n))}_addCallbacks(e){return e.map((e=>(e.leave=this._options.leave,e.hover=(t,n)=>{if(this._options.hover){const{range:o}=e;this._options.hover(t,n,o)}},e)))}};class o{static computeLink(e,t,r,i){const s=new RegExp(t.source,(t.flags||\"\")+\"g\"),[a,c]=o._getWindowedLineStrings(e-1,r),l=a.join(\"\");let d;const p=[];for(;d=s.exec(l);){const e=d[0];if(!n(e))continue;const[t,s]=o._mapStrIdx(r,c,0,d.index),[a,l]=o._mapStrIdx(r,t,s,e.length);if(-1===t||-1===s||-1===a||-1===l)continue;const h={start:{x:s+1,y:t+1},end:{x:l,y:a+1}};p.push({range:h,text:e,activate:i})}return p}static _getWindowedLineStrings(e,t){let n,o=e,r=e,i=0,s=\"\";const a=[];if(n=t.buffer.active.getLine(e)){const e=n.translateToString(!0);if(n.isWrapped&&\" \"!==e[0]){for(i=0;(n=t.buffer.active.getLine(--o))&&i<2048&&(s=n.translateToString(!0),i+=s.length,a.push(s),n.isWrapped&&-1===s.indexOf(\" \")););a.reverse()}for(a.push(e),i=0;(n=t.buffer.active.getLine(++r))&&n.isWrapped&&i<2048&&(s=n.translateToString(!0),i+=s.length,a.push(s),-1===s.indexOf(\" \")););}return[a,o]}static _mapStrIdx(e,t,n,o){const r=e.buffer.active,i=r.getNullCell();let s=n;for(;o;){const e=r.getLine(t);if(!e)return[-1,-1];for(let n=s;n<e.length;++n){e.getCell(n,i);const s=i.getChars();if(i.getWidth()&&(o-=s.length||1,n===e.length-1&&\"\"===s)){const e=r.getLine(t+1);e&&e.isWrapped&&(e.getCell(0,i),2===i.getWidth()&&(o+=1))}if(o<0)return[t,n]}t++,s=0}return[t,s]}}t.LinkComputer=o}},t={};function n(o){var r=t[o];if(void 0!==r)return r.exports;var i=t[o]={exports:{}};return e[o](i,i.exports,n),i.exports}var o={};return(()=>{var e=o;Object.defineProperty(e,\"__esModule\",{value:!0}),e.WebLinksAddon=void 0;const t=n(6),r=/(https?|HTTPS?):[/]{2}[^\\s\"'!*(){}|\\\\\\^<>`]*[^\\s\"':,.!?{}|\\\\\\^~\\[\\]`()<>]/;function i(e,t){const n=window.open();if(n){try{n.opener=null}catch{}n.location.href=t}else console.warn(\"Opening link blocked as opener could not be cleared\")}e.WebLinksAddon=class{constructor(e=i,t={}){this._handler=e,this._options=t}activate(e){this._terminal=e;const n=this._options,o=n.urlRegex||r;this._linkProvider=this._terminal.registerLinkProvider(new t.WebLinkProvider(this._terminal,o,this._handler,n))}dispose(){this._linkProvider?.dispose()}}})(),o})()));\nvar _wlT=0,_wlI=setInterval(function(){\n  if(window.term&&window.WebLinksAddon){\n    clearInterval(_wlI);\n    try{\n      window.term.loadAddon(new window.WebLinksAddon.WebLinksAddon(function(ev,uri){\n        ev.preventDefault();\n        if(window.ArgusNative)window.ArgusNative.openUrl(uri);\n      }));\n    }catch(e){}\n  }\n  if(++_wlT>150)clearInterval(_wlI);\n},100);\n})();\n"

        fun extractTmuxWindow(url: String): String? = try {
            android.net.Uri.parse(url).getQueryParameter("w")?.takeIf { !it.isBlank() }
        } catch (e: Exception) { null }
    }

    /**
     * The default false is assigned without running the setter, so init calls refreshBorder
     * itself.
     */
    var isActivePane: Boolean = false
        set(value) {
            // The field must be stored before refreshBorder, which reads isActivePane rather than
            // value.
            field = value
            refreshBorder()
            if (value) {
                tvIndex.setBackgroundResource(R.drawable.bg_pane_index_active)
                tvIndex.setTextColor(context.getColor(R.color.argus_on_accent))
                if (paneType == PaneType.TERMINAL) {
                    // Posting defers the script to the UI thread's queue, so it runs after the
                    // work that changed focus. Clearing __argusFitInstalled and firing a resize
                    // makes the page refit the terminal. A 'block' inactive cursor keeps the
                    // cursor solid. The repaint covers rows 0 to rows-1, or 0..23 when rows is 0
                    // or unset. The try block keeps page errors from escaping.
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
                    // When the pane loses focus, the cursor switches to an outline and the rows
                    // are repainted so the change shows at once.
                    webView.post {
                        webView.evaluateJavascript(
                            "try{if(window.term){window.term.options.cursorInactiveStyle='outline';window.term.refresh(0,(window.term.rows||24)-1);}}catch(e){}",
                            null
                        )
                    }
                }
            }
            // Runs for both focus states, after the index badge and cursor updates.
            applyHeaderBorderState(currentSessionState, value)
            if (paneType == PaneType.TERMINAL) applyTerminalHeaderFocusState(value)
        }

    private var lastBusyBadge: Boolean? = null
    private var moveDpadPopup: android.widget.PopupWindow? = null

    /**
     * Setting the index refreshes nav state and whichever header matches the pane type. The
     * initial 0 triggers neither.
     */
    var paneIndex: Int = 0
        set(value) { field = value; refreshNavState(); if (paneType == PaneType.TERMINAL) refreshTerminalHeader() else refreshNonTerminalHeader() }

    var siblingCount: Int = 1
        set(value) { field = value; if (paneType == PaneType.TERMINAL) refreshTerminalHeader() else refreshNonTerminalHeader() }

    /**
     * Fixed at construction. With no initial state the pane is a CODESERVER pane.
     */
    val paneType: PaneType = initialState?.getEffectiveType() ?: PaneType.CODESERVER
    /**
     * A stored session id wins. Otherwise one is derived from the initial URL, or from "" when
     * there is none.
     */
    var argusSessionId: String? = initialState?.argusSessionId ?: extractArgusSessionId(initialState?.url ?: "")
        internal set
    var morphState: MorphState? = initialState?.morphState
        internal set
    var currentUrl: String = initialState?.url ?: ""
        private set

    private val dotAnimators = mutableMapOf<View, ObjectAnimator>()

    var currentSessionState: SessionState = SessionState.IDLE
        private set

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

    private val terminalBadge: android.widget.TextView
    private val argusOverlayBar: View
    private val overlayStatusDot: View
    private val overlayLabel: android.widget.TextView
    private val overlayAction: android.widget.TextView

    // Terminal pane header
    private val paneHeaderRoot: View
    private val terminalHeader: android.widget.LinearLayout
    private val phPaneNum: android.widget.TextView
    private val phSessionDropdown: android.widget.LinearLayout
    private val phSessionName: android.widget.TextView
    private val phSessionDir: android.widget.TextView
    private val phSiblingBadge: android.widget.TextView
    private val phLiveBadge: android.widget.TextView

    // Non-terminal pane header
    private val nhDropdown: android.widget.LinearLayout
    private val nhSubtitle: android.widget.TextView
    private val nhSiblingBadge: android.widget.TextView
    private val nhLiveBadge: android.widget.TextView

    init {
        orientation = VERTICAL
        background = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_pane_container)
        clipToOutline = true

        // Inflation must come before every findViewById below, since all the child views come from
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.view_pane, this, true)

        webView = findViewById(R.id.paneWebView)
        webView.setInterceptCommitText(false)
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
        nhDropdown      = findViewById(R.id.nhDropdown)
        nhSubtitle      = findViewById(R.id.nhSubtitle)
        nhSiblingBadge  = findViewById(R.id.nhSiblingBadge)
        nhLiveBadge     = findViewById(R.id.nhLiveBadge)

        // Only URL and BROWSER panes show back/forward. Other types keep the visibility set in the
        // layout.
        if (paneType == PaneType.URL || paneType == PaneType.BROWSER) {
            btnBack.visibility    = View.VISIBLE
            btnForward.visibility = View.VISIBLE
        }

        setupHeader()
        refreshTmuxControlsState()
        // Applies the inactive look once at startup: grayscale, inactive foreground and faded
        // alpha.
        refreshBorder()
        setupWebView()

        // A blank URL leaves the WebView empty. AI panes load through loadAiPane instead of
        // loadUrl.
        if (currentUrl.isNotBlank()) {
            if (paneType == PaneType.AI) loadAiPane(currentUrl)
            else webView.loadUrl(currentUrl)
        }
    }

    /**
     * The border is a foreground drawable drawn over the content, so switching focus never changes
     * the pane's size.
     */
    private fun refreshBorder() {
        // Grayscale only the WebView.
        applyGrayscale(!isActivePane)

        setForeground(
            androidx.core.content.ContextCompat.getDrawable(
                context,
                if (isActivePane) R.drawable.fg_pane_active else R.drawable.fg_pane_inactive
            )
        )

        // Inactive pane visually recedes; header/border stay layout-fixed (no size change).
        val inactiveAlpha = 0.45f
        // Terminal panes fade only the WebView, so the header stays readable. Other panes fade as
        // a whole, at 0.45 alpha when inactive.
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
        // On API 31+ a RenderEffect grays the WebView, and null removes it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            webView.setRenderEffect(
                if (gray)
                    RenderEffect.createColorFilterEffect(
                        ColorMatrixColorFilter(ColorMatrix().also { it.setSaturation(0f) })
                    )
                else null
            )
        } else if (gray) {
            // Below API 31 the same saturation-0 filter is applied through a hardware layer's
            // paint. Turning gray off drops the layer with LAYER_TYPE_NONE.
            val paint = Paint()
            paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().also { it.setSaturation(0f) })
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } else {
            webView.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

}
