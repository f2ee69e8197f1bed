/*
 * Posts the auto-capture setting to the server. On failure it shows an error and logs whether an
 * API token is set, without logging the token.
 */
package network.domian.argus

import android.widget.TextView

suspend fun MainActivity.updateAutoCapture(checked: Boolean, status: TextView) {
    val ok = sessionFetcher.setAutoCapture(
        prefs.apiBaseUrl,
        prefs.sessionsApiToken,
        prefs.cfAccessClientId,
        prefs.cfAccessClientSecret,
        checked,
    )
    if (!ok) {
        status.text = "server update failed"
        ArgusLog.w("Scratch", "setAutoCapture POST failed (tokenSet=${prefs.sessionsApiToken.isNotBlank()})")
    }
}
