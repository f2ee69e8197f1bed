@file:JvmName("ArgusFcmServiceKt")

package network.domian.argus

import android.content.Context
import android.util.Log
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

private const val TAG = "ArgusFcm"

fun registerFcmToken(context: Context, token: String) {
    val prefs   = AppPrefs(context)
    val baseUrl = prefs.apiBaseUrl.trimEnd('/')
    val apiToken = prefs.sessionsApiToken
    if (baseUrl.isEmpty() || apiToken.isEmpty()) {
        Log.w(TAG, "Skipping token registration — baseUrl or apiToken not set")
        return
    }
    try {
        val url  = URL("$baseUrl/argus-api/fcm-token")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Authorization", "Bearer $apiToken")
        conn.setRequestProperty("Content-Type",  "application/json")
        conn.doOutput      = true
        conn.connectTimeout = 10_000
        conn.readTimeout    = 10_000
        OutputStreamWriter(conn.outputStream).use {
            it.write("""{"token":"$token","device_id":"argus-android"}""")
        }
        Log.d(TAG, "FCM token registered: HTTP ${conn.responseCode}")
        conn.disconnect()
    } catch (e: Exception) {
        Log.w(TAG, "FCM token registration failed: ${e.message}")
    }
}

// ── Notification action constants ─────────────────────────────────────────────

const val ACTION_REPLY  = "network.domian.argus.ACTION_REPLY"
const val ACTION_BUTTON = "network.domian.argus.ACTION_BUTTON"
const val EXTRA_TAG     = "argus_tag"
const val EXTRA_URL     = "argus_url"
const val KEY_REPLY_TEXT = "argus_reply_text"
