package network.domian.argus

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class SettingsLayoutShowListener(private val dialog: AlertDialog, private val input: EditText, private val activity: SettingsActivity, private val layout: LinearLayout, private val section: AiCommands.Section, private val ref: Ref.ObjectRef<*>) : DialogInterface.OnShowListener {
    /**
     * On show, hands the dialog, input, layout, section and ref to handleLayoutShow with the shown
     * interface.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        SettingsActivity.handleLayoutShow(dialog, input, activity, layout, section, ref, dialogInterface)
    }

}
