/*
 * Streams raw bytes by POST to the upload endpoint, passing the file name in the query string,
 * then reads the JSON reply. It returns the reply's "path" only when the status is 200 and "ok" is
 * true, and returns null on any other status, any reply without both fields, or any exception.
 */
package network.domian.argus

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads raw bytes via the /argus-api/upload endpoint. Returns the path reported
 * by the server, or null on failure.
 */
internal suspend fun SessionFetcher.uploadFileRequest(filename: String, baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String, bytes: ByteArray): String? = withContext(Dispatchers.IO) {
        // The name is form-encoded for the query string, so "a b.txt" becomes "a+b.txt".
        val enc = URLEncoder.encode(filename, "UTF-8")
        try {
            val url = URL(base(baseUrl) + "/argus-api/upload?name=" + enc)
            val conn = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                // The timeouts are longer than in the small JSON requests because the whole byte
                // array is written and the server must answer after receiving it.
                connectTimeout = 10000
                readTimeout = 60000
                doOutput = true
                setRequestProperty("Content-Type", "application/octet-stream")
                if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer " + bearerToken)
                cf(cfClientId, cfClientSecret)
            }
            try {
                conn.outputStream.use { it.write(bytes) }
                // Returning early from inside the try still runs the finally block, so the
                // connection is disconnected on this path too.
                if (conn.responseCode != 200) return@withContext null
                val resp = conn.inputStream.bufferedReader().use { it.readText() }
                val json = Gson().fromJson(resp, JsonObject::class.java)
                // A reply like {"ok":true,"path":"/x"} yields "/x". A false or missing "ok" yields
                // null, as does a missing "path".
                if (json.get("ok")?.asBoolean == true) json.get("path")?.asString else null
            } catch (_: Exception) {
                null
            } finally {
                conn.disconnect()
            }
        } catch (_: Exception) {
            null
        }
    }
