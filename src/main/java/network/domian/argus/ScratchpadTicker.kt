/*
 * Reloads the scratchpad through the activity, passing false, then reposts itself on the handler
 * 3000 ms later, repeating until its callbacks are removed.
 */
package network.domian.argus

import android.os.Handler
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ScratchpadTicker(
    private val handler: Handler,
    private val activity: MainActivity,
    private val lastLoaded: Ref.ObjectRef<String>,
    private val edit: EditText,
    private val status: TextView,
) : Runnable {
    override fun run() {
        activity.loadScratchpad(lastLoaded, edit, status, false)
        handler.postDelayed(this, 3000)
    }
}
