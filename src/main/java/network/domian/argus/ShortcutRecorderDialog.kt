/*
 * Untitled dialog that records a keyboard shortcut: key presses update a text display and remember
 * the latest non-modifier key along with the modifier state held at that moment, and Save hands
 * that pair to onSave and closes. Pressing only modifiers shows them followed by an ellipsis and
 * clears the captured key, so Save does nothing until a real key is pressed. Back keeps its usual
 * handling and is never recorded.
 */
package network.domian.argus

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.widget.TextView
import com.google.android.material.button.MaterialButton

class ShortcutRecorderDialog(
    context: Context,
    private val onSave: (modifiers: Int, keyCode: Int) -> Unit
) : Dialog(context, R.style.ThemeOverlay_Argus_Dialog) {

    private lateinit var display: TextView
    /**
     * currentKeyCode of 0 means nothing is captured, and both the Save button and onKeyUp test for
     * it.
     */
    private var currentModifiers = 0
    private var currentKeyCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_shortcut_recorder)

        display = findViewById(R.id.shortcutDisplay)
        val btnCancel = findViewById<MaterialButton>(R.id.btnCancel)
        val btnSave = findViewById<MaterialButton>(R.id.btnSave)

        btnCancel.setOnClickListener { dismiss() }
        btnSave.setOnClickListener {
            if (currentKeyCode != 0) {
                onSave(currentModifiers, currentKeyCode)
                dismiss()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event)
        updateDisplay(event)
        // Returning true consumes every other key so it is not handled anywhere else.
        return true
    }

    /**
     * Key-up runs the same update only while no key is captured, so releasing the keys of a
     * captured shortcut, in any order, keeps it and its modifiers.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event)
        if (currentKeyCode == 0) updateDisplay(event)
        return true
    }

    private fun updateDisplay(event: KeyEvent) {
        // Example: with Ctrl and Shift held, pressing A sets the CTRL and SHIFT bits, so the
        // display reads "Ctrl + Shift + A".
        val mods = event.modifiers
        var s = ""
        if ((mods and KeyEvent.META_CTRL_ON) != 0) s += "Ctrl + "
        if ((mods and KeyEvent.META_ALT_ON) != 0) s += "Alt + "
        if ((mods and KeyEvent.META_SHIFT_ON) != 0) s += "Shift + "
        if ((mods and KeyEvent.META_META_ON) != 0) s += "Meta + "

        // Don't record pure modifiers as the key
        val isModifier = event.keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || 
                         event.keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT ||
                         event.keyCode == KeyEvent.KEYCODE_CTRL_LEFT ||
                         event.keyCode == KeyEvent.KEYCODE_CTRL_RIGHT ||
                         event.keyCode == KeyEvent.KEYCODE_ALT_LEFT ||
                         event.keyCode == KeyEvent.KEYCODE_ALT_RIGHT ||
                         event.keyCode == KeyEvent.KEYCODE_META_LEFT ||
                         event.keyCode == KeyEvent.KEYCODE_META_RIGHT

        if (!isModifier) {
            // keyCodeToString yields names such as KEYCODE_F5, and stripping the prefix shows F5.
            s += KeyEvent.keyCodeToString(event.keyCode).replace("KEYCODE_", "")
            currentModifiers = mods
            currentKeyCode = event.keyCode
        } else {
            s += "..."
            currentKeyCode = 0 // Reset if only modifiers
        }
        display.text = s
    }
}
