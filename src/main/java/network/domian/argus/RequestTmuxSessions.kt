/*
 * Fetches the tmux sessions listed by the server's argus-api tmux-sessions route and decodes the
 * JSON array into SessionFetcher.TmuxSession values. Every failure collapses to an empty list,
 * including a malformed URL, a connection error, a status other than 200, or an unreadable or
 * malformed body. Callers therefore see the same result for an error as for a server with no
 * sessions.
 */
package network.domian.argus

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun requestTmuxSessions(
    baseUrl: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): List<SessionFetcher.TmuxSession> {
    val url = if (baseUrl.endsWith("/")) "${baseUrl}argus-api/tmux-sessions" else "$baseUrl/argus-api/tmux-sessions"
    val conn = try {
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod  = "GET"
            // Three-second connect and read timeouts limit how long an unreachable server holds up
            // the call.
            connectTimeout = 3000
            readTimeout    = 3000
            setRequestProperty("Accept", "application/json")
            if (bearerToken.isNotBlank())
                setRequestProperty("Authorization", "Bearer $bearerToken")
            if (cfClientId.isNotBlank() && cfClientSecret.isNotBlank()) {
                setRequestProperty("CF-Access-Client-Id", cfClientId)
                setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
            }
        }
    } catch (e: Exception) {
        return emptyList()
    }
    return try {
        if (conn.responseCode != 200) return emptyList()
        val body = conn.inputStream.bufferedReader().use { it.readText() }
        val type = object : TypeToken<List<SessionFetcher.TmuxSession>>() {}.type
        // An empty body makes Gson return null, which becomes an empty list here.
        Gson().fromJson(body, type) ?: emptyList()
    } catch (_: Exception) { emptyList() }
    finally { runCatching { conn.disconnect() } }
}
