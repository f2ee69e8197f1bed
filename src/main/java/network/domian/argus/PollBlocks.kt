/*
 * Wraps each dashboard poll result in an object that can be run as a coroutine block. Each class
 * implements the suspend (CoroutineScope) -> Unit function type and keeps the values it was built
 * with. On invoke it forwards them to one apply function.
 */
package network.domian.argus

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

// The blocks PollDashboardWork launches on the main thread, one per poll result, each handing
// its result to the function that applies it.

internal class PollStatsBlock(private val targetWebView: WebView?, private val j: JSONObject, private val activity: MainActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyDashboardStats(targetWebView, j, activity)
}

internal class PollTmuxBlock(private val activity: MainActivity, private val sessions: List<SessionFetcher.TmuxSession>,
    private val json: String, private val targetWebView: WebView?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applySessionRows(activity, sessions, json, targetWebView)
}

internal class PollAiUsageBlock(private val activity: MainActivity, private val j: JSONObject) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyAiUsage(activity, j)
}

internal class PollFleetBlock(private val activity: MainActivity, private val j: JSONObject) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applyFleet(activity, j)
}

/**
 * The constructor takes its values in a different order from handleDashboardEvents, so a change to
 * either signature must keep the forwarding matched.
 */
internal class PollPendingOpensBlock(private val arr: JSONArray, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handleDashboardEvents(activity, arr)
}

/**
 * Likewise, applySubagentUpdates wants activity first, then justFinished, then arr.
 */
internal class PollSubagentsBlock(private val justFinished: Set<String>, private val activity: MainActivity,
    private val arr: JSONArray) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = applySubagentUpdates(activity, justFinished, arr)
}
