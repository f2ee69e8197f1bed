/*
 * Fetches the tmux window list over HTTP and decodes the JSON array with Gson. Every failure
 * becomes an empty list.
 */
package network.domian.argus

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL

/**
 * GET /argus-api/tmux-windows: the windows of the server's current tmux session, as
 * `tmux list-windows` gives them. Returns an empty list on any failure.
 */
internal suspend fun SessionFetcher.fetchWindowsRequest(
    baseUrl: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): List<SessionFetcher.TmuxWindow> {
    // Opening does not yet contact the server. A bad URL fails here, before there is a connection
    // to close.
    val conn = try {
        (URL(base(baseUrl) + "/argus-api/tmux-windows").openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"; connectTimeout = 3000; readTimeout = 3000
            setRequestProperty("Accept", "application/json")
            if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $bearerToken")
            cf(cfClientId, cfClientSecret)
        }
    } catch (_: Exception) { return emptyList() }
    return try {
        // Reading responseCode makes the actual connection, so network errors land in this try and
        // the finally still disconnects.
        if (conn.responseCode != 200) return emptyList()
        val body = conn.inputStream.bufferedReader().use { it.readText() }
        val type = object : TypeToken<List<SessionFetcher.TmuxWindow>>() {}.type
        // Gson returns null for an empty body, which also becomes an empty list.
        Gson().fromJson(body, type) ?: emptyList()
    } catch (_: Exception) { emptyList() }
    finally { runCatching { conn.disconnect() } }
}
