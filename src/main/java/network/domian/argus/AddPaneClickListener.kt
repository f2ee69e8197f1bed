package network.domian.argus

import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat

import com.google.android.material.chip.ChipGroup

import kotlin.jvm.internal.Ref

/**
 * Routes tile clicks to AddPaneDialog.onTileClick. ref is kept as the shared holder, not its
 * value, so each click sees whatever was last stored in it.
 */
class AddPaneClickListener(
    private val tile: LaunchTile,
    private val ref: Ref.ObjectRef<*>,
    private val list: List<*>,
    private val dialog: AddPaneDialog,
    private val map: LinkedHashMap<*, *>,
    private val targetView: View,
    private val textA: EditText,
    private val groupA: ChipGroup,
    private val groupB: ChipGroup,
    private val switchA: SwitchCompat,
) : View.OnClickListener {
    override fun onClick(view: View) {
        AddPaneDialog.onTileClick(
            tile,
            ref,
            list,
            dialog,
            map,
            targetView,
            textA,
            groupA,
            groupB,
            switchA,
            view,
        )
    }
}
