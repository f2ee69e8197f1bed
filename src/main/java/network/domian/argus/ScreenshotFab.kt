package network.domian.argus

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.ByteArrayOutputStream
import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.content.res.ColorStateList

/**
 * ScreenshotFab — the Screenshot button in the control panel action cluster.
 *
 *   - Three look states: READY (camera icon), CAPTURED (pin icon),
 *     SEND (accent-coloured paper-plane icon).
 *   - Tap: captures the screen, opens MarkupOverlay, then uploads the result.
 *   - Long-press drag: repositions the FAB anywhere on screen and pins it
 *     out of the normal slot. After pinning, the normal slot shows a
 *     ghost "recall here" target; tapping it re-docks the FAB with an
 *     animated fly-home.
 *   - Reset companion FAB: appears next to a non-ready FAB; tapping it
 *     discards the capture flow.
 */
class ScreenshotFab(
    private val activity: MainActivity,
    private val prefs: AppPrefs,
    private val sessionFetcher: SessionFetcher,
    private val lifecycleScope: CoroutineScope,
    private val fabParent: FrameLayout,
    /** Called on the main thread after the annotated image is uploaded. */
    private val onInsertPath: (path: String) -> Unit,
) {

    // ── Public surface ────────────────────────────────────────────────────────

    val fab: FloatingActionButton
    val ghostSlot: View          // shown in the normal slot when the FAB is pinned

    // ── Internal FAB states ───────────────────────────────────────────────────

    enum class FlowState { READY, CAPTURED, SEND }
    /**
     * Changed only through transitionToState, which also updates the icon and the companion.
     */
    var flowState: FlowState = FlowState.READY
        private set

    /** Whether the FAB has been long-press-dragged out of its normal slot. */
    enum class PlacementState { IN_SLOT, PINNED }
    /**
     * Changed only by persistPinnedPosition, restorePosition and recallFromPinned.
     */
    var placementState: PlacementState = PlacementState.IN_SLOT
        private set

    /**
     * Holds the raw capture in CAPTURED and the composited image in SEND. It is recycled when
     * replaced, after a successful upload and on discard.
     */
    private var capturedBitmap: Bitmap? = null
    private var markupOverlay: MarkupOverlay? = null
    /** The running upload: a tap meanwhile starts no second one, and a discard cancels it. */
    private var sendJob: Job? = null

    // Drag bookkeeping.
    private var dragOriginX = 0f
    private var dragOriginY = 0f

    // Reset companion FAB — small "discard" button shown alongside a non-ready
    // FAB so users always have a clear way to abort the capture flow.
    private val resetFab: FloatingActionButton

    private val handler = Handler(Looper.getMainLooper())

    private fun getDp() = activity.resources.displayMetrics.density

    // ── Construction ──────────────────────────────────────────────────────────

    init {
        val d = getDp()

        fab = FloatingActionButton(activity).apply {
            id = View.generateViewId()
            contentDescription = "Screenshot"
            setImageResource(R.drawable.ic_camera_lucide)
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.argus_header)
            )
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.argus_capture_ready)
            )
            // Must match the 40dp used for the layout params and all position arithmetic.
            customSize = (40 * d).toInt()
            elevation = 8 * d
            // Start hidden — cluster transition shows it.
            visibility = View.GONE
        }

        // Ghost slot: a framed square with a muted camera icon.
        // Shown inside the FAB's slot when the FAB is pinned elsewhere on screen.
        ghostSlot = FrameLayout(activity).apply {
            id = View.generateViewId()
            background = ContextCompat.getDrawable(activity, R.drawable.bg_shot_ghost_slot)
            visibility = View.GONE
            isClickable = true
            isFocusable = true

            // Inner muted camera icon at ~30% opacity.
            val icon = ImageView(activity).apply {
                setImageResource(R.drawable.ic_camera_lucide)
                alpha = 0.3f
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(activity, R.color.argus_muted)
                )
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setPadding((10 * d).toInt(), (10 * d).toInt(), (10 * d).toInt(), (10 * d).toInt())
            }
            addView(icon, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))
        }

        // Reset companion FAB — small circle with an X, sibling to the FAB.
        // Default MINI FAB size.
        resetFab = FloatingActionButton(activity).apply {
            id = View.generateViewId()
            contentDescription = "Discard screenshot"
            setImageResource(R.drawable.ic_x_lucide)
            size = FloatingActionButton.SIZE_MINI
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.argus_header)
            )
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(activity, R.color.argus_muted)
            )
            // 9dp is above the FAB's resting 8dp, so the companion draws over it where they
            // overlap.
            elevation = 9 * d
            visibility = View.GONE
            alpha = 0f
        }

        // Views are added first because restorePosition edits the FAB's layout params, which
        // addView sets.
        attachViews()
        wireDrag()
        wireGhostTap()

        // Restore persisted pin position on creation.
        restorePosition()
    }

    private fun attachViews() {
        // Place the FAB bottom-right with gravity=BOTTOM|END and fixed end/bottom margins.
        val d = getDp()
        val fabSize   = (40 * d).toInt()
        val fabMargin = (20 * d).toInt()
        // At density 2 these are 936 px and 312 px. The same 468dp and 156dp values are repeated
        // in positionResetFab and recallFromPinned.
        val marginEnd    = (468 * d).toInt()
        val marginBottom = (156 * d).toInt()

        val ghostLp = FrameLayout.LayoutParams(fabSize, fabSize).apply {
            gravity      = Gravity.BOTTOM or Gravity.END
            this.marginEnd    = marginEnd
            bottomMargin      = marginBottom
        }
        fabParent.addView(ghostSlot, ghostLp)

        val fabLp = FrameLayout.LayoutParams(fabSize, fabSize).apply {
            gravity      = Gravity.BOTTOM or Gravity.END
            this.marginEnd    = marginEnd
            bottomMargin      = marginBottom
        }
        // Added after the ghost, which shares the same 40dp slot, so the FAB is drawn on top of
        // it.
        fabParent.addView(fab, fabLp)

        // Reset FAB sits to the left of the FAB slot; default position before
        // it's ever needed. Will be repositioned in positionResetFab() when shown.
        val resetLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity      = Gravity.BOTTOM or Gravity.END
            this.marginEnd    = marginEnd + fabSize + fabMargin
            bottomMargin      = marginBottom
        }
        fabParent.addView(resetFab, resetLp)
    }

    // ── Long-press drag ───────────────────────────────────────────────────────

    private fun wireDrag() {
        // thresholdMs is a lambda, so a changed prefs.dragActivationMs applies to later presses
        // without rewiring.
        val helper = LongPressDragHelper(
            thresholdMs = { prefs.dragActivationMs },
            onMove = { _, dx, dy ->
                val p = fab.parent as? View ?: return@LongPressDragHelper
                val maxX = (p.width - fab.width).coerceAtLeast(1)
                val maxY = (p.height - fab.height).coerceAtLeast(1)
                fab.x = (dragOriginX + dx).coerceIn(0f, maxX.toFloat())
                fab.y = (dragOriginY + dy).coerceIn(0f, maxY.toFloat())
                if (resetFab.visibility == View.VISIBLE) positionResetFab()
            },
            onLongPressStart = { _ ->
                // Snapshot the FAB's current absolute position before we go pinned.
                dragOriginX = fab.x
                dragOriginY = fab.y
                fab.animate().scaleX(1.05f).scaleY(1.05f).setDuration(120L).start()
                fab.elevation = 20 * getDp()
                fab.bringToFront()
            },
            onDragEnd = { _ ->
                persistPinnedPosition()
            },
            onTap = { _ ->
                handleTap()
            },
        )
        fab.setOnTouchListener(helper)
    }

    private fun wireGhostTap() {
        ghostSlot.setOnClickListener {
            recallFromPinned()
        }
    }

    // ── Visibility / lifecycle hooks ──────────────────────────────────────────

    /**
     * Called when the action cluster expands.
     * @param cpAlpha the current control panel opacity to apply.
     * @param animate whether to play the entrance animation.
     */
    fun onClusterExpand(cpAlpha: Float, animate: Boolean) {
        // When pinned, the FAB's alpha and scale are left as they are, and the reset companion is
        // not re-shown here.
        if (placementState == PlacementState.PINNED) {
            // Ghost slot reappears; FAB stays at its pinned absolute position.
            ghostSlot.visibility = View.VISIBLE
            if (animate) {
                ghostSlot.alpha = 0f
                // The ghost sits at 60% of the panel opacity: with cpAlpha 0.5 it reaches 0.3.
                ghostSlot.animate()
                    .alpha(0.6f * cpAlpha)
                    .setDuration(180L)
                    .start()
            } else {
                ghostSlot.alpha = 0.6f * cpAlpha
            }
            fab.visibility = View.VISIBLE
            return
        }

        ghostSlot.visibility = View.GONE
        fab.visibility = View.VISIBLE
        if (animate) {
            fab.scaleX = 0.5f
            fab.scaleY = 0.5f
            fab.alpha = 0f
            fab.animate()
                .scaleX(1f).scaleY(1f)
                .alpha(cpAlpha)
                .setDuration(180L)
                .start()
        } else {
            fab.scaleX = 1f
            fab.scaleY = 1f
            fab.alpha = cpAlpha
        }
        // If a capture is in-flight (CAPTURED/SEND), surface the reset companion.
        if (flowState != FlowState.READY) showResetCompanion(animate, cpAlpha)
    }

    /**
     * Called when the action cluster collapses.
     * @param animate whether to play the exit animation.
     */
    fun onClusterCollapse(animate: Boolean) {
        // A pinned FAB stays visible and unchanged when the cluster collapses; only the ghost
        // fades.
        if (placementState == PlacementState.PINNED) {
            // Cancels a running fade-in from onClusterExpand so its end state cannot override this
            // fade-out.
            ghostSlot.animate().cancel()
            ghostSlot.animate()
                .alpha(0f)
                .setDuration(140L)
                .withEndAction { ghostSlot.visibility = View.GONE }
                .start()
            return
        }

        // During a capture the FAB shrinks to 72% and dims to 0.4 but stays visible and tappable.
        // The animate flag is not used here, and the companion stays up.
        if (flowState != FlowState.READY) {
            // Dim the FAB on collapse; it remains interactive.
            fab.animate()
                .scaleX(0.72f).scaleY(0.72f)
                .alpha(0.4f)
                .setDuration(140L)
                .start()
            return
        }

        // Drops any running expand animation so it cannot land after the collapse.
        fab.animate().cancel()
        if (animate) {
            fab.animate()
                .scaleX(0.5f).scaleY(0.5f)
                .alpha(0f)
                .setDuration(140L)
                .withEndAction { fab.visibility = View.GONE }
                .start()
        } else {
            fab.scaleX = 0.5f; fab.scaleY = 0.5f; fab.alpha = 0f
            fab.visibility = View.GONE
        }
        hideResetCompanion(animate)
    }

    /** Returns whether the FAB sits in its slot and is currently visible. */
    fun isInSlotAndVisible(): Boolean =
        placementState == PlacementState.IN_SLOT && fab.visibility == View.VISIBLE

    // ── PiP / lock-screen hooks ───────────────────────────────────────────────

    fun onPipEnter() {
        fab.visibility = View.GONE
        ghostSlot.visibility = View.GONE
        resetFab.visibility = View.GONE
    }

    /**
     * Called when PiP exits.
     * @param clusterExpanded whether the cluster was expanded before PiP entry.
     * @param cpAlpha current control panel opacity.
     */
    fun onPipExit(clusterExpanded: Boolean, cpAlpha: Float) {
        if (placementState == PlacementState.PINNED) {
            fab.visibility = View.VISIBLE
            ghostSlot.visibility = if (clusterExpanded) View.VISIBLE else View.GONE
        } else {
            // In-slot, the FAB follows the cluster state. Pinned, it always shows, and only the
            // ghost follows the cluster.
            fab.visibility = if (clusterExpanded) View.VISIBLE else View.GONE
            ghostSlot.visibility = View.GONE
        }
        if (flowState != FlowState.READY && fab.visibility == View.VISIBLE) {
            showResetCompanion(animate = false, cpAlpha = cpAlpha)
        }
    }

    fun onLockScreen() {
        // INVISIBLE keeps the views' layout space, unlike the GONE used for PiP.
        fab.visibility = View.INVISIBLE
        ghostSlot.visibility = View.INVISIBLE
        resetFab.visibility = View.INVISIBLE
    }

    /**
     * Called when the screen is unlocked.
     * @param clusterExpanded whether cluster is currently expanded.
     */
    fun onUnlockScreen(clusterExpanded: Boolean) {
        if (placementState == PlacementState.PINNED) {
            fab.visibility = View.VISIBLE
        } else {
            fab.visibility = if (clusterExpanded) View.VISIBLE else View.GONE
        }
        // The ghost stays hidden after unlock even when pinned; onClusterExpand brings it back.
        ghostSlot.visibility = View.GONE
        if ((flowState == FlowState.CAPTURED || flowState == FlowState.SEND) &&
            fab.visibility == View.VISIBLE
        ) {
            // Full opacity here, since no panel opacity is passed in.
            showResetCompanion(animate = false, cpAlpha = 1f)
        }
    }

    // ── Trigger source (key bar menu vs cluster tap) ──────────────────────────

    /** Called by MainActivity when the screenshot was triggered from the key bar menu. */
    fun triggerFromKeybar() {
        pokeKeybarReveal()
        // Takes the same path as a FAB tap, so the key bar advances whichever step is current.
        handleTap()
    }

    // ── Core tap logic ────────────────────────────────────────────────────────

    private fun handleTap() {
        when (flowState) {
            FlowState.READY    -> captureScreen()
            FlowState.CAPTURED -> openMarkup()
            FlowState.SEND     -> doSend()
        }
    }

    // ── Capture ───────────────────────────────────────────────────────────────

    private fun captureScreen() {
        // Hide the FAB + reset companion before capturing so the capture is clean.
        val prevFabVis   = fab.visibility
        val prevResetVis = resetFab.visibility
        val prevGhostVis = ghostSlot.visibility
        fab.visibility      = View.INVISIBLE
        resetFab.visibility = View.INVISIBLE
        ghostSlot.visibility = View.INVISIBLE

        // The copy runs in a later main-thread message, after the INVISIBLE states set above are
        // applied. Both outcomes restore the saved visibilities.
        fab.post {
            captureWithPixelCopy(
                onSuccess = { bmp ->
                    activity.runOnUiThread {
                        fab.visibility       = prevFabVis
                        resetFab.visibility  = prevResetVis
                        ghostSlot.visibility = prevGhostVis
                        capturedBitmap = bmp
                        transitionToState(FlowState.CAPTURED)
                        openMarkup()
                    }
                },
                onFailure = { msg ->
                    activity.runOnUiThread {
                        fab.visibility       = prevFabVis
                        resetFab.visibility  = prevResetVis
                        ghostSlot.visibility = prevGhostVis
                        Toast.makeText(activity, "Screenshot failed: $msg", Toast.LENGTH_SHORT).show()
                    }
                },
            )
        }
    }

    private fun captureWithPixelCopy(
        onSuccess: (Bitmap) -> Unit,
        onFailure: (String) -> Unit,
    ) {
        val window = activity.window
        val w = window.decorView.width
        val h = window.decorView.height
        // The decor view has no size before its first layout, and createBitmap rejects zero
        // dimensions.
        if (w <= 0 || h <= 0) { onFailure("window not ready"); return }

        // On success, ownership of this bitmap passes to capturedBitmap. On every failure path it
        // is recycled here.
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        try {
            PixelCopy.request(
                window,
                bmp,
                { result ->
                    if (result == PixelCopy.SUCCESS) {
                        onSuccess(bmp)
                    } else {
                        bmp.recycle()
                        onFailure("PixelCopy error $result")
                    }
                },
                Handler(Looper.getMainLooper()),
            )
        } catch (e: Exception) {
            // PixelCopy.request can throw synchronously, and its callback then never runs, so
            // failure is reported from here.
            bmp.recycle()
            onFailure(e.message ?: "unknown")
        }
    }

    // ── Markup ────────────────────────────────────────────────────────────────

    private fun openMarkup() {
        // A missing bitmap drops the flow back to READY instead of opening markup with nothing.
        val bmp = capturedBitmap ?: run { transitionToState(FlowState.READY); return }

        // Lock orientation while the markup overlay is open.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

        // Orientation is locked just above, and both callbacks undo it. onComplete recycles the
        // previous bitmap, keeps the composited one and moves to SEND. onDismiss keeps CAPTURED
        // and the bitmap, so a later tap reopens markup on the same capture.
        markupOverlay = MarkupOverlay(
            activity  = activity,
            original  = bmp,
            prefs     = prefs,
            onComplete = { composited ->
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                capturedBitmap?.recycle()
                capturedBitmap = composited
                markupOverlay = null
                transitionToState(FlowState.SEND)
            },
            onDismiss = {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                markupOverlay = null
            },
        )
        val root = activity.window.decorView as? ViewGroup ?: return
        markupOverlay!!.attachTo(root)
    }

    // ── Upload ────────────────────────────────────────────────────────────────

    private fun doSend() {
        // Same guard as openMarkup: with no bitmap there is nothing to upload.
        val bmp = capturedBitmap ?: run { transitionToState(FlowState.READY); return }
        if (sendJob?.isActive == true) return

        Toast.makeText(activity, "Uploading screenshot…", Toast.LENGTH_SHORT).show()

        sendJob = lifecycleScope.launch {
            // Encoding runs on the IO dispatcher, and any exception becomes null. PNG is lossless,
            // so the quality of 100 does not change the output.
            val bytes = withContext(Dispatchers.IO) {
                try {
                    val baos = ByteArrayOutputStream()
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
                    baos.toByteArray()
                } catch (e: Exception) { null }
            }
            if (bytes == null) {
                Toast.makeText(activity, "Failed to compress screenshot", Toast.LENGTH_SHORT).show()
                return@launch
            }

            // The millisecond timestamp keeps file names apart between uploads.
            val filename = "argus-shot-${System.currentTimeMillis()}.png"
            val path = sessionFetcher.uploadFile(
                baseUrl          = prefs.baseUrl,
                bearerToken      = prefs.sessionsApiToken,
                cfClientId       = prefs.cfAccessClientId,
                cfClientSecret   = prefs.cfAccessClientSecret,
                filename         = filename,
                bytes            = bytes,
            )

            // On failure the bitmap and SEND state are kept, so the next tap calls doSend again
            // and only the upload is repeated.
            if (path == null) {
                Toast.makeText(activity, "Upload failed — tap ✈ to retry", Toast.LENGTH_SHORT).show()
                // Stay in SEND state so the user can retry without re-doing markup.
                return@launch
            }

            // Hand the uploaded path to the caller.
            onInsertPath(path)
            Toast.makeText(activity, "Shot → $path", Toast.LENGTH_LONG).show()

            // Reset to ready and drop the bitmap.
            capturedBitmap?.recycle()
            capturedBitmap = null
            transitionToState(FlowState.READY)
        }
    }

    // ── State transitions ─────────────────────────────────────────────────────

    private fun transitionToState(newState: FlowState) {
        flowState = newState
        when (newState) {
            FlowState.READY -> {
                applyReadyLook()
                hideResetCompanion(animate = true)
            }
            FlowState.CAPTURED -> {
                applyCapturedLook()
                // The opacity comes from prefs because no cluster call supplies it here.
                showResetCompanion(animate = true, cpAlpha = prefs.controlPanelBrightness)
            }
            FlowState.SEND -> {
                applySendLook()
                // The companion is already showing after CAPTURED, so SEND refreshes it without
                // the pop-in animation.
                showResetCompanion(animate = false, cpAlpha = prefs.controlPanelBrightness)
            }
        }
    }

    private fun applyReadyLook() {
        fab.setImageResource(R.drawable.ic_camera_lucide)
        fab.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(activity, R.color.argus_header)
        )
        fab.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(activity, R.color.argus_capture_ready)
        )
    }

    private fun applyCapturedLook() {
        fab.setImageResource(R.drawable.ic_screenshot_pin)
        fab.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(activity, R.color.argus_capture_captured)
        )
        fab.imageTintList = ColorStateList.valueOf(0xFFFFFFFF.toInt())
    }

    private fun applySendLook() {
        fab.setImageResource(R.drawable.ic_send_lucide)
        val accentTv = TypedValue()
        activity.theme.resolveAttribute(R.attr.accentColor, accentTv, true)
        // With resolveRefs true, resourceId is set when the attribute points at a colour resource.
        // Otherwise data holds the literal colour.
        val accent = if (accentTv.resourceId != 0)
            ContextCompat.getColor(activity, accentTv.resourceId)
        else
            accentTv.data
        fab.backgroundTintList = ColorStateList.valueOf(accent)
        fab.imageTintList = ColorStateList.valueOf(0xFFFFFFFF.toInt())
    }

    // ── Reset companion ───────────────────────────────────────────────────────

    /**
     * Show the small reset FAB. Position it adjacent to the main shot FAB:
     * - In-slot: to the left of the slot, same row.
     * - Pinned: to the right of the FAB, or to its left if there is no room.
     */
    private fun showResetCompanion(animate: Boolean, cpAlpha: Float) {
        positionResetFab()
        resetFab.visibility = View.VISIBLE
        if (animate) {
            resetFab.scaleX = 0.5f
            resetFab.scaleY = 0.5f
            resetFab.alpha = 0f
            resetFab.animate()
                .scaleX(1f).scaleY(1f).alpha(cpAlpha)
                .setInterpolator(OvershootInterpolator(1.5f))
                .setDuration(220L)
                .start()
        } else {
            resetFab.scaleX = 1f
            resetFab.scaleY = 1f
            resetFab.alpha = cpAlpha
        }
        // Reassigned on every show, replacing the previous listener.
        resetFab.setOnClickListener { discardCapture() }
    }

    private fun hideResetCompanion(animate: Boolean) {
        // If the companion is already GONE, there is nothing to animate. A companion left
        // INVISIBLE by onLockScreen still takes the animated path.
        if (resetFab.visibility == View.GONE) return
        if (animate) {
            resetFab.animate()
                .scaleX(0.5f).scaleY(0.5f).alpha(0f)
                .setDuration(160L)
                .withEndAction { resetFab.visibility = View.GONE }
                .start()
        } else {
            resetFab.visibility = View.GONE
        }
    }

    private fun positionResetFab() {
        val rlp = resetFab.layoutParams as? FrameLayout.LayoutParams ?: return
        val d = getDp()
        // The companion is a mini FAB, which is also 40dp, so this one size serves both.
        val fabSize   = (40 * d).toInt()
        val gap       = (8 * d).toInt()
        if (placementState == PlacementState.PINNED) {
            // Place to the RIGHT of the FAB by default, but flip to the LEFT
            // if the parent has no room (fab.right + gap + size > parentWidth).
            // The pinned FAB sits at its top-start margins plus any drag translation; fab.x and
            // fab.y lag behind a new pin until the next layout pass.
            val fabLp = fab.layoutParams as FrameLayout.LayoutParams
            val fabX = fabLp.leftMargin + fab.translationX
            val fabRight = fabX + fab.width
            val parentW = (fab.parent as? View)?.width ?: fabParent.width
            // At density 2, the FAB and the companion are 80 px wide and the gap is 16 px. In a
            // 1000 px parent, a FAB at x 900 has its right edge at 980. Because 980 + 16 + 80 =
            // 1076 exceeds 1000, the companion goes to 900 − 80 − 16 = 804.
            if (fabRight + gap + fabSize > parentW) {
                // Flip: place reset to the left of the FAB
                resetFab.translationX = (fabX - fabSize - gap)
            } else {
                resetFab.translationX = (fabRight + gap)
            }
            // Pin coordinates: top-start gravity with no margins lays the companion out at 0,0, so
            // its translation is its absolute position.
            resetFab.translationY = fabLp.topMargin + fab.translationY
            rlp.gravity = Gravity.TOP or Gravity.START
            rlp.marginEnd = 0
            rlp.bottomMargin = 0
        } else {
            // In-slot: one slot to the LEFT of the FAB slot, with no translation left from a pin.
            resetFab.translationX = 0f
            resetFab.translationY = 0f
            val baseMarginEnd = (468 * d + fabSize + gap * 2).toInt()
            rlp.gravity = Gravity.BOTTOM or Gravity.END
            rlp.marginEnd = baseMarginEnd
            rlp.bottomMargin = (156 * d).toInt()
        }
        resetFab.layoutParams = rlp
    }

    /**
     * Undoes everything openMarkup set up, whether or not the overlay is still open.
     */
    private fun discardCapture() {
        sendJob?.cancel()
        capturedBitmap?.recycle()
        capturedBitmap = null
        val root = activity.window.decorView as? ViewGroup
        if (root != null) markupOverlay?.detachFrom(root)
        markupOverlay = null
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        transitionToState(FlowState.READY)
    }

    // ── Pin position persistence ──────────────────────────────────────────────

    private fun persistPinnedPosition() {
        // Reset visual feedback — both scale AND elevation get put back to rest.
        fab.animate().scaleX(1f).scaleY(1f).setDuration(120L).start()
        fab.elevation = 8 * getDp()

        val p = fab.parent as? View ?: return
        val absX = fab.x
        val absY = fab.y
        // Floored at 1 so a parent no larger than the FAB cannot cause a division by zero; the
        // ratio is then clamped to 0..1.
        val maxX = (p.width - fab.width).coerceAtLeast(1).toFloat()
        val maxY = (p.height - fab.height).coerceAtLeast(1).toFloat()

        // Stored as fractions of the free travel, not pixels, so the pin survives size changes.
        // With a 1000 px parent and an 80 px FAB, maxX is 920; a FAB at x 460 saves 0.5, which
        // later maps back to 0.5 × (new width − 80).
        prefs.shotFabX = (absX / maxX).coerceIn(0f, 1f)
        prefs.shotFabY = (absY / maxY).coerceIn(0f, 1f)
        // This flag is what restorePosition checks on the next creation.
        prefs.shotFabPinned = true

        placementState = PlacementState.PINNED

        // Convert LayoutParams from bottom/end gravity to top/start gravity (absolute), so
        // the FAB sits exactly where the drag put it. Zero the transient translation values
        // because fab.x/fab.y are absolute coords — the layout margin must equal those
        // exact values or the FAB will jump on the next layout pass.
        val lp = fab.layoutParams as? FrameLayout.LayoutParams
        if (lp != null) {
            lp.gravity = Gravity.TOP or Gravity.START
            lp.marginEnd = 0
            lp.bottomMargin = 0
            lp.topMargin = absY.toInt()
            lp.leftMargin = absX.toInt()
            lp.marginStart = absX.toInt()
            fab.translationX = 0f
            fab.translationY = 0f
            fab.layoutParams = lp
        }

        // Show ghost slot in the old slot position.
        ghostSlot.visibility = View.VISIBLE
        ghostSlot.alpha = 0f
        // Fades to a fixed 0.6, not scaled by panel opacity as it is in onClusterExpand.
        ghostSlot.animate().alpha(0.6f).setDuration(220L).start()

        // Reposition the reset companion in the new (pinned) location if needed.
        if (resetFab.visibility == View.VISIBLE) positionResetFab()
    }

    private fun restorePosition() {
        if (!prefs.shotFabPinned) return
        placementState = PlacementState.PINNED

        // Capture fab size now; fabSizePx is stable (40dp) regardless of layout state.
        val fabSizePx = (40 * getDp()).toInt()

        // The FAB starts GONE (set in init). The view has no valid size until
        // it is laid out, which happens asynchronously after attachViews(). We cannot
        // read fab.width/height here — it may be 0 or stale. Instead, wait for a layout
        // pass by observing the parent's layout, then place and reveal the FAB atomically
        // within the same layout callback so there is never a visible first-frame flash.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val pw = fabParent.width
                val ph = fabParent.height
                // Layout passes can fire before the parent has a size. Returning without removing
                // the listener waits for the next pass.
                if (pw == 0 || ph == 0) return  // layout not yet valid, wait for next pulse

                // Remove ourselves — one-shot listener.
                fabParent.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Floored at 0 rather than 1 because nothing divides by it here. A parent narrower
                // than the FAB puts it at 0.
                val maxX = (pw - fabSizePx).coerceAtLeast(0).toFloat()
                val maxY = (ph - fabSizePx).coerceAtLeast(0).toFloat()
                val px = prefs.shotFabX * maxX
                val py = prefs.shotFabY * maxY

                // Apply layout params + transforms synchronously so both settle in
                // the same frame before VISIBLE is set.
                val lp = fab.layoutParams as? FrameLayout.LayoutParams
                if (lp != null) {
                    lp.gravity = Gravity.TOP or Gravity.START
                    lp.marginEnd = 0
                    lp.bottomMargin = 0
                    lp.topMargin = py.toInt()
                    lp.leftMargin = px.toInt()
                    lp.marginStart = px.toInt()
                    fab.layoutParams = lp
                }
                fab.translationX = 0f
                fab.translationY = 0f
                // Cancel any in-flight animations first so they cannot override
                // the values set below.
                fab.animate().cancel()
                fab.alpha = 1f
                fab.scaleX = 1f
                fab.scaleY = 1f
                // A pinned FAB is shown here whatever the cluster state, as onPipExit and
                // onUnlockScreen also do.
                fab.visibility = View.VISIBLE
                Log.d("ScreenshotFab", "restorePosition: parent=${pw}x${ph} px=$px py=$py VISIBLE")
            }
        }
        fabParent.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    // Called when the parent's size changes; re-applies the pinned position.
    fun onParentSizeChanged() {
        if (placementState != PlacementState.PINNED) return
        // Deferred to a later main-thread message, so the parent's size is read after the current
        // message finishes.
        fab.post {
            val p = fab.parent as? View ?: return@post
            val fabSizePx = (40 * getDp()).toInt()
            val maxX = (p.width - fabSizePx).coerceAtLeast(1).toFloat()
            val maxY = (p.height - fabSizePx).coerceAtLeast(1).toFloat()
            // The saved fractions map onto the new free travel. With 0.5/0.5 and an 80 px FAB, a
            // 1000x600 parent gives 460,260; after a change to 600x1000 it gives 260,460.
            val px = (prefs.shotFabX * maxX).coerceIn(0f, maxX)
            val py = (prefs.shotFabY * maxY).coerceIn(0f, maxY)
            val lp = fab.layoutParams as? FrameLayout.LayoutParams ?: return@post
            lp.gravity = Gravity.TOP or Gravity.START
            lp.marginEnd = 0
            lp.bottomMargin = 0
            lp.leftMargin = px.toInt()
            lp.marginStart = px.toInt()
            lp.topMargin = py.toInt()
            fab.translationX = 0f
            fab.translationY = 0f
            fab.layoutParams = lp
        }
    }

    // ── Recall from pin (ghost slot tap) ──────────────────────────────────────

    private fun recallFromPinned() {
        if (placementState != PlacementState.PINNED) return
        // Set before the flight starts, so the positionResetFab call below already uses the
        // in-slot position rather than following the FAB.
        placementState = PlacementState.IN_SLOT
        // Clearing the flag makes restorePosition skip repositioning on the next creation.
        prefs.shotFabPinned = false
        prefs.shotFabX = 0.5f
        prefs.shotFabY = 0.5f

        // Hide the ghost slot immediately.
        ghostSlot.visibility = View.GONE

        // Snapshot where the ghost slot sits so we can fly the FAB to the same place.
        val targetX = ghostSlot.x
        val targetY = ghostSlot.y

        // Animate the FAB back to the home slot with a DecelerateInterpolator;
        // on end, reset gravity=BOTTOM|END and clear translations.
        val lp = fab.layoutParams as? FrameLayout.LayoutParams
        fab.animate()
            .x(targetX)
            .y(targetY)
            .setDuration(220L)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                if (lp != null) {
                    lp.gravity      = Gravity.BOTTOM or Gravity.END
                    lp.marginEnd    = (468 * getDp()).toInt()
                    lp.bottomMargin = (156 * getDp()).toInt()
                    fab.translationX = 0f
                    fab.translationY = 0f
                    fab.layoutParams = lp
                }
            }
            .start()

        // If a capture is in-flight, refresh the reset companion's position.
        if (resetFab.visibility == View.VISIBLE) positionResetFab()
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun pokeKeybarReveal() {
        try {
            // Looked up by name on the runtime class and made accessible, so a private method
            // works. Any failure is swallowed, including a missing method or an exception thrown
            // inside it, and the tap still runs. Renaming the method in MainActivity silently
            // stops the reveal.
            val m: Method = activity::class.java.getDeclaredMethod("pokeKeybarReveal")
            m.isAccessible = true
            m.invoke(activity)
        } catch (_: Exception) { }
    }

}
