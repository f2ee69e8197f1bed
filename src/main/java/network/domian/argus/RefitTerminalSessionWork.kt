/*
 * Asks the server to resize one tmux session by sending a bodiless POST to its resize endpoint,
 * then logs the HTTP status. The bearer and CF-Access headers come from prefs and are added only
 * when non-blank. The call blocks for up to about 3 seconds each to connect and read. Any
 * exception is logged rather than thrown.
 */
package network.domian.argus

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL

/** POST `/argus-api/sessions/{name}/resize` for the given session. */
internal class RefitTerminalSessionWork(
    private val session: String,
    private val activity: MainActivity
) {
    operator fun invoke() {
        try {
            // Uri.encode gives %20 for a space; form encoding's '+' would be read literally in a path.
            val encoded = Uri.encode(session)
            // trimEnd removes every trailing slash, so a base ending in "//" still yields exactly
            // one slash before argus-api.
            val url = URL("${activity.prefs.apiBaseUrl.trimEnd('/')}/argus-api/sessions/$encoded/resize")
             val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod  = "POST"
                connectTimeout = 3_000
                readTimeout    = 3_000
                if (activity.prefs.sessionsApiToken.isNotBlank())
                    setRequestProperty("Authorization", "Bearer ${activity.prefs.sessionsApiToken}")
                if (activity.prefs.cfAccessClientId.isNotBlank())
                    setRequestProperty("CF-Access-Client-Id", activity.prefs.cfAccessClientId)
                if (activity.prefs.cfAccessClientSecret.isNotBlank())
                    setRequestProperty("CF-Access-Client-Secret", activity.prefs.cfAccessClientSecret)
            }
            try {
                conn.connect()
                // Reading responseCode completes the request; if it throws, the finally still
                // disconnects, and the outer catch logs the error.
                ArgusLog.i("Refit", "resize $session → HTTP ${conn.responseCode}")
            } finally { conn.disconnect() }
        } catch (e: Exception) {
            ArgusLog.w("Refit", "resize failed for $session", e)
        }
    }
}
