/*
 * Dialog button listener that keeps the name and script inputs, tile, icon and accent refs and
 * checkbox until a button is pressed.
 */
package network.domian.argus

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref

class SettingsConfirmClickListener(private val nameInput: EditText, private val scriptInput: EditText, private val activity: SettingsActivity, private val tile: LaunchTile, private val iconRef: Ref.ObjectRef<*>, private val accentRef: Ref.ObjectRef<*>, private val checkBox: CheckBox) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // All confirm handling lives in handleConfirm, and the refs are passed as holders, so it
        // sees whatever values were stored in them after this listener was built.
        SettingsActivity.handleConfirm(nameInput, scriptInput, activity, tile, iconRef, accentRef, checkBox, dialogInterface, which)
    }

}
