package network.domian.argus

import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref

suspend fun MainActivity.fetchScratchpad(
    force: Boolean,
    lastLoaded: Ref.ObjectRef<String>,
    edit: EditText,
    status: TextView,
) {
    val t = sessionFetcher.getClip(
        prefs.apiBaseUrl,
        prefs.sessionsApiToken,
        prefs.cfAccessClientId,
        prefs.cfAccessClientSecret,
    )
    // Null means the fetch failed, and the box is left untouched.
    if (t == null) {
        status.text = "offline"
        return
    }
    // Auto-sync only when the server text changed and the box doesn't hold unsent local edits.
    val shouldSync = force || (t != lastLoaded.element && edit.text.toString() == lastLoaded.element)
    if (shouldSync) {
        lastLoaded.element = t
        edit.setText(t)
        status.text = "synced"
    }
}
