/*
 * Posts the requested scroll line count as JSON to the scroll-lines endpoint on the IO dispatcher
 * and returns true only when the server replies with HTTP 200. Failures anywhere in URL building,
 * writing or reading the status are caught and turned into false.
 */
package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun SessionFetcher.setScrollLinesRequest(lines: Int, baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String): Boolean = withContext(Dispatchers.IO) {
        // The count is sent as given, with no range check; for example lines = 5 produces the body
        // {"lines":5}.
        val body = JSONObject().put("lines", lines).toString().toByteArray(Charsets.UTF_8)
        try {
            val url = URL(base(baseUrl) + "/argus-api/scroll-lines")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 3000
                readTimeout = 5000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // A blank token means no Authorization header is sent.
                if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer " + bearerToken)
                cf(cfClientId, cfClientSecret)
            }
            try {
                conn.outputStream.use { it.write(body) }
                // Any status other than exactly 200 is treated as failure.
                conn.responseCode == 200
            } catch (_: Exception) {
                false
            } finally {
                conn.disconnect()
            }
        } catch (_: Exception) {
            false
        }
    }
