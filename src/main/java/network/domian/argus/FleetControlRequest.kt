package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * POST /argus-api/fleet/control {"device","action","model"}: asks the server to act on a fleet
 * device. Returns null on HTTP 200, else the reason it failed.
 */
internal fun fleetControlRequest(prefs: AppPrefs, device: String, action: String, model: String): String? = try {
    val body = JSONObject().put("device", device).put("action", action).put("model", model).toString()
    val c = URL("${prefs.apiBaseUrl.trimEnd('/')}/argus-api/fleet/control").openConnection() as HttpURLConnection
    c.requestMethod = "POST"; c.connectTimeout = 3000; c.readTimeout = 9000; c.doOutput = true
    c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
    if (prefs.sessionsApiToken.isNotBlank()) c.setRequestProperty("Authorization", "Bearer ${prefs.sessionsApiToken}")
    try {
        c.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        if (c.responseCode == 200) null else "HTTP ${c.responseCode}"
    } finally { c.disconnect() }
} catch (e: Exception) { e.message ?: e.javaClass.simpleName }
