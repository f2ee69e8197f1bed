/*
 * Registers this device with a backend over HTTP and fetches the other registered peers. Both
 * calls are suspend functions that move blocking HttpURLConnection work onto Dispatchers.IO. They
 * share the trimmed base URL and the same auth-header step. Any exception or non-200 status
 * becomes false or an empty list instead of being thrown. localIpv4 finds a LAN address a caller
 * can pass to register.
 */
package network.domian.argus

import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Discovery client for Flow peers through the Argus backend.
 *
 * Thin REST client: register this phone (LAN ip + flow port) and fetch discoverable
 * peers, authenticating with a bearer token and/or a CF Access service token. All on
 * Dispatchers.IO; request failures yield false or an empty list.
 */
class FlowDiscovery(
    private val apiBaseUrl: String,
    private val bearerToken: String,
    private val cfClientId: String,
    private val cfClientSecret: String,
) {
    /**
     * Built from each JSON entry in peers; a missing field takes a default rather than dropping
     * the entry.
     */
    data class Peer(val deviceId: String, val lanIp: String, val flowPort: Int, val model: String, val lastSeen: Long, val stale: Boolean)

    private fun base() = apiBaseUrl.trimEnd('/')

    private fun auth(conn: HttpURLConnection) {
        if (bearerToken.isNotBlank()) conn.setRequestProperty("Authorization", "Bearer $bearerToken")
        /**
         * The CF headers are sent only as a pair; setting just the id or just the secret sends
         * neither.
         */
        if (cfClientId.isNotBlank() && cfClientSecret.isNotBlank()) {
            conn.setRequestProperty("CF-Access-Client-Id", cfClientId)
            conn.setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
        }
    }

    /** Register this phone as a discoverable Flow peer; true on HTTP 200. */
    suspend fun register(deviceId: String, lanIp: String, flowPort: Int, model: String, appVer: String, tokenHash: String): Boolean =
        withContext(Dispatchers.IO) {
            // The body is encoded to UTF-8 bytes up front, matching the charset declared in
            // Content-Type.
            val body = JSONObject().put("device_id", deviceId).put("lan_ip", lanIp)
                .put("flow_port", flowPort).put("model", model).put("app_ver", appVer)
                .put("pairing_token_hash", tokenHash).toString().toByteArray(Charsets.UTF_8)
            // If building the URL or opening the connection throws, this returns false before
            // there is a connection to disconnect.
            val conn = try {
                (URL("${base()}/argus-api/flow/register").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"; connectTimeout = 4000; readTimeout = 4000; doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    auth(this)
                }
            } catch (e: Exception) { return@withContext false }
            try {
                conn.outputStream.use { it.write(body) }
                // Writing the body sends the request; any status other than exactly 200, even 201,
                // counts as failure.
                conn.responseCode == 200
            } catch (e: Exception) {
                false
            } finally {
                conn.disconnect()
            }
        }

    /** Fetch the discoverable Flow peers, excluding self. */
    suspend fun peers(selfDeviceId: String): List<Peer> = withContext(Dispatchers.IO) {
        // The id is URL-encoded so characters such as '&' or spaces cannot break the query string.
        val url = "${base()}/argus-api/flow/peers?self=" + URLEncoder.encode(selfDeviceId, "UTF-8")
        val conn = try {
            (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"; connectTimeout = 4000; readTimeout = 4000
                setRequestProperty("Accept", "application/json"); auth(this)
            }
        } catch (e: Exception) { return@withContext emptyList() }
        try {
            // A non-200 status returns the same empty list as a network error, so callers cannot
            // tell them apart.
            if (conn.responseCode != 200) return@withContext emptyList()
            val arr = JSONArray(conn.inputStream.bufferedReader().use { it.readText() })
            (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                val id = o.optString("device_id", "")
                // Entries with no device_id or with this device's own id are filtered here as well
                // as on the server side.
                if (id.isBlank() || id == selfDeviceId) return@mapNotNull null
                // A missing flow_port defaults to 5577. Other missing fields become "", 0 or
                // false.
                Peer(id, o.optString("lan_ip", ""), o.optInt("flow_port", 5577),
                    o.optString("model", ""), o.optLong("last_seen", 0L), o.optBoolean("stale", false))
            }
        } catch (e: Exception) {
            // A malformed body, such as a top-level object instead of an array, also yields an
            // empty list.
            emptyList()
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        /** First site-local IPv4 address of an up, non-loopback interface ("" if none). */
        fun localIpv4(): String {
            try {
                // Interfaces are taken in enumeration order and the first match wins, so the
                // result with several site-local interfaces depends on that order.
                for (iface in NetworkInterface.getNetworkInterfaces()) {
                    if (!iface.isUp || iface.isLoopback) continue
                    for (addr in iface.inetAddresses) {
                        // Site-local covers 10/8, 172.16/12 and 192.168/16, so public and
                        // link-local addresses are skipped.
                        if (addr is Inet4Address && addr.isSiteLocalAddress) return addr.hostAddress ?: ""
                    }
                }
            } catch (e: Exception) { }
            // An empty string means either that no address matched or that the lookup threw.
            return ""
        }
    }
}
