package network.domian.argus

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Forwards the name and URL inputs, the type ref, the colour input and the tool, plus the pressed button,
 * to handleDialogClick.
 */
class SettingsDialogClickListener(private val nameInput : EditText, private val urlInput : EditText, private val typeRef: Ref.ObjectRef<*>, private val colorInput : EditText, private val activity: SettingsActivity,private val tool: Tool) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        SettingsActivity.handleDialogClick(nameInput, urlInput, typeRef, colorInput, activity, tool, dialogInterface, which)
    }

}
