package network.domian.argus

import java.net.HttpURLConnection
import java.net.URL

/** GET <endpoint>/api/version on the local AI endpoint. Returns true on 200. */
internal fun checkAiEndpoint(dialog: AddPaneDialog): Boolean = try {
    val url = URL("${dialog.aiLocalEndpointUrl.text.toString().trim()}/api/version")
    val conn = url.openConnection() as HttpURLConnection
    // Three-second limits stop an unreachable endpoint from stalling the check. A timeout throws,
    // so the result is false.
    conn.connectTimeout = 3000; conn.readTimeout = 3000
    try { conn.responseCode == 200 } finally { conn.disconnect() }
} catch (_: Exception) { false }
