/*
 * Sends scratchpad text to the server and shows the outcome. On success the text becomes last
 * loaded, so it no longer counts as unsent.
 */
package network.domian.argus

import android.widget.TextView
import kotlin.jvm.internal.Ref

suspend fun MainActivity.pushScratchpad(
    t: String,
    status: TextView,
    lastLoaded: Ref.ObjectRef<String>,
) {
    val ok = sessionFetcher.setClip(
        prefs.apiBaseUrl,
        prefs.sessionsApiToken,
        prefs.cfAccessClientId,
        prefs.cfAccessClientSecret,
        t,
    )
    status.text = if (ok) "sent ✓" else "send failed"
    if (ok) lastLoaded.element = t
}
