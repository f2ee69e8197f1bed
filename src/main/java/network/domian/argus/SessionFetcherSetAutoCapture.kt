/*
 * Sends a JSON body such as {"on":true} by POST to the scratch-autocapture endpoint on the IO
 * dispatcher and reports whether the server answered with HTTP 200. Any exception, from building
 * the URL to writing the body or reading the status, becomes false instead of propagating, so
 * callers only ever get a Boolean.
 */
package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun SessionFetcher.setAutoCaptureRequest(on: Boolean, baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String): Boolean = withContext(Dispatchers.IO) {
        val body = JSONObject().put("on", on).toString().toByteArray(Charsets.UTF_8)
        try {
            val url = URL(base(baseUrl) + "/argus-api/scratch-autocapture")
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 3000
                readTimeout = 5000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // A blank or whitespace-only token sends no Authorization header at all.
                if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer " + bearerToken)
                cf(cfClientId, cfClientSecret)
            }
            try {
                conn.outputStream.use { it.write(body) }
                // Only exactly 200 counts as success, so a 204 or any other 2xx status yields
                // false.
                conn.responseCode == 200
            } catch (_: Exception) {
                false
            } finally {
                // The finally block disconnects whether the write succeeded or threw.
                conn.disconnect()
            }
        } catch (_: Exception) {
            false
        }
    }
