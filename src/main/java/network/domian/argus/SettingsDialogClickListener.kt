package network.domian.argus

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Forwards both key/value inputs, the ref, the extra input and the tool, plus the pressed button,
 * to handleDialogClick.
 */
class SettingsDialogClickListener(private val keyInput : EditText, private val valueInput : EditText, private val editTextRef: Ref.ObjectRef<*>, private val inputEditText : EditText, private val activity: SettingsActivity,private val tool: Tool) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        SettingsActivity.handleDialogClick(keyInput, valueInput, editTextRef, inputEditText, activity, tool, dialogInterface, which)
    }

}
