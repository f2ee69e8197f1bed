package network.domian.argus

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

/**
 * Routes ChipGroup check-state changes to AddPaneDialog.onChipSelectionTwo. It keeps no state, so
 * every event forwards the same captured views, set and dialog, along with the group that fired.
 */
class AddPaneChipListenerTwo(
    private val chipGroupA: ChipGroup,
    private val layout: LinearLayout,
    private val chipGroupB: ChipGroup,
    private val chipGroupC: ChipGroup,
    private val textA: EditText,
    private val textB: EditText,
    private val textC: EditText,
    private val textD: EditText,
    private val switchA: SwitchCompat,
    private val switchB: SwitchCompat,
    private val switchC: SwitchCompat,
    private val switchD: SwitchCompat,
    private val switchE: SwitchCompat,
    private val label: TextView,
    private val set: Set<*>,
    private val dialog: AddPaneDialog,
) : ChipGroup.OnCheckedStateChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedIds: MutableList<Int>) {
        // checkedIds holds the ids ChipGroup reports as checked after the change, and is empty
        // when no chip is left checked.
        AddPaneDialog.onChipSelectionTwo(
            chipGroupA,
            layout,
            chipGroupB,
            chipGroupC,
            textA,
            textB,
            textC,
            textD,
            switchA,
            switchB,
            switchC,
            switchD,
            switchE,
            label,
            set,
            dialog,
            group,
            checkedIds,
        )
    }
}
