package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/** POST the agent and its options to /argus-api/spawn. Returns true on 200. */
internal fun postSpawn(dialog: AddPaneDialog,
    agent: String, write: Boolean, deep: Boolean, skip: Boolean, background: Boolean,
): Boolean = try {
    val u = URL("${dialog.prefs.apiBaseUrl.trimEnd('/')}/argus-api/spawn")
    val conn = (u.openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        doOutput = true
        // Each auth header is sent only when its pref is non-blank. Blank values leave the header
        // out instead of sending it empty.
        if (dialog.prefs.sessionsApiToken.isNotBlank())
            setRequestProperty("Authorization", "Bearer ${dialog.prefs.sessionsApiToken}")
        if (dialog.prefs.cfAccessClientId.isNotBlank())
            setRequestProperty("CF-Access-Client-Id", dialog.prefs.cfAccessClientId)
        if (dialog.prefs.cfAccessClientSecret.isNotBlank())
            setRequestProperty("CF-Access-Client-Secret", dialog.prefs.cfAccessClientSecret)
    }
    val body = JSONObject().apply {
        put("agent", agent)
        put("params", JSONObject().apply {
            put("allow_write", write)
            put("deep_search", deep)
            put("skip_perms", skip)
            put("background", background)
        })
    }
    // Body is UTF-8 JSON shaped like {"agent":..., "params":{"allow_write":...}}.
    // Any status other than 200, including other 2xx codes, gives false. Network and URL errors
    // give false through the catch.
    try {
        conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        conn.responseCode == 200
    } finally { conn.disconnect() }
} catch (_: Exception) { false }
