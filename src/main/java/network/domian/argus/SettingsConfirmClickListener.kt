package network.domian.argus

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Holds the dialog's inputs and refs so the confirm button forwards them, with the pressed button,
 * to handleConfirm.
 */
class SettingsConfirmClickListener(private val keyInput: EditText, private val valueInput: EditText, private val activity: SettingsActivity, private val tile: LaunchTile, private val keyRef: Ref.ObjectRef<*>, private val valueRef: Ref.ObjectRef<*>, private val checkBox: CheckBox) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        SettingsActivity.handleConfirm(keyInput, valueInput, activity, tile, keyRef, valueRef, checkBox, dialogInterface, which)
    }

}
