/*
 * Wraps HTTP calls to an argus-api server in suspend functions that move onto Dispatchers.IO. Most
 * public methods only switch context and hand their arguments to request helpers. The clip and
 * autocapture methods do the work inline, and each follows the same steps. It trims the base URL,
 * opens an HttpURLConnection and adds an optional bearer header plus the CF-Access headers through
 * cf. It then reads the status and maps any exception or non-200 reply to null or false, always
 * disconnecting in finally. The only mutable state is lastFetchResult, which logFetchOnce uses to
 * drop repeated log lines; fetch passes this instance on so that state can be shared.
 */
package network.domian.argus

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HTTP client for argus-api: sessions, tmux windows and sessions, directory
 * listings, clipboard and upload calls. Every call runs on [Dispatchers.IO].
 */
class SessionFetcher {

    data class Session(
        @SerializedName("id") val id: String,
        @SerializedName("cwd") val cwd: String,
        @SerializedName("title") val title: String?,
        @SerializedName("mtime") val mtime: Long,
        @SerializedName("tier") val tier: String?,
        @SerializedName("current") val current: Boolean = false,
        @SerializedName("session_type") val sessionType: String? = null
    )

    /**
     * These outcomes are carried in Response and compared by logFetchOnce to decide whether a line
     * is logged.
     */
    enum class Result { OK, ENDPOINT_NOT_FOUND, NETWORK_ERROR, PARSE_ERROR, AUTH_REQUIRED }

    /**
     * sessions defaults to empty, so a failure can be built from the result alone.
     */
    data class Response(val result: Result, val sessions: List<Session> = emptyList())

    /** Fetches the session list from [endpoint]. */
    suspend fun fetch(
        endpoint: String,
        bearerToken: String = "",
        cfClientId: String = "",
        cfClientSecret: String = ""
    ): Response = withContext(Dispatchers.IO) { requestSessions(endpoint, this@SessionFetcher, bearerToken, cfClientId, cfClientSecret) }

    /** Last result reported via [logFetchOnce]; for log-noise throttling. */
    private var lastFetchResult: Result? = null

    /**
     * This tag is used for every ArgusLog call made by logFetchOnce.
     */
    private val LOG_TAG = "Sessions"

    /** Logs [msg] only when [result] differs from the last logged result. */
    internal fun logFetchOnce(result: Result, msg: String, tr: Throwable? = null) {
        // Throttling is keyed only on the result, so a repeat is dropped even when msg or tr
        // differs. Because the field starts as null, the first call always logs.
        if (result == lastFetchResult) return
        // The result is stored so the next identical one is suppressed. For example, the sequence
        // OK, OK, NETWORK_ERROR, OK produces three log lines.
        lastFetchResult = result
        when (result) {
            // OK logs at info level, and tr is not passed.
            Result.OK -> ArgusLog.i(LOG_TAG, msg)
            // logged without a stack trace
            Result.AUTH_REQUIRED -> ArgusLog.w(LOG_TAG, msg)
            else -> ArgusLog.w(LOG_TAG, msg, tr)
        }
    }

    /**
     * A single tmux window (status bar tab). Returned by [fetchWindows].
     */
    data class TmuxWindow(
        @SerializedName("index") val index: String,
        @SerializedName("name") val name: String,
        @SerializedName("active") val active: Boolean,
        @SerializedName("activity") val activity: String
    )

    /** Fetches the tmux windows. */
    suspend fun fetchWindows(
        baseUrl: String,
        bearerToken: String = "",
        cfClientId: String = "",
        cfClientSecret: String = ""
    ): List<TmuxWindow> = withContext(Dispatchers.IO) { fetchWindowsRequest(baseUrl, bearerToken, cfClientId, cfClientSecret) }

    internal fun base(b: String) = if (b.endsWith("/")) b.dropLast(1) else b

