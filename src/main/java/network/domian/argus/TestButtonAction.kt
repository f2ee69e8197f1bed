/*
 * Tests the local AI endpoint and shows a green OK or red FAIL on the button. After two seconds it
 * restores the button's look and re-enables it.
 */
package network.domian.argus

import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Shows the endpoint check result on the button for two seconds, then resets it. */
internal suspend fun runEndpointTest(button: MaterialButton, dialog: AddPaneDialog) {
    // The blocking HTTP check, with up to 3-second connect and read timeouts, runs on the IO
    // dispatcher.
    val ok = withContext(Dispatchers.IO) { checkAiEndpoint(dialog) }
    if (ok) {
        button.text = "✓ OK"
        button.setTextColor(dialog.context.getColor(R.color.argus_green))
        button.setStrokeColor(dialog.context.getColorStateList(R.color.argus_green))
    } else {
        button.text = "✕ FAIL"
        button.setTextColor(dialog.context.getColor(R.color.argus_red))
        button.setStrokeColor(dialog.context.getColorStateList(R.color.argus_red))
    }
    delay(2000)
    button.text = "TEST"
    button.setTextColor(dialog.context.getColorStateList(R.color.color_dialog_chip_text))
    button.setStrokeColor(dialog.context.getColorStateList(R.color.argus_border_hi))
    // The button is re-enabled only here, after the two-second delay.
    button.isEnabled = true
}
