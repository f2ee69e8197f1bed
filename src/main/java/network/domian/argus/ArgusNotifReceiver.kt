package network.domian.argus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.RemoteInput
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * ArgusNotifReceiver — handles inline reply actions from notifications.
 *
 * ACTION_REPLY — inline text reply (RemoteInput). The result text is posted
 *                with its tag to the Argus server's /notify/reply endpoint.
 */
class ArgusNotifReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "network.domian.argus.ACTION_REPLY" -> {
                val tag  = intent.getStringExtra("argus_tag") ?: "default"
                // No reply text in the result means nothing to send; the broadcast is ignored.
                val text = RemoteInput.getResultsFromIntent(intent)
                    ?.getCharSequence("argus_reply_text")
                    ?.toString()
                    ?: return

                // Network I/O cannot run on the main thread. onReceive returns at once and the
                // post finishes later; goAsync keeps the broadcast, and so the process, alive until then.
                val pending = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    try { postReplyToServer(context, tag, text) } finally { pending.finish() }
                }
            }
        }
    }

    private fun postReplyToServer(ctx: Context, tag: String, text: String) {
        val prefs     = AppPrefs(ctx)
        // Strip trailing slashes so the base URL with or without one
        // produces the same endpoint path.
        val apiBase   = prefs.apiBaseUrl.trimEnd('/')
        val apiToken  = prefs.sessionsApiToken
        // Without a server base or token the reply is dropped silently.
        if (apiBase.isEmpty() || apiToken.isEmpty()) return
        try {
            val url  = URL("$apiBase/argus-api/notify/reply")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Authorization", "Bearer $apiToken")
                setRequestProperty("Content-Type", "application/json")
                doOutput       = true
                connectTimeout = 10_000
                readTimeout    = 10_000
            }
            val notifBody = JSONObject().put("tag", tag).put("text", text).toString()
            OutputStreamWriter(conn.outputStream).use { it.write(notifBody) }
            // Reading the code sends the request and waits for the response. The body is ignored;
            // a status outside 2xx is logged as a failure.
            val code = conn.responseCode
            conn.disconnect()
            if (code in 200..299) Log.d("ArgusFcm", "Reply posted for tag=$tag")
            else Log.w("ArgusFcm", "Reply post failed: HTTP $code")
        } catch (e: Exception) {
            Log.w("ArgusFcm", "Reply post failed: ${e.message}")
        }
    }
}
