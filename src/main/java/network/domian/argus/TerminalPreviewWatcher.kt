/*
 * Rebuilds the terminal command preview whenever a watched text field finishes changing. It holds
 * the terminal form's chip groups, text fields, switches, the preview view and a set of known
 * session names. On each edit it passes all of them to AddPaneDialog.updateTerminalPreview, which
 * reads their current values.
 */
package network.domian.argus

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

/**
 * TextWatcher that re-runs [AddPaneDialog.updateTerminalPreview] after the
 * watched text changes, passing along all the terminal form controls.
 */
internal class TerminalPreviewWatcher(
    private val termModeChips: ChipGroup,
    private val termSplitOpts: LinearLayout,
    private val termShellChips: ChipGroup,
    private val termSplitChips: ChipGroup,
    private val termSession: EditText,
    private val termWindow: EditText,
    private val termDir: EditText,
    private val termCmd: EditText,
    private val termTogDetach: SwitchCompat,
    private val termTogRemain: SwitchCompat,
    private val termTogLog: SwitchCompat,
    private val termTogAttachIf: SwitchCompat,
    private val termTogDetachOthers: SwitchCompat,
    private val termPreview: TextView,
    private val knownSessionNames: Set<String>,
    private val dialog: AddPaneDialog,
) : TextWatcher {
    /**
     * Nothing happens before or during an edit; the preview is rebuilt only after the text has
     * settled.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Every call recomputes the preview from the controls' current state, so the watcher keeps
        // no state between edits.
        dialog.updateTerminalPreview(
            termModeChips, termSplitOpts, termShellChips, termSplitChips,
            termSession, termWindow, termDir, termCmd,
            termTogDetach, termTogRemain, termTogLog,
            termTogAttachIf, termTogDetachOthers,
            termPreview, knownSessionNames, dialog,
        )
    }
}