    /**
     * The extension adds both CF-Access headers only when id and secret are both non-blank; if
     * only one is set, neither header is sent.
     */
    internal fun HttpURLConnection.cf(id: String, secret: String) {
        if (id.isNotBlank() && secret.isNotBlank()) {
            setRequestProperty("CF-Access-Client-Id", id)
            setRequestProperty("CF-Access-Client-Secret", secret)
        }
    }

    /** Uploads [bytes] as [filename]. */
    suspend fun uploadFile(
        baseUrl: String,
        bearerToken: String,
        cfClientId: String,
        cfClientSecret: String,
        filename: String,
        bytes: ByteArray
    ): String? = withContext(Dispatchers.IO) { uploadFileRequest(filename, baseUrl, bearerToken, cfClientId, cfClientSecret, bytes) }

    /**
     * GET /argus-api/clip → the "text" field of the JSON reply, or null on any
     * failure.
     */
    suspend fun getClip(baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String): String? =
        withContext(Dispatchers.IO) {
            // openConnection does not contact the server, so this try only catches URL or
            // connection setup errors. Nothing is open yet, so it returns null without a
            // disconnect.
            val conn = try {
                (URL("${base(baseUrl)}/argus-api/clip").openConnection() as HttpURLConnection).apply {
                    // Timeouts are in milliseconds: up to 3 s to connect and 3 s per read.
                    requestMethod = "GET"; connectTimeout = 3_000; readTimeout = 3_000
                    setRequestProperty("Accept", "application/json")
                    // A blank token leaves out the Authorization header entirely.
                    if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $bearerToken")
                    // Headers must be set before responseCode starts the request; setting them
                    // afterward throws IllegalStateException.
                    cf(cfClientId, cfClientSecret)
                }
            } catch (e: Exception) { return@withContext null }
            // Reading responseCode sends the request. Connect, timeout and I/O failures from here
            // on fall into the catch and return null.
            try {
                // Any status other than exactly 200 yields null, including 401 and redirects that
                // were not followed.
                if (conn.responseCode != 200) return@withContext null
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                // A missing "text" key gives null through the safe call. A JSON null value or an
                // empty body throws instead, and the catch turns that into null as well.
                Gson().fromJson(body, JsonObject::class.java).get("text")?.asString
            } catch (e: Exception) { null } finally { conn.disconnect() }
        }

    /** POST raw text/plain to /argus-api/clip; returns true on 200. */
    suspend fun setClip(baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String, text: String): Boolean =
        withContext(Dispatchers.IO) {
            val conn = try {
                (URL("${base(baseUrl)}/argus-api/clip").openConnection() as HttpURLConnection).apply {
                    // doOutput must be true for outputStream to send a request body. The read
                    // timeout is 5 s here, longer than the 3 s used by the GET calls.
                    requestMethod = "POST"; connectTimeout = 3_000; readTimeout = 5_000; doOutput = true
                    // The declared charset matches the UTF-8 encoding applied to the body when it
                    // is written.
                    setRequestProperty("Content-Type", "text/plain; charset=utf-8")
                    if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $bearerToken")
                    cf(cfClientId, cfClientSecret)
                }
            } catch (e: Exception) { return@withContext false }
            try {
                // The body is written and the stream closed by use before responseCode is read,
                // which completes the POST.
                conn.outputStream.use { it.write(text.toByteArray(Charsets.UTF_8)) }
                // Only 200 counts as success, so a 204 reply returns false.
                conn.responseCode == 200
            } catch (e: Exception) { false } finally { conn.disconnect() }
        }

