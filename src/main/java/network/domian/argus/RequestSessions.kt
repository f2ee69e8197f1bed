/*
 * Fetches the session list from a configured endpoint and turns every outcome into a
 * SessionFetcher.Response that carries a Result code. Decoded sessions are included only on
 * success. Before it returns, each outcome is reported through fetcher.logFetchOnce, with the
 * exception when there is one. A failure while building the request, 401, 404, other non-2xx
 * statuses, I/O failures and decode failures each have their own branch. The finally block
 * disconnects the connection on every path once it exists.
 */
package network.domian.argus

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL

internal suspend fun requestSessions(
    endpoint: String,
    fetcher: SessionFetcher,
    bearerToken: String,
    cfClientId: String,
    cfClientSecret: String,
): SessionFetcher.Response {
    // A blank endpoint is reported as not found without opening any connection.
    if (endpoint.isBlank()) return SessionFetcher.Response(SessionFetcher.Result.ENDPOINT_NOT_FOUND)
    val conn = try {
        val url = URL(endpoint)
        (url.openConnection() as HttpURLConnection).apply {
            requestMethod        = "GET"
            connectTimeout       = 5000
            readTimeout          = 8000
            instanceFollowRedirects = true
            setRequestProperty("Accept", "application/json")
            setRequestProperty("User-Agent", "Argus/0.8.1")
            if (bearerToken.isNotBlank())
                setRequestProperty("Authorization", "Bearer $bearerToken")
            // Cloudflare Access service token, sent only when both parts are set.
            if (cfClientId.isNotBlank() && cfClientSecret.isNotBlank()) {
                setRequestProperty("CF-Access-Client-Id", cfClientId)
                setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
            }
        }
    } catch (e: Exception) {
        // A malformed endpoint, such as one with no scheme, throws from URL() here and is reported
        // as NETWORK_ERROR.
        fetcher.logFetchOnce(SessionFetcher.Result.NETWORK_ERROR, "connect failed to $endpoint", e)
        return SessionFetcher.Response(SessionFetcher.Result.NETWORK_ERROR)
    }
    return try {
        // Reading responseCode opens the connection; connect and timeout failures from here on are
        // IOExceptions, reported as NETWORK_ERROR, and the rest as PARSE_ERROR.
        when (val code = conn.responseCode) {
            // 401 and 404 are matched before the range branch, so they get their own Result codes.
            // Any other status outside 2xx, for example 500, falls to NETWORK_ERROR.
            401  -> {
                fetcher.logFetchOnce(SessionFetcher.Result.AUTH_REQUIRED,
                    "GET sessions 401 — auth rejected (token ${if (bearerToken.isBlank()) "MISSING" else "set"}) $endpoint")
                SessionFetcher.Response(SessionFetcher.Result.AUTH_REQUIRED)
            }
            404  -> {
                fetcher.logFetchOnce(SessionFetcher.Result.ENDPOINT_NOT_FOUND,
                    "GET sessions 404 — endpoint not found $endpoint")
                SessionFetcher.Response(SessionFetcher.Result.ENDPOINT_NOT_FOUND)
            }
            !in 200..299 -> {
                fetcher.logFetchOnce(SessionFetcher.Result.NETWORK_ERROR, "GET sessions HTTP $code $endpoint")
                SessionFetcher.Response(SessionFetcher.Result.NETWORK_ERROR)
            }
            else -> {
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                val type = object : TypeToken<List<SessionFetcher.Session>>() {}.type
                val list: List<SessionFetcher.Session> =
                    Gson().fromJson(body, type) ?: emptyList()
                // The count goes into the OK log line, so a later fetch with a different count is
                // logged with a different message.
                fetcher.logFetchOnce(SessionFetcher.Result.OK, "GET sessions OK (${list.size})")
                SessionFetcher.Response(SessionFetcher.Result.OK, list)
            }
        }
    } catch (e: java.io.IOException) {
        fetcher.logFetchOnce(SessionFetcher.Result.NETWORK_ERROR, "GET sessions failed $endpoint", e)
        SessionFetcher.Response(SessionFetcher.Result.NETWORK_ERROR)
    } catch (e: Exception) {
        fetcher.logFetchOnce(SessionFetcher.Result.PARSE_ERROR, "sessions parse error $endpoint", e)
        SessionFetcher.Response(SessionFetcher.Result.PARSE_ERROR)
    } finally {
        runCatching { conn.disconnect() }
    }
}
