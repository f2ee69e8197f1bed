/*
 * Sends one JSON POST with a session UUID and pane label, then turns the HTTP status into a
 * MorphClient.Result. A 200 reply becomes Success, a 409 becomes AlreadyMorphed, and any other
 * status or caught exception becomes Error and is logged through ArgusLog. The network call blocks
 * on HttpURLConnection, and the function itself never switches dispatchers.
 */
package network.domian.argus

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * POST the session UUID + pane label to the persist endpoint.
 * Returns MorphClient.Result.Success/AlreadyMorphed/Error.
 */
internal suspend fun persistRequest(
    endpoint: String,
    sessionUuid: String,
    paneLabel: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): MorphClient.Result {
    // Malformed URLs, I/O failures and missing JSON keys in a reply are all caught below and
    // become Error, so no Exception subclass escapes to the caller.
    return try {
        val body = JSONObject().apply {
            put("session_uuid", sessionUuid)
            put("pane_label", paneLabel)
        }.toString().toByteArray(Charsets.UTF_8)

        // Each credential header is optional: a blank token, ID or secret leaves that header out
        // entirely instead of sending an empty value.
        val conn = (URL(endpoint).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 10_000
            readTimeout = 15_000
            doOutput = true
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // The length is the UTF-8 byte count, not the character count, so a label containing
            // "é" adds two.
            setRequestProperty("Content-Length", body.size.toString())
            if (bearerToken.isNotBlank())
                setRequestProperty("Authorization", "Bearer $bearerToken")
            if (cfClientId.isNotBlank())
                setRequestProperty("CF-Access-Client-Id", cfClientId)
            if (cfClientSecret.isNotBlank())
                setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
        }
        conn.outputStream.use { it.write(body) }

        val status = conn.responseCode
        // Only 2xx replies are read from inputStream. Other replies use errorStream, which can be
        // null, and then the text is "" and the error reads "HTTP 500: ".
        val respText = (if (status in 200..299) conn.inputStream else conn.errorStream)
            ?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8), 8192).readText() } ?: ""

        when (status) {
            200 -> {
                // Only exactly 200 counts as success. A 201 or 204 falls through to the else
                // branch and becomes Error.
                val j = JSONObject(respText)
                MorphClient.Result.Success(
                    j.getString("ttyd_url"),
                    j.getString("window_name"),
                    j.getString("session_uuid"),
                    j.optLong("expires_at", 0L),
                )
            }
            409 -> {
                // Already morphed — return the existing ttyd URL and window name.
                val j = JSONObject(respText)
                MorphClient.Result.AlreadyMorphed(
                    j.getString("ttyd_url"),
                    j.getString("window_name"),
                )
            }
            else -> {
                // The log keeps only the first 300 characters of the body, but the returned Error
                // carries the full text.
                ArgusLog.e("Morph", "persist HTTP $status uuid=$sessionUuid body='${respText.take(300)}'")
                MorphClient.Result.Error("HTTP $status: $respText")
            }
        }
    } catch (e: Exception) {
        ArgusLog.e("Morph", "persist transport error to $endpoint uuid=$sessionUuid", e)
        // An exception with a null message becomes "unknown error".
        MorphClient.Result.Error(e.message ?: "unknown error")
    }
}
