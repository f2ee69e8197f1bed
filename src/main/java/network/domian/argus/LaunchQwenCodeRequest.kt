package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * POST /argus-api/qwen {"model", "cwd"}: starts Qwen Code in a tmux session on the server and
 * returns the "target" it answers (what the terminal page attaches to), or "" on any failure.
 */
internal suspend fun SessionFetcher.launchQwenCodeRequest(
    model: String,
    cwd: String,
    baseUrl: String,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): String {
    val body = JSONObject().put("model", model).put("cwd", cwd).toString().toByteArray(Charsets.UTF_8)
    return try {
        val conn = (URL(base(baseUrl) + "/argus-api/qwen").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"; connectTimeout = 5000; readTimeout = 15000; doOutput = true
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $bearerToken")
            cf(cfClientId, cfClientSecret)
        }
        try {
            conn.outputStream.use { it.write(body) }
            if (conn.responseCode != 200) return ""
            JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).optString("target", "")
        } finally { conn.disconnect() }
    } catch (_: Exception) { "" }
}
