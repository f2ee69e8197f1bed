/*
 * View click listener holding the same key-editing state as SettingsDialogShowListener, which it
 * passes with the dialog and clicked view to SettingsActivity.handleSaveClick.
 */
package network.domian.argus

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref

class SettingsSaveClickListener(private val labelInput: EditText, private val textInput: EditText, private val isCustom: Boolean,
                                private val activity: SettingsActivity, private val checkBox: CheckBox, private val iconRef: Ref.ObjectRef<*>,
                                private val colorRef: Ref.ObjectRef<*>, private val customKey: KeybarKeys.CustomKey,
                                private val label: String, private val key: KeybarKeys.Key, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // As a View.OnClickListener rather than a dialog button listener, it gets the clicked view
        // instead of a dialog and button index.
        SettingsActivity.handleSaveClick(labelInput, textInput, isCustom, activity, checkBox, iconRef, colorRef, customKey, label, key, dialog, view)
    }

}
