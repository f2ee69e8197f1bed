/*
 * Bridges chip selection changes to AddPaneDialog.onShellSplitChipsChanged. The sixteen values are
 * bound once and forwarded unchanged on every event, followed by the ChipGroup that fired and its
 * checked IDs. One instance can serve termShellChips and termSplitChips alike, since the group
 * argument identifies the source.
 */
package network.domian.argus

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

/**
 * Routes ChipGroup check-state changes to AddPaneDialog.onShellSplitChipsChanged. It keeps no state, so
 * every event forwards the same captured views, set and dialog, along with the group that fired.
 */
class AddPaneShellSplitChipListener(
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
) : ChipGroup.OnCheckedStateChangeListener {
    /**
     * checkedIds is forwarded exactly as the ChipGroup hands it over, so the handler receives that
     * same mutable list.
     */
    override fun onCheckedChanged(group: ChipGroup, checkedIds: MutableList<Int>) {
        // The positional order must follow onShellSplitChipsChanged. Swapping termShellChips and
        // termSplitChips, which are both ChipGroups, would still compile but misroute the chips.
        AddPaneDialog.onShellSplitChipsChanged(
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
            group,
            checkedIds,
        )
    }
}
