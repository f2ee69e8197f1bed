package network.domian.argus

import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

/**
 * Routes switch toggles to AddPaneDialog.onSwitchToggleTwo. It keeps no state, so every event
 * forwards the same captured views, set and dialog.
 */
class AddPaneSwitchListenerTwo(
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
) : CompoundButton.OnCheckedChangeListener {
    /**
     * This fires on every checked-state change, including setChecked calls made in code, not only
     * on user taps.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // buttonView is the switch that fired, and isChecked is its new state.
        AddPaneDialog.onSwitchToggleTwo(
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
            buttonView,
            isChecked,
        )
    }
}
