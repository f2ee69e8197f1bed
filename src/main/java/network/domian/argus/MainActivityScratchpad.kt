/*
 * Shows a bottom sheet whose text is kept in step with the server's clip. lastLoaded is one holder
 * shared by the ticker, the send action and the refresh action, which compare against it and
 * update it. The ticker runs on the main looper from show until dismiss, when it is removed.
 * activeScratchSheet points at the open sheet.
 */
package network.domian.argus

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import network.domian.argus.databinding.DialogScratchpadBinding

/** The scratchpad sheet: text shared with the server's clip, polled every 3 s while it is open. */
fun MainActivity.showScratchpad() {
    val b = DialogScratchpadBinding.inflate(layoutInflater)
    val sheet = BottomSheetDialog(this, R.style.Theme_Argus_BottomSheet)
    sheet.setContentView(b.root)
    sheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    // Starts empty, meaning nothing has been loaded yet.
    val lastLoaded = Ref.ObjectRef<String>().apply { element = "" }
    val handler = Handler(Looper.getMainLooper())
    val ticker = ScratchpadTicker(handler, this, lastLoaded, b.scratchText, b.scratchStatus)
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    b.scratchSend.setOnClickListener {
        lifecycleScope.launch { pushScratchpad(b.scratchText.text.toString(), b.scratchStatus, lastLoaded) }
    }
    b.scratchRefresh.setOnClickListener { loadScratchpad(lastLoaded, b.scratchText, b.scratchStatus, true) }
    b.scratchPaste.setOnClickListener {
        // An empty clipboard or a clip with no item pastes nothing.
        val t = clipboard.primaryClip?.getItemAt(0)?.coerceToText(this)?.toString() ?: return@setOnClickListener
        // A selection index of -1, meaning no selection, becomes 0. The paste replaces the
        // selection or inserts at the cursor.
        b.scratchText.text.replace(b.scratchText.selectionStart.coerceAtLeast(0), b.scratchText.selectionEnd.coerceAtLeast(0), t)
    }
    b.scratchCopyAll.setOnClickListener {
        clipboard.setPrimaryClip(ClipData.newPlainText("scratchpad", b.scratchText.text.toString()))
    }
    b.scratchSelectAll.setOnClickListener { b.scratchText.requestFocus(); b.scratchText.selectAll() }
    b.scratchAutoCapture.isChecked = prefs.scratchAutoCapture
    b.scratchAutoCapture.setOnCheckedChangeListener { _, on ->
        prefs.scratchAutoCapture = on
        lifecycleScope.launch { updateAutoCapture(on, b.scratchStatus) }
    }
    b.scratchAutoOpen.isChecked = prefs.scratchAutoOpen
    b.scratchAutoOpen.setOnCheckedChangeListener { _, on -> prefs.scratchAutoOpen = on }
    // Clears activeScratchSheet only if it still points at this sheet, so a newer sheet is not
    // lost.
    sheet.setOnDismissListener { handler.removeCallbacks(ticker); if (activeScratchSheet === sheet) activeScratchSheet = null }
    activeScratchSheet = sheet
    sheet.show()
    // The first tick is posted right after the sheet shows.
    handler.post(ticker)
}

/** Fetches the server's clip into [edit] (overwriting local edits only when [force]). */
fun MainActivity.loadScratchpad(lastLoaded: Ref.ObjectRef<String>, edit: EditText, status: TextView, force: Boolean) {
    // Launched on the lifecycle scope, so the fetch is cancelled if the activity is destroyed.
    lifecycleScope.launch { fetchScratchpad(force, lastLoaded, edit, status) }
}
