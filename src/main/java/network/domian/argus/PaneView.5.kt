package network.domian.argus

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PaneView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    internal lateinit var webView: TerminalWebView
        private set

    internal lateinit var currentUrl: String
        private set
    internal var paneIndex = 0
        private set
    internal var siblingCount = 0
        private set

    internal var isActivePane = false
        private set

    enum class SessionState { LIVE, IDLE, DISCONNECTED, STALE }

    private lateinit var tvUrl: TextView
    private lateinit var tvIndex: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnForward: ImageButton
    private lateinit var btnMorph: ImageButton
    private lateinit var btnTmuxControls: LinearLayout
    private lateinit var btnDetach: ImageButton
    private lateinit var btnKill: ImageButton
    private lateinit var btnCopy: ImageButton
    private lateinit var pbMorphProgress: ProgressBar
    private lateinit var argusOverlayBar: View
    private lateinit var overlayStatusDot: View
    private lateinit var overlayLabel: TextView
    private lateinit var paneHeaderRoot: View
    private lateinit var terminalHeader: LinearLayout
    private lateinit var phPaneNum: TextView
    private lateinit var phSessionDropdown: LinearLayout
    private lateinit var phSessionDir: TextView
    private lateinit var phSiblingBadge: TextView
    private lateinit var phLiveBadge: TextView
    private lateinit var nhSubtitle: TextView
    private lateinit var nhSiblingBadge: TextView
    private lateinit var nhLiveBadge: TextView
    private var lastBusyBadge: Boolean? = null
    private var currentSessionState: SessionState = SessionState.DISCONNECTED

    private fun refreshNonTerminalHeader() {
        if (paneType == PaneType.TERMINAL) return
        // The display is 1-based: paneIndex 0 of 3 siblings shows "1" and "1/3".
        tvIndex.text = (paneIndex + 1).toString()
        nhSiblingBadge.text = "${paneIndex + 1}/$siblingCount"

        // Parse URL for subtitle
        val uri = try { Uri.parse(currentUrl) } catch (_: Exception) { null }
        val host = uri?.host ?: ""
        // Only the last segment of the folder parameter is kept. For "?folder=/srv/app/web" the
        // subtitle reads "host · /web".
        val path = uri?.getQueryParameter("folder")?.substringAfterLast('/') ?: ""
        tvUrl.text = when {
            host.isNotBlank() && path.isNotBlank() -> "$host · /$path"
            host.isNotBlank() -> host
            // Without a host, the raw URL is capped at 40 characters so the header line stays
            // short.
            currentUrl.isNotBlank() -> currentUrl.take(40)
            else -> "—"
        }

        // Hide separate subtitle — use the URL line instead
        nhSubtitle.visibility = GONE

        applyNonTerminalLiveBadge(currentSessionState)
    }

    private fun applyNonTerminalLiveBadge(state: SessionState) {
        if (paneType == PaneType.TERMINAL) return
        val (label, colorRes, bg) = when (state) {
            SessionState.LIVE         -> Triple("LIVE", R.color.argus_green, R.drawable.bg_badge_live)
            SessionState.IDLE         -> Triple("IDLE", R.color.argus_muted, R.drawable.bg_ph_sibling_badge)
            // STALE shares the IDLE label and differs only by its yellow colour.
            SessionState.STALE        -> Triple("IDLE", R.color.argus_yellow, R.drawable.bg_ph_sibling_badge)
            SessionState.DISCONNECTED -> Triple("DEAD", R.color.argus_red, R.drawable.bg_ph_sibling_badge)
        }
        nhLiveBadge.text = label
        nhLiveBadge.setTextColor(context.getColor(colorRes))
        nhLiveBadge.setBackgroundResource(bg)
    }

    fun setSessionDir(dir: String?) {
        if (dir.isNullOrBlank()) {
            phSessionDir.visibility = GONE
        } else {
            phSessionDir.text = dir
            phSessionDir.visibility = View.VISIBLE
        }
    }

    private fun applyLiveBadge(state: SessionState) {
        if (paneType != PaneType.TERMINAL) return
        val (label, colorRes, bg) = when (state) {
            SessionState.LIVE -> Triple("LIVE", R.color.argus_green, R.drawable.bg_badge_live)
            SessionState.IDLE -> Triple("IDLE", R.color.argus_text_dim, R.drawable.bg_ph_sibling_badge)
            // STALE shares the IDLE label and differs only by its yellow colour.
            SessionState.STALE -> Triple("IDLE", R.color.argus_yellow, R.drawable.bg_ph_sibling_badge)
            SessionState.DISCONNECTED -> Triple("DEAD", R.color.argus_red, R.drawable.bg_ph_sibling_badge)
        }
        phLiveBadge.text = label
        phLiveBadge.setTextColor(context.getColor(colorRes))
        phLiveBadge.setBackgroundResource(bg)
        // LIVE is always fully opaque. Other states are dimmed, and dimmed less on the active pane
        // (0.85 against 0.55).
        phLiveBadge.alpha = when {
            state == SessionState.LIVE -> 1.0f
            isActivePane -> 0.85f
            else -> 0.55f
        }
    }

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
        // The badge alpha depends on isActivePane, so the badge is reapplied along with the header
        // focus styling.
        applyLiveBadge(currentSessionState)
    }

    internal var callbacks: Callbacks? = null

    private var argusSessionId: String? = null
    private var morphState: MorphState? = null
    private var paneId: Int = 0
    private lateinit var dotAnimators: MutableMap<View, ObjectAnimator>
    private lateinit var paneType: PaneType

    /**
     * The name falls back from the window name to the URL host, and then to the literal
     * "terminal".
     */
    private fun sessionDisplayName(): String = terminalWindowName()
        ?: try { Uri.parse(currentUrl).host ?: "terminal" } catch (_: Exception) { "terminal" }

    fun terminalWindowName(): String? {
        // getQueryParameter throws on non-hierarchical URIs. The catch turns that into null, the
        // same as a missing parameter.
        return try {
            val u = Uri.parse(currentUrl)
            // "arg" wins over "w", and a blank value counts as absent.
            val v = u.getQueryParameter("arg") ?: u.getQueryParameter("w")
            if (v.isNullOrBlank()) null else v
        } catch (_: Exception) { null }
    }

    private fun showKillDialog() {
        val windowName = terminalWindowName() ?: sessionDisplayName()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_kill_window, null)
        dialogView.findViewById<TextView>(R.id.killDialogSessionName)?.text = windowName
        MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Argus_Dialog)
            .setView(dialogView)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Kill Window") { _, _ ->
                callbacks?.onTmuxCommand(this, "kill")
                // The kill command is sent while the pane is still open, and the close follows.
                callbacks?.onPaneClose(this)
            }
            .show()
    }

    private fun refreshNavState() {
        if (paneType != PaneType.URL && paneType != PaneType.BROWSER) return
        // 0.35 alpha marks a direction with no history.
        btnBack.alpha = if (webView.canGoBack()) 1.0f else 0.35f
        btnForward.alpha = if (webView.canGoForward()) 1.0f else 0.35f
    }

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

    private fun refreshTmuxControlsState() {
        val isTerminal = paneType == PaneType.TERMINAL
        btnTmuxControls.visibility = if (isTerminal) VISIBLE else GONE
        // This kill button sends "kill" directly, with no confirmation dialog.
        btnDetach.setOnClickListener { callbacks?.onTmuxCommand(this, "detach") }
        btnKill.setOnClickListener { callbacks?.onTmuxCommand(this, "kill") }
        btnCopy.setOnClickListener { callbacks?.onTmuxCommand(this, "copy") }
    }

    fun updateStatusBadge(state: SessionState) {
        // The state is stored so later header refreshes reapply the same badge.
        currentSessionState = state
        val resId = when (state) {
            SessionState.LIVE -> R.drawable.bg_pane_index_live
            SessionState.IDLE -> R.drawable.bg_pane_index_idle
            SessionState.STALE -> R.drawable.bg_pane_index_stale
            SessionState.DISCONNECTED -> R.drawable.bg_pane_index_disconnected
        }
        tvIndex.background = ContextCompat.getDrawable(context, resId)
        applyHeaderBorderState(state, isActivePane)
        bindOverlayBar(state)
        if (paneType == PaneType.TERMINAL) {
            applyLiveBadge(state)
        } else {
            applyNonTerminalLiveBadge(state)
        }
    }

    fun setLiveBusy(busy: Boolean) {
        if (paneType != PaneType.TERMINAL) return
        // lastBusyBadge starts null, so the first call always applies. After that, only a change
        // in the busy value updates the badge.
        if (lastBusyBadge == busy) return
        lastBusyBadge = busy
        // This overwrites the stored state, so later focus or header refreshes redraw the busy
        // state rather than the last updateStatusBadge value.
        currentSessionState = if (busy) SessionState.LIVE else SessionState.IDLE
        applyLiveBadge(currentSessionState)
    }

    fun setHeaderDense(dense: Boolean) {
        val density = resources.displayMetrics.density
        if (paneType == PaneType.TERMINAL) {
            // The 32 dp and 40 dp heights are converted to pixels, e.g. 96 or 120 px at density 3.
            // Editing layoutParams in place does not relayout by itself, hence requestLayout.
            terminalHeader.layoutParams?.height = ((if (dense) 32 else 40) * density).toInt()
            terminalHeader.requestLayout()
        } else {
            paneHeaderRoot.layoutParams?.height = ((if (dense) 32 else 40) * density).toInt()
            tvIndex.textSize = if (dense) 9f else 11f
            paneHeaderRoot.requestLayout()
        }
    }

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
        val density = resources.displayMetrics.density
        val bw = (1 * density).toInt()
        // These are ARGB hex values: alpha 0x0A is 10/255, about 0.04, and alpha 0x33 is 51/255,
        // 0.20, matching the doc comment above.
        val bgColor = if (active) Color.parseColor("#0AC15F3C") else Color.parseColor("#0D0D0B")
        val borderColor = if (active) Color.parseColor("#33C15F3C") else context.getColor(R.color.argus_border)
        val bg = android.graphics.drawable.ColorDrawable(bgColor)
        val border = android.graphics.drawable.ColorDrawable(borderColor)
        val ld = android.graphics.drawable.LayerDrawable(arrayOf(border, bg))
        // Layer 0 (border) fills the whole bounds and layer 1 (background) stops bw px short of
        // the bottom, so only a bottom strip of border colour shows. bw truncates: density 2.75
        // gives 2 px, and density 0.75 gives 0 px, which hides the border.
        ld.setLayerInset(1, 0, 0, 0, bw) // bg inset from bottom by border width
        return ld
    }

    private fun createTopBorderDrawable(bgColor: Int, borderColor: Int, borderWidthPx: Int): android.graphics.drawable.LayerDrawable {
        val bg = android.graphics.drawable.ColorDrawable(bgColor)
        val border = android.graphics.drawable.ColorDrawable(borderColor)
        val ld = android.graphics.drawable.LayerDrawable(arrayOf(border, bg))
        // Same layering as the header drawable, but the background is inset from the top, so the
        // border strip shows along the top edge.
        ld.setLayerInset(1, 0, borderWidthPx, 0, 0) // inset bg from top by border width
        return ld
    }

    fun bindOverlayBar(state: SessionState) {
        if (paneType == PaneType.TERMINAL) {
            argusOverlayBar.visibility = GONE
            return
        }
        argusOverlayBar.visibility = VISIBLE

        val (dotResId, shouldPulse) = when (state) {
            SessionState.LIVE -> R.drawable.shape_dot_live to true
            // IDLE uses the same dot as DISCONNECTED. Only LIVE pulses.
            SessionState.IDLE -> R.drawable.shape_dot_dead to false
            SessionState.STALE -> R.drawable.shape_dot_stale to false
            SessionState.DISCONNECTED -> R.drawable.shape_dot_dead to false
        }
        overlayStatusDot.setBackgroundResource(dotResId)
        if (shouldPulse) startDotPulse(overlayStatusDot) else stopDotPulse(overlayStatusDot)

        // A blank URL shows "loading" instead of an empty label.
        val shortenedUrl = shortenUrl(currentUrl).ifBlank { "loading" }
        val prefix = "argus"
        val fullText = "$prefix · $shortenedUrl"
        // With limit = 2, any " · " inside the URL stays in the second part, so only the "argus"
        // prefix is bolded.
        val parts = fullText.split(" · ", limit = 2)
        overlayLabel.text = if (parts.size == 2) {
            SpannableStringBuilder().apply {
                append(parts[0], StyleSpan(Typeface.BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" · ")
                append(parts[1])
            }
        } else {
            fullText
        }
    }

    fun startDotPulse(view: View) {
        // Cancelling first keeps at most one animator per view in dotAnimators, so repeated LIVE
        // updates don't stack pulses.
        stopDotPulse(view)
        // One 2000 ms cycle fades alpha 1 → 0.3 → 1 and repeats until stopDotPulse.
        val animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f).apply {
            duration = 2000L
            repeatCount = ObjectAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.start()
        dotAnimators[view] = animator
    }

    fun stopDotPulse(view: View) {
        dotAnimators.remove(view)?.cancel()
        // Cancel leaves alpha wherever the fade stopped, so it is reset to fully opaque.
        view.alpha = 1f
    }

    fun toggleHeader(visible: Boolean) {
        val header = if (paneType == PaneType.TERMINAL) terminalHeader else paneHeaderRoot
        header.visibility = if (visible) VISIBLE else GONE
        if (paneType == PaneType.TERMINAL) {
            // Showing or hiding the header changes the WebView's height. The page is asked to
            // refit the terminal, or failing that to handle a resize event, so the rows and
            // columns follow.
            webView.evaluateJavascript("if(window.term && window.term.fit) window.term.fit(); else window.dispatchEvent(new Event('resize'));", null)
        }
    }

    fun showMorphProgress(show: Boolean) {
        pbMorphProgress.visibility = if (show) VISIBLE else GONE
        val shouldShow = (paneType == PaneType.CODESERVER) && argusSessionId != null
        // The morph button is hidden while progress shows. Afterwards it returns only under the
        // same condition refreshMorphButtonState uses.
        btnMorph.visibility = if (!show && shouldShow) VISIBLE else GONE
    }

    fun updateMorphState(state: MorphState) {
        morphState = state
        refreshMorphButtonState()
    }

    fun clearMorphState() {
        morphState = null
        refreshMorphButtonState()
    }

    /**
     * Recovery path for a killed renderer process: replaces the dead WebView
     * with a fresh one in the same parent and reloads the last known [currentUrl].
     */
    private fun rebuildWebViewAfterRenderGone() {
        // Without a paneContent container, nothing is rebuilt.
        val parent = findViewById<FrameLayout>(R.id.paneContent) ?: return
        val savedUrl = currentUrl
        // The old WebView's layout params are reused so the replacement occupies the same space.
        // If there are none, it fills the parent.
        val savedLayoutParams = webView.layoutParams
            ?: FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )
        Log.i("ArgusRenderGone", "pane $paneId render process gone — recreating WebView, reloading $savedUrl")
        // Errors while removing or destroying the dead WebView are ignored so the replacement
        // still goes in.
        try {
            parent.removeView(webView)
            webView.destroy()
        } catch (_: Exception) {}
        webView = TerminalWebView(context)
        // Index 0 puts the new WebView below any other children of paneContent.
        parent.addView(webView, 0, savedLayoutParams)
        // setupWebView runs before loadUrl so its configuration is in place for the first load.
        setupWebView()
        // A blank URL leaves the new WebView empty.
        if (savedUrl.isNotBlank()) {
            loadUrl(savedUrl)
        }
    }
}
