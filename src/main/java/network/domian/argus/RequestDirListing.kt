/*
 * Fetches the listing for one directory path from the server's argus-api dirs route and decodes
 * the JSON into a SessionFetcher.DirListing. Building the request, any status other than 200, and
 * read or decode failures all yield null instead of throwing.
 */
package network.domian.argus

import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal suspend fun requestDirListing(
    baseUrl: String,
    path: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): SessionFetcher.DirListing? {
    val b = baseUrl.trimEnd('/')
    val url = "$b/argus-api/dirs?path=${URLEncoder.encode(path, "UTF-8")}"
    val conn = try {
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod  = "GET"
            connectTimeout = 4000
            readTimeout    = 4000
            setRequestProperty("Accept", "application/json")
            if (bearerToken.isNotBlank())
                setRequestProperty("Authorization", "Bearer $bearerToken")
            if (cfClientId.isNotBlank() && cfClientSecret.isNotBlank()) {
                setRequestProperty("CF-Access-Client-Id", cfClientId)
                setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
            }
        }
    } catch (_: Exception) { return null }
    return try {
        if (conn.responseCode != 200) return null
        val body = conn.inputStream.bufferedReader().use { it.readText() }
        // An empty body makes Gson return null, which is returned like a failure.
        Gson().fromJson(body, SessionFetcher.DirListing::class.java)
    } catch (_: Exception) { null } finally { runCatching { conn.disconnect() } }
}
