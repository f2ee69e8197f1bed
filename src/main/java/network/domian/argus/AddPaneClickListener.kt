package network.domian.argus

import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

import kotlin.jvm.internal.Ref

/**
 * Routes tile clicks to AddPaneDialog.onTileClick. selectedTile is kept as the shared holder, not its
 * value, so each click sees whatever was last stored in it.
 */
class AddPaneClickListener(
    private val tile: LaunchTile,
    private val selectedTile: Ref.ObjectRef<*>,
    private val qwenModels: List<*>,
    private val dialog: AddPaneDialog,
    private val tileViews: LinkedHashMap<*, *>,
    private val aiClaudeConfig: View,
    private val termCmd: EditText,
    private val termModeChips: ChipGroup,
    private val aiModelChips: ChipGroup,
    private val termTogSkipPerms: SwitchCompat,
) : View.OnClickListener {
    override fun onClick(view: View) {
        AddPaneDialog.onTileClick(
            tile,
            selectedTile,
            qwenModels,
            dialog,
            tileViews,
            aiClaudeConfig,
            termCmd,
            termModeChips,
            aiModelChips,
            termTogSkipPerms,
            view,
        )
    }
}
