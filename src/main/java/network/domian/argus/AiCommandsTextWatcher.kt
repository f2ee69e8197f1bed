/*
 * Passes the full text after every edit to a render callback held in a shared reference.
 */
package network.domian.argus

import android.text.Editable
import android.text.TextWatcher
import kotlin.jvm.internal.Ref

class AiCommandsTextWatcher(private val render: Ref.ObjectRef<(String) -> Unit>) :
    TextWatcher {
    /**
     * A null Editable renders as empty text.
     */
    override fun afterTextChanged(s: Editable?) = render.element(s?.toString() ?: "")
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
