/*
 * Sends a blocking HTTP POST and reads the reply. It is an AddPaneDialog extension so that it can
 * read credentials from prefs. Because it does network I/O on the calling thread, a call from the
 * Android main thread throws; that exception is caught and the function returns the
 * transport-failure triple.
 */
package network.domian.argus

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/**
 * POSTs [body] to [createUrl] and returns the status code, the raw response text and the
 * response parsed as JSON (null when blank or not JSON). Transport failures yield (-1, "", null).
 */
internal fun AddPaneDialog.requestSession(
    createUrl: String,
    hasToken: Boolean,
    body: JSONObject,
): Triple<Int, String, JSONObject?> {
    var code: Int
    var raw: String
    try {
        // Every header must be set here, before outputStream opens the connection. A timeout of
        // either 5-second limit throws and ends in the catch.
        val conn = (URL(createUrl).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            connectTimeout = 5000
            readTimeout = 5000
            setRequestProperty("Content-Type", "application/json")
            if (hasToken) setRequestProperty("Authorization", "Bearer ${prefs.sessionsApiToken}")
            if (prefs.cfAccessClientId.isNotBlank()) {
                setRequestProperty("CF-Access-Client-Id", prefs.cfAccessClientId)
            }
            if (prefs.cfAccessClientSecret.isNotBlank()) {
                setRequestProperty("CF-Access-Client-Secret", prefs.cfAccessClientSecret)
            }
        }
        conn.outputStream.write(body.toString().toByteArray(Charsets.UTF_8))
        code = conn.responseCode
        // Bodies of non-2xx replies come from errorStream, which may be null; that case gives an
        // empty string.
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        raw = stream?.bufferedReader()?.use { it.readText() } ?: ""
    } catch (x: Exception) {
        ArgusLog.e(LOG_TAG, "create session transport error to $createUrl", x)
        return Triple(-1, "", null)
    }
    // Text that is not a JSON object, such as an HTML error page, keeps its code and raw text but
    // yields null for the JSON.
    val json = try {
        if (raw.isNotBlank()) JSONObject(raw) else null
    } catch (x: Exception) {
        null
    }
    return Triple(code, raw, json)
}
