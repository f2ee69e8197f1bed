package network.domian.argus

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class SettingsAiSectionShowListener(private val dialog: AlertDialog, private val input: EditText, private val activity: SettingsActivity, private val preview: LinearLayout, private val section: AiCommands.Section, private val renderRef: Ref.ObjectRef<*>) : DialogInterface.OnShowListener {
    /**
     * On show, hands the dialog, input, preview, section and ref to handleAiSectionShow with the shown
     * interface.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        SettingsActivity.handleAiSectionShow(dialog, input, activity, preview, section, renderRef, dialogInterface)
    }

}
