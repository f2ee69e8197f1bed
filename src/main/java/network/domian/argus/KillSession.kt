/*
 * Asks the session server to kill a session, shows a toast with the outcome, and calls onKilled
 * only on success.
 */
package network.domian.argus

import android.widget.Toast

suspend fun MainActivity.killSession(session: String, onKilled: () -> Unit) {
    val ok = sessionFetcher.killSession(
        prefs.apiBaseUrl, session,
        prefs.sessionsApiToken,
        prefs.cfAccessClientId, prefs.cfAccessClientSecret,
    )
    Toast.makeText(this, if (ok) "Killed $session" else "Failed to kill $session", Toast.LENGTH_SHORT).show()
    if (ok) onKilled()
}
