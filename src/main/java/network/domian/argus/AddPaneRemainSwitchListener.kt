/*
 * Delivers each toggle of a switch to AddPaneDialog.onRemainToggled with the same argument layout
 * as the other switch listeners: fourteen views, knownSessionNames and the dialog, then buttonView
 * and isChecked.
 */
package network.domian.argus

import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

/**
 * Routes switch toggles to AddPaneDialog.onRemainToggled. It keeps no state, so every event
 * forwards the same captured views, set and dialog.
 */
class AddPaneRemainSwitchListener(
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
    private val knownSessionNames: Set<*>,
    private val dialog: AddPaneDialog,
) : CompoundButton.OnCheckedChangeListener {
    /**
     * There is no filtering or debouncing here. Every state change, whether from the user or from
     * code, reaches the handler synchronously on the thread that changed the switch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Adding a parameter to onRemainToggled means adding a constructor field here and updating
        // every place that builds this listener.
        AddPaneDialog.onRemainToggled(
            termModeChips,
            termSplitOpts,
            termShellChips,
            termSplitChips,
            termSession,
            termWindow,
            termDir,
            termCmd,
            termTogDetach,
            termTogRemain,
            termTogLog,
            termTogAttachIf,
            termTogDetachOthers,
            termPreview,
            knownSessionNames,
            dialog,
            buttonView,
            isChecked,
        )
    }
}
