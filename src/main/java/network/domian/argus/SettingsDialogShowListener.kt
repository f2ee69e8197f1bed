/*
 * Show listener that stores the dialog, label and text inputs, custom flag, checkbox, icon and
 * colour refs and key data, then hands them with the shown dialog to
 * SettingsActivity.handleDialogShow.
 */
package network.domian.argus

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import kotlin.jvm.internal.Ref

class SettingsDialogShowListener(private val dialog: AlertDialog, private val labelInput: EditText, private val textInput: EditText,
                                 private val isCustom: Boolean, private val activity: SettingsActivity, private val checkBox: CheckBox,
                                 private val iconRef: Ref.ObjectRef<*>, private val colorRef: Ref.ObjectRef<*>, private val customKey: KeybarKeys.CustomKey,
                                 private val label: String, private val key: KeybarKeys.Key) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        // Both the typed dialog field and the dialogInterface argument are passed, so
        // handleDialogShow has the AlertDialog alongside the interface.
        SettingsActivity.handleDialogShow(dialog, labelInput, textInput, isCustom, activity, checkBox, iconRef, colorRef, customKey, label, key, dialogInterface)
    }

}
