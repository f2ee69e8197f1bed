/*
 * Lets a path entry be passed as a plain function: each call forwards it to submitPath together
 * with the popup layout, items, shared refs and input captured here.
 */
package network.domian.argus

import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class PathSubmitLambda(
    private val layout: LinearLayout, private val items: List<PopupItem>,
    private val pathsRef: Ref.ObjectRef<List<String>>, private val activity: MainActivity,
    private val scale: Float, private val pane: PaneView,
    private val textRef: Ref.ObjectRef<String?>, private val input: EditText,
) : Function1<String, Any?> {
    /**
     * The result of submitPath is returned unchanged.
     */
    override fun invoke(entry: String): Any? =
        submitPath(layout, items, pathsRef, activity, scale, pane, textRef, input, entry)
}
