/*
 * Polls six dashboard endpoints in a fixed order on the calling thread: stats, tmux sessions, AI
 * usage, fleet, pending opens and sub-agents. Each request sits in its own try block, so a
 * timeout, non-200 status or bad JSON skips only that section. Each parsed result goes to a block
 * object launched on the Main dispatcher in the given scope, so the HTTP work stays off the UI
 * while the UI updates run on Main. Every request sends the bearer token only when it is
 * non-blank. The sub-agent section compares the names that are idle now with
 * activity.knownBusySubagents.
 */
package network.domian.argus

import android.webkit.WebView
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Fetches dashboard stats, tmux sessions, AI usage, fleet, pending opens, and sub-agents for the dashboard UI. */
internal class PollDashboardWork(
    private val base: String,
    private val token: String,
    private val activity: MainActivity,
    private val targetWebView: WebView
) {
    /**
     * HttpURLConnection calls block, so the six requests run one after another; the launches only
     * queue UI work, and later requests never wait for it.
     */
    operator fun invoke(scope: CoroutineScope) {
        // This 8-second limit applies only to stats and tmux; the other sections set their own,
        // shorter timeouts, except fleet, which allows a 9-second read.
        val timeoutMs = 8000
        // Stats
        try {
            val u = URL("$base/argus-api/stats")
            val c = u.openConnection() as HttpURLConnection
            c.requestMethod = "GET"; c.connectTimeout = timeoutMs; c.readTimeout = timeoutMs
            if (token.isNotBlank()) c.setRequestProperty("Authorization", "Bearer $token")
            // Reading responseCode sends the request; any status other than 200 launches nothing
            // and leaves that widget as it was.
            val code = c.responseCode
            ArgusLog.i("PollDash", "stats HTTP $code")
            if (code == 200) {
                val json = c.inputStream.bufferedReader().readText()
                val obj  = JSONObject(json)
                scope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, PollStatsBlock(targetWebView, obj, activity))
            }
        } catch (_: Exception) {}

        // Tmux sessions for dashboard widget
        try {
            val u = URL("$base/argus-api/tmux-sessions")
            val c = u.openConnection() as HttpURLConnection
            c.requestMethod = "GET"; c.connectTimeout = timeoutMs; c.readTimeout = timeoutMs
            if (token.isNotBlank()) c.setRequestProperty("Authorization", "Bearer $token")
            val code = c.responseCode
            ArgusLog.i("PollDash", "tmux-sessions HTTP $code (token=${if (token.isNotBlank()) "set" else "none"})")
            if (code == 200) {
                val raw = c.inputStream.bufferedReader().readText()
                // Missing fields take the defaults below, so {"name":"a"} becomes windows 0,
                // attached false and busy false; if any element fails to parse, the whole list
                // becomes empty, but raw is still passed on.
                val parsedSessions = try {
                    val arr = JSONArray(raw)
                    (0 until arr.length()).map { i ->
                        val s = arr.getJSONObject(i)
                        SessionFetcher.TmuxSession(
                            name       = s.optString("name", ""),
                            windows    = s.optInt("windows", 0),
                            attached   = s.optBoolean("attached", false),
                            created    = s.optLong("created", 0L),
                            activity   = s.optLong("activity", 0L),
                            cwd        = s.optString("cwd", ""),
                            busy       = s.optBoolean("busy", false)
                        )
                    }
                } catch (_: Exception) { emptyList() }
                scope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, PollTmuxBlock(activity, parsedSessions, raw, targetWebView))
            }
        } catch (e: Exception) {
            ArgusLog.w("PollDash", "tmux-sessions exception: ${e.javaClass.simpleName}: ${e.message}")
        }

        // AI Usage poll
        try {
            val u = URL("$base/argus-api/ai-usage")
            val c = u.openConnection() as HttpURLConnection
            c.requestMethod = "GET"; c.connectTimeout = 3000; c.readTimeout = 3000
            if (token.isNotBlank()) c.setRequestProperty("Authorization", "Bearer $token")
            if (c.responseCode == 200) {
                val json = c.inputStream.bufferedReader().readText()
                val obj  = JSONObject(json)
                scope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, PollAiUsageBlock(activity, obj))
            }
        } catch (_: Exception) {}

        // Fleet poll
        try {
            val u = URL("$base/argus-api/fleet")
            val c = u.openConnection() as HttpURLConnection
            c.requestMethod = "GET"; c.connectTimeout = 3000; c.readTimeout = 9000
            if (token.isNotBlank()) c.setRequestProperty("Authorization", "Bearer $token")
            // Of the six requests, only fleet adds the CF-Access headers, and each header is sent
            // only when its pref is non-blank.
            if (activity.prefs.cfAccessClientId.isNotBlank())
                c.setRequestProperty("CF-Access-Client-Id",     activity.prefs.cfAccessClientId)
            if (activity.prefs.cfAccessClientSecret.isNotBlank())
                c.setRequestProperty("CF-Access-Client-Secret", activity.prefs.cfAccessClientSecret)
            if (c.responseCode == 200) {
                val json = c.inputStream.bufferedReader().readText()
                val obj  = JSONObject(json)
                scope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, PollFleetBlock(activity, obj))
            }
        } catch (_: Exception) {}

        // Pending opens poll
        try {
            val u = URL("$base/argus-api/pending-opens")
            val c = u.openConnection() as HttpURLConnection
            c.requestMethod = "GET"; c.connectTimeout = 3000; c.readTimeout = 3000
            if (token.isNotBlank()) c.setRequestProperty("Authorization", "Bearer $token")
            if (c.responseCode == 200) {
                val json = c.inputStream.bufferedReader().readText()
                val arr  = JSONArray(json)
                // An empty array launches no block.
                if (arr.length() > 0) {
                    scope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, PollPendingOpensBlock(arr, activity))
                }
            }
        } catch (_: Exception) {}

        // Subagents poll
        try {
            val u = URL("$base/argus-api/subagents")
            val c = u.openConnection() as HttpURLConnection
            c.requestMethod = "GET"; c.connectTimeout = 3000; c.readTimeout = 3000
            if (token.isNotBlank()) c.setRequestProperty("Authorization", "Bearer $token")
            if (c.responseCode == 200) {
                val json = c.inputStream.bufferedReader().readText()
                val arr  = JSONArray(json)
                val nowIdle = mutableSetOf<String>()
                for (i in 0 until arr.length()) {
                    val agent = arr.getJSONObject(i)
                    val name  = agent.optString("name", "")
                    // A missing status counts as BUSY, so only an explicit "IDLE" adds a name;
                    // duplicate names collapse into one entry in the set.
                    val status = agent.optString("status", "BUSY")
                    if (status == "IDLE") nowIdle.add(name)
                }
                // Idle agents that were in the known-busy set
                val justFinished = (nowIdle intersect activity.knownBusySubagents)
                // The block gets the full array along with the just-finished names.
                scope.launch(Dispatchers.Main, CoroutineStart.DEFAULT, PollSubagentsBlock(justFinished, activity, arr))
            }
        } catch (_: Exception) {}
    }
}
