/*
 * Checks MainActivity's dashboard loop: each poll of the stub server becomes JavaScript run in
 * dashboardView, and pending opens, subagent states and busy flags come back as panes, a snackbar
 * and header badges. Recorder keeps every script the WebView evaluates, so tests can search for a
 * call by substring. Tests seed the stub, build the activity, whose onResume polls, and then
 * either call `pollDashboardData` directly or advance the main looper's clock to reach timed
 * polls. Stub state changed after start is changed inside `synchronized(stub)`, as `queueOpen`
 * does.
 */
package network.domian.argus

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * Installs Recorder in place of Robolectric's usual WebView shadow for each WebView in these
 * tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DashboardTest.Recorder::class])
class DashboardTest : AppHostTest() {

    /** ShadowWebView that keeps every evaluated script, not only the last. */
    @Implements(WebView::class)
    class Recorder : ShadowWebView() {
        /**
         * Grows in call order and is never cleared, so checks use any or single over the whole
         * run.
         */
        val scripts = mutableListOf<String>()
        /**
         * Records the script first and then delegates, so the base shadow still handles the script
         * and its callback.
         */
        @Implementation override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts += script
            super.evaluateJavascript(script, callback)
        }
    }

    private lateinit var a: MainActivity

    /** Builds MainActivity; its onResume runs the first dashboard poll. */
    private fun start() { a = main() }

    /**
     * `Shadow.extract` gives the Recorder attached to the dashboard WebView.
     */
    private fun scripts() = Shadow.extract<Recorder>(a.dashboardView).scripts

    /**
     * Open panes as their terminal window names, in pane order.
     */
    private fun sessions() = a.panes.map { it.terminalWindowName() }

    /**
     * Queues an open request on the stub. A later poll opens that session as a pane and empties
     * the queue, as the second test asserts.
     */
    private fun queueOpen(session: String) = synchronized(stub) { stub.pendingOpens.add(JsonParser.parseString("""{"session":"$session"}""")) }

    /**
     * Depth-first list of a view and all its descendants, root first, used to find the snackbar
     * text and its action.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Text of the live label in the header of the one pane showing that session.
     */
    private fun badge(session: String) =
        a.panes.single { it.terminalWindowName() == session }.findViewById<TextView>(R.id.phLiveLabel).text.toString()

    /**
     * Seeds one busy session, 50,000 of 200,000 tokens used (25%), one fleet device and one
     * history row; a single poll must push all of them to the page.
     */
    @Test fun onePollBringsStatsSessionRowsUsageFleetAndHistoryToThePage() {
        stub.create("work", "/srv/work", null, null).busy = true
        stub.claudeUsed = 50_000; stub.claudeTotal = 200_000
        stub.fleet["devices"] = listOf(mapOf("name" to "gpu1", "status" to "up"))
        stub.history.add(mapOf("session_name" to "old", "claude_id" to "c1"))
        start()
        waitFor { scripts().any { "updateFleet(" in it } }
        // Expected memory total: the first meminfo value in kB divided by 1048576 and rounded, so
        // 16384000 kB gives "16" GB.
        val memTotalKb = File("/proc/meminfo").readLines().first().split(Regex("\\s+"))[1].toDouble()
        val stats = scripts().single { "cpu-val" in it }
        assertTrue(Regex("cpu-val'\\)\\.textContent = '\\d+%'").containsMatchIn(stats))
        assertTrue(stats, "/ ${"%.0f".format(memTotalKb / 1048576.0)} GB'" in stats)
        val rows = scripts().single { "liveWrap" in it }
        assertTrue(rows, "textContent = '1'" in rows)
        assertTrue(rows, """{"name":"work","path":"\/srv\/work","sessionType":"SHELL","live":true""" in rows)
        assertTrue(scripts().any { "claude-used-pct').textContent = '25%'" in it })
        assertTrue(scripts().any { """updateFleet({"devices":[{"name":"gpu1","status":"up"}]})""" in it })

        // the page's registry poll, 3 s after load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { scripts().any { """updateSessionRegistry([{"session_name":"old","claude_id":"c1"}])""" in it } }
    }

    @Test fun aPendingOpenOpensItsSessionAndASubagentTurningIdleShowsTheSnackbar() {
        queueOpen("work")
        val agent = linkedMapOf<String, Any>("name" to "helper", "status" to "BUSY")
        stub.subagents.add(agent)
        start()
        // Waiting until helper is known busy makes sure the first poll saw it BUSY, so the later
        // IDLE is a change.
        waitFor { "helper" in a.knownBusySubagents }
        assertEquals(listOf("work"), sessions())
        assertEquals("${stub.url()}/terminal/?arg=work", a.panes.single().currentUrl)
        assertTrue(stub.pendingOpens.isEmpty())

        // After the flip to IDLE and a poll, a snackbar appears, and its OPEN action opens helper
        // as a second pane.
        synchronized(stub) { agent["status"] = "IDLE" }
        a.pollDashboardData()
        val content = a.findViewById<View>(android.R.id.content)
        waitFor { views(content).any { it is TextView && it.text.toString() == "Subagent helper finished" } }
        views(content).single { it is TextView && it.text.toString() == "OPEN" }.performClick()
        idle()
        assertEquals(listOf("work", "helper"), sessions())
    }

    @Test fun reviveOpensTheNamedSessionAndTerminalBadgesFollowTheBusyFlag() {
        val work = stub.create("work", "/srv", null, null).apply { busy = true }
        val calm = stub.create("calm", "/srv", null, null)
        start()
        a.findViewById<View>(R.id.homeFab).performClick()
        // Opens the named session, hides the dashboard, and passes the third argument on so that
        // the stub stores it in the session's extra.
        a.dashboardView.reviveSession("old", "/srv/old", "c1")
        waitFor { "old" in sessions() }
        assertEquals(View.GONE, a.dashboardView.visibility) // the opened pane shows
        assertEquals("c1", stub.tmux["old"]!!.extra["claude_id"])

        a.onOpenSession("work"); a.onOpenSession("calm")
        a.pollDashboardData()
        waitFor { badge("work") == "LIVE" }
        assertEquals("IDLE", badge("calm"))
        synchronized(stub) { work.busy = false; calm.busy = true }
        a.pollDashboardData()
        waitFor { badge("calm") == "LIVE" }
        assertEquals("LIVE", badge("work")) // held for HEADER_LIVE_HOLD_MS after it was last busy
        // Backdating the last busy time by exactly HEADER_LIVE_HOLD_MS ends the hold, so the next
        // poll shows IDLE.
        a.lastBusyAt["work"] = System.currentTimeMillis() - a.HEADER_LIVE_HOLD_MS
        a.pollDashboardData()
        waitFor { badge("work") == "IDLE" }
    }

    @Test fun fleetControlPostsAndPollsAtOnceThenEveryThreeSeconds() {
        stub.fleet["devices"] = listOf(mapOf("name" to "gpu1", "status" to "stopped"))
        queueOpen("s0")
        start()
        waitFor { "s0" in sessions() } // the first poll is past its pending opens
        queueOpen("s1")
        // `fleetControl` sets off an immediate poll, seen when the queued s1 opens, and the fleet
        // update then shows the device running the given model.
        a.dashboardView.fleetControl("gpu1", "start", "llama")
        waitFor { "s1" in sessions() }
        waitFor { scripts().any { """updateFleet({"devices":[{"name":"gpu1","status":"running","model":"llama"}]})""" in it } }

        // the regular tick 10 s after start; from then on every 3 s
        queueOpen("s2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitFor { "s2" in sessions() }
        // After the first timed tick, 3 s of looper time brings the next poll.
        queueOpen("s3")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { "s3" in sessions() }
    }
}
