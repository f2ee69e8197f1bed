package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** POST /argus-api/sessions/{name}/kill: true only on HTTP 200, false on any failure. */
internal suspend fun killSessionRequest(
    baseUrl: String,
    name: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): Boolean {
    val url = "${baseUrl.trimEnd('/')}/argus-api/sessions/${URLEncoder.encode(name, "UTF-8")}/kill"
    val conn = try {
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod  = "POST"
            connectTimeout = 3000
            readTimeout    = 5000
            if (bearerToken.isNotBlank())
                setRequestProperty("Authorization", "Bearer $bearerToken")
            if (cfClientId.isNotBlank() && cfClientSecret.isNotBlank()) {
                setRequestProperty("CF-Access-Client-Id", cfClientId)
                setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
            }
        }
    } catch (_: Exception) { return false }
    return try { conn.responseCode == 200 } catch (_: Exception) { false }
    finally { runCatching { conn.disconnect() } }
}
