/*
 * Shows a dialog that saves currentPanes as a named layout preset in AppPrefs. The name field
 * starts with prefs.suggestLayoutName, and Regen replaces it with a new suggestion. Save trims
 * both fields, stores the preset, calls onSaved, then dismisses.
 */
package network.domian.argus

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import com.google.android.material.button.MaterialButton

// Save Layout dialog with a Name field (auto-suggest via "Regen"
// button) and an optional Description field.

class SaveLayoutDialog(
    context: Context,
    private val prefs: AppPrefs,
    private val currentPanes: List<PaneState>,
    private val onSaved: () -> Unit,
) : Dialog(context, R.style.ThemeOverlay_Argus_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_save_layout)

        val etName = findViewById<EditText>(R.id.layoutName)
        val etDesc = findViewById<EditText>(R.id.layoutDescription)
        val btnRegen = findViewById<MaterialButton>(R.id.layoutRegen)
        val btnCancel = findViewById<MaterialButton>(R.id.layoutCancel)
        val btnSave = findViewById<MaterialButton>(R.id.layoutConfirm)

        val initial = prefs.suggestLayoutName(currentPanes)
        etName.setText(initial)
        // The cursor goes to the end of the suggestion, so typing extends the name instead of
        // inserting at the start.
        etName.setSelection(initial.length)

        btnRegen.setOnClickListener {
            val regen = prefs.suggestLayoutName(currentPanes)
            etName.setText(regen)
            etName.setSelection(regen.length)
        }

        btnCancel.setOnClickListener { dismiss() }

        btnSave.setOnClickListener {
            val n = etName.text?.toString()?.trim().orEmpty()
            val d = etDesc.text?.toString()?.trim().orEmpty()
            // A name of only spaces trims to empty, so nothing is saved and the dialog stays open.
            if (n.isEmpty()) return@setOnClickListener   // gate empty Save
            prefs.addLayout(AppPrefs.LayoutPreset(n, currentPanes, d))
            // This runs after addLayout, so the caller already sees the new preset when it
            // refreshes.
            onSaved()
            dismiss()
        }
    }
}