    /**
     * GET /argus-api/scratch-autocapture → the "on" field of the JSON reply, or
     * null on any failure.
     */
    suspend fun getAutoCapture(baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String): Boolean? =
        withContext(Dispatchers.IO) {
            val conn = try {
                (URL("${base(baseUrl)}/argus-api/scratch-autocapture").openConnection() as HttpURLConnection).apply {
                    // Uses the same 3 s connect and read timeouts as getClip.
                    requestMethod = "GET"; connectTimeout = 3_000; readTimeout = 3_000
                    setRequestProperty("Accept", "application/json")
                    // A blank token leaves out the Authorization header.
                    if (bearerToken.isNotBlank()) setRequestProperty("Authorization", "Bearer $bearerToken")
                    // CF-Access headers are added only when both values are set, and this must
                    // happen before the request starts.
                    cf(cfClientId, cfClientSecret)
                }
            } catch (e: Exception) { return@withContext null }
            try {
                // Any status other than 200 returns null, so callers cannot tell "off" apart from
                // a failed request unless they check for null.
                if (conn.responseCode != 200) return@withContext null
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                // A missing "on" key gives null. A string value is parsed by Gson as a boolean, so
                // "yes" reads as false.
                Gson().fromJson(body, JsonObject::class.java).get("on")?.asBoolean
            } catch (e: Exception) { null } finally { conn.disconnect() }
        }

    /** Sets the scratch autocapture flag to [on]. */
    suspend fun setAutoCapture(baseUrl: String, bearerToken: String, cfClientId: String, cfClientSecret: String, on: Boolean): Boolean =
        withContext(Dispatchers.IO) { setAutoCaptureRequest(on, baseUrl, bearerToken, cfClientId, cfClientSecret) }

    /** Launches qwen-code with [model] in [cwd]. */
    suspend fun launchQwenCode(
        baseUrl: String,
        bearerToken: String,
        cfClientId: String,
        cfClientSecret: String,
        model: String = "qwen3-coder:30b",
        cwd: String = "/home/operator/argus"
    ): String = withContext(Dispatchers.IO) {
        // The default model and cwd reach the request helper unchanged unless the caller overrides
        // them.
        launchQwenCodeRequest(model, cwd, baseUrl, bearerToken, cfClientId, cfClientSecret)
    }

    /** Sends the scroll line count. */
    suspend fun setScrollLines(baseUrl: String, lines: Int, bearerToken: String, cfClientId: String, cfClientSecret: String): Boolean =
        withContext(Dispatchers.IO) { setScrollLinesRequest(lines, baseUrl, bearerToken, cfClientId, cfClientSecret) }

    // ─── tmux sessions API ────────────────────────────────────────────────

    /**
     * A single tmux session as returned by [fetchTmuxSessions].
     */
    data class TmuxSession(
        @SerializedName("name")     val name: String,
        @SerializedName("windows")  val windows: Int = 0,
        @SerializedName("attached") val attached: Boolean = false,
        @SerializedName("created")  val created: Long = 0L,
        @SerializedName("activity") val activity: Long = 0L,
        @SerializedName("cwd")      val cwd: String = "",
        @SerializedName("busy")     val busy: Boolean = false,
        @SerializedName("session_type") val sessionType: String? = null
    )

    /** Fetches the tmux sessions. */
    suspend fun fetchTmuxSessions(
        baseUrl: String,
        bearerToken: String = "",
        cfClientId: String = "",
        cfClientSecret: String = ""
    ): List<TmuxSession> = withContext(Dispatchers.IO) { requestTmuxSessions(baseUrl, bearerToken, cfClientId, cfClientSecret) }

    /**
     * Directory listing returned by [fetchDirs].
     */
    data class DirListing(
        @SerializedName("path")   val path: String = "",
        @SerializedName("parent") val parent: String? = null,
        @SerializedName("dirs")   val dirs: List<String> = emptyList()
    )

    /** Lists the subdirectories of the absolute [path]. */
    suspend fun fetchDirs(
        baseUrl: String,
        path: String,
        bearerToken: String = "",
        cfClientId: String = "",
        cfClientSecret: String = ""
    ): DirListing? = withContext(Dispatchers.IO) { requestDirListing(baseUrl, path, bearerToken, cfClientId, cfClientSecret) }

    /** Kills the tmux session [name]. */
    suspend fun killSession(
        baseUrl: String,
        name: String,
        bearerToken: String = "",
        cfClientId: String = "",
        cfClientSecret: String = ""
    ): Boolean = withContext(Dispatchers.IO) { killSessionRequest(baseUrl, name, bearerToken, cfClientId, cfClientSecret) }
}
