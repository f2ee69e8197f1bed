package network.domian.argus

import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL

/** POST /argus-api/sessions/{name}/kill: true only on HTTP 200, false on any failure. */
internal suspend fun SessionFetcher.killSessionRequest(
    baseUrl: String,
    name: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): Boolean {
    val url = base(baseUrl) + "/argus-api/sessions/" + Uri.encode(name) + "/kill"
    val conn = try {
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"; connectTimeout = 3000; readTimeout = 5000
            if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $bearerToken")
            cf(cfClientId, cfClientSecret)
        }
    } catch (_: Exception) { return false }
    return try { conn.responseCode == 200 } catch (_: Exception) { false }
    finally { runCatching { conn.disconnect() } }
}
