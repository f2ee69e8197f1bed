/*
 * Tests pane handling in MainActivity. It covers restoring saved panes into the grid; closing,
 * reloading, moving and editing them; the terminal session dropdown and live poll; morphing
 * between code-server and terminal; and settings changes picked up on resume. Most tests start the
 * activity with panes through main(...), act through header views or the activity's handlers, then
 * check the pane list, the panes the activity saved and the stub's tmux state. Results of calls to
 * the stub arrive asynchronously and are awaited with waitFor. serviceCount drains the intents
 * sent to ArgusService to read the pane count it last reported.
 */
package network.domian.argus

import android.app.AlertDialog
import android.os.Looper
import android.view.WindowInsets
import android.widget.EditText
import android.widget.GridLayout
import kotlinx.coroutines.runBlocking
import network.domian.argus.databinding.RowTerminalPopoverBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppHostTest() {

    /**
     * Builds a terminal pane state on the given tmux session by appending ?arg= and the name to
     * the prefs' terminal endpoint.
     */
    private fun term(session: String) = PaneState(prefs.terminalEndpoint + "?arg=" + session, type = PaneType.TERMINAL)

    /** The count the last start of ArgusService carried, or -1 for a stop. */
    private fun serviceCount(): Int {
        // Stays -2 when no start was queued, which keeps it apart from a real count and from the
        // -1 that a missing extra or a stop gives.
        var last = -2
        // Drains every queued start, so only the latest count is returned and later calls see only
        // newer starts.
        while (true) {
            val i = shadowOf(app).nextStartedService ?: break
            last = i.getIntExtra(ArgusService.EXTRA_PANE_COUNT, -1)
        }
        // A queued stop overrides any start drained above.
        val stopped = shadowOf(app).nextStoppedService != null
        return if (stopped) -1 else last
    }

    @Test fun savedPanesComeBackAndClosingThemSavesAndStopsTheService() {
        val a = main(PaneState(prefs.buildPaneUrl("/srv/a")), term("work"))
        assertEquals(listOf(PaneType.CODESERVER, PaneType.TERMINAL), a.panes.map { it.paneType })
        assertEquals(2, a.findViewById<GridLayout>(R.id.paneGrid).childCount)
        // Two restored panes, so the service was started with a count of 2.
        assertEquals(2, serviceCount())

        // the code-server pane closes from its own move d-pad
        a.panes[0].findViewById<android.view.View>(R.id.paneIndex).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.dpadClose).performClick()
        assertEquals(listOf(PaneType.TERMINAL), prefs.loadPanes().map { it.type })
        assertEquals(1, serviceCount())
        // Closing the last pane empties the saved panes and stops the service.
        a.onPaneClose(a.panes[0])
        assertTrue(prefs.loadPanes().isEmpty())
        assertEquals(-1, serviceCount())
    }

    @Test fun headerReloadAndCloseOfANonTerminalPane() {
        val a = main(term("work"), PaneState("https://one.example/"))
        val one = a.panes[1]
        one.findViewById<android.view.View>(R.id.paneReload).performClick()
        assertEquals(1, shadowOf(one.webView).reloadInvocations)
        // Reloading through the header also makes that pane the active one.
        assertEquals(one.paneId, a.activePaneId)
        one.findViewById<android.view.View>(R.id.paneClose).performClick()
        assertEquals(listOf(PaneType.TERMINAL), prefs.loadPanes().map { it.type })
    }

    @Test fun sessionDropdownListsTheTmuxSessionsAndAPickShowsOne() {
        stub.create("alpha", "/srv/alpha", null, null)
        stub.create("beta", "/srv/beta", null, null).busy = true
        val a = main(term("alpha"))
        a.panes[0].findViewById<android.view.View>(R.id.phSessionDropdown).performClick()
        waitFor("the popup") { shadowOf(app).latestPopupWindow != null }
        val list = shadowOf(app).latestPopupWindow.contentView as android.view.ViewGroup
        val rows = (0 until list.childCount).map { RowTerminalPopoverBinding.bind(list.getChildAt(it)) }
        fun row(r: RowTerminalPopoverBinding) = listOf(r.popSessName, r.popSessDir, r.popSessLive, r.popSessCheck).joinToString("|") { it.text }
        // Each row reads name|dir|live badge|check: the current session alpha gets the check, and
        // the busy session beta gets the LIVE badge.
        assertEquals(listOf("alpha|/srv/alpha||✓", "beta|/srv/beta|LIVE|"), rows.map(::row))
        rows[1].root.performClick()
        assertEquals("beta", a.panes[0].terminalWindowName())
        assertEquals("/srv/beta", a.panes[0].findViewById<android.widget.TextView>(R.id.phSessionDir).text.toString())
        // The pick retargets the same pane and saves its new URL rather than opening another pane.
        assertEquals(prefs.terminalEndpoint + "?arg=beta", prefs.loadPanes()[0].url)
    }

    @Test fun morphToATerminalAndBackToCodeServer() {
        stub.addClaude("s1", "/srv/a", "t")
        val url = prefs.buildPaneUrl("/srv/a") + "#argusSession=s1"
        val a = main(PaneState(url, type = PaneType.CODESERVER))
        synchronized(stub) { // the stand-in answers the persist call only after the progress is read
            a.panes[0].findViewById<android.view.View>(R.id.paneMorph).performClick()
            assertEquals(android.view.View.VISIBLE, a.panes[0].findViewById<android.view.View>(R.id.paneMorphProgress).visibility)
        }
        waitFor("the morph") { a.panes[0].paneType == PaneType.TERMINAL }
        // The pane's session becomes whatever the stub recorded as persisted for s1.
        assertEquals(stub.persisted["s1"], a.sessionOf(a.panes[0]))
        assertEquals(PaneType.TERMINAL, prefs.loadPanes()[0].type)
        // The way back restores the exact original URL including its fragment, and the saved pane
        // keeps s1 as its session id.
        a.onMorphToCodeServerRequested(a.panes[0])
        waitFor("the way back") { a.panes[0].paneType == PaneType.CODESERVER }
        assertEquals(url, a.panes[0].currentUrl)
        assertEquals("s1", prefs.loadPanes()[0].argusSessionId)
    }

    @Test fun theTmuxPollShowsTheSessionDirAndADroppedSession() {
        stub.create("work", "/srv/work", null, null).busy = true
        stub.create("other", "/srv/other", null, null)
        val a = main(term("work"))
        fun text(id: Int) = a.panes[0].findViewById<android.widget.TextView>(id).text.toString()
        waitFor("the poll") { text(R.id.phSessionDir) == "/srv/work" && text(R.id.phLiveLabel) == "LIVE" }
        // a failed poll (a wrong token) leaves the folder and badge
        stub.token = "other-token"
        // Running the poll directly with a wrong token shows that a failed poll keeps the last
        // known folder and badge instead of clearing them.
        runBlocking { a.updateLiveBusy(a.panes) }
        assertEquals(listOf("/srv/work", "LIVE"), listOf(text(R.id.phSessionDir), text(R.id.phLiveLabel)))
        stub.token = ""
        synchronized(stub) { stub.tmux.remove("work") }
        // With the session gone from the stub, the next poll marks the pane DEAD; recreating the
        // session and polling again brings LIVE back.
        a.pollDashboardData()
        waitFor("DEAD") { text(R.id.phLiveLabel) == "DEAD" }
        synchronized(stub) { stub.create("work", "/srv/work", null, null).busy = true }
        a.pollDashboardData()
        waitFor("LIVE again") { text(R.id.phLiveLabel) == "LIVE" }
    }

    @Test fun focusMoveEditOpenSessionKillAndInsert() {
        stub.create("work", "/tmp", null, null)
        val a = main(PaneState("https://one.example/"), term("work"), PaneState("https://three.example/"))
        val (one, work, three) = a.panes
        assertTrue(prefs.loadRecentPanes().isEmpty()) // restored panes are no new recents

        // A header tap focuses the pane: the active id and each pane's isActivePane flag follow.
        work.findViewById<android.view.View>(R.id.terminalPaneHeader).performClick()
        assertEquals(work.paneId, a.activePaneId)
        assertTrue(work.isActivePane && !one.isActivePane)

        // Moving three left swaps it with its left neighbour, work, and the new order is saved
        // straight away.
        a.onPaneMove(three, "left")
        assertEquals(listOf(one, three, work), a.panes)
        assertEquals(listOf("https://one.example/", "https://three.example/"), prefs.loadPanes().take(2).map { it.url })

        // The dropdown on a non-terminal header opens a dialog whose first EditText takes the URL;
        // confirming saves the edited URL.
        one.findViewById<android.view.View>(R.id.nhDropdown).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        findEdit(dialog).setText("https://edited.example/")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idled so that work queued by the positive button runs before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://edited.example/", prefs.loadPanes()[0].url)

        // A session already open in a pane, given here with the __session__: prefix, only focuses
        // that pane, while an unopened name adds a terminal pane for it.
        a.onOpenSession("__session__:work")
        assertEquals(3, a.panes.size)
        assertEquals(work.paneId, a.activePaneId)
        a.onOpenSession("other")
        assertEquals(4, a.panes.size)
        assertEquals("other", a.panes.last().terminalWindowName())

        a.onPaneFocused(work)
        // With true the command is sent with a carriage return, escaped as \r inside the
        // JavaScript string.
        a.insertCommandIntoActivePane("ls -la", true)
        assertEquals("window.term && window.term.input(\"ls -la\\r\", true)", shadowOf(work.webView).lastEvaluatedJavascript)

        work.findViewById<android.view.View>(R.id.tmuxKill).performClick()
        // The kill removes both the pane and the stub's tmux session.
        waitFor("the kill") { work !in a.panes }
        assertFalse(stub.tmux.containsKey("work"))
    }

    @Test fun anAccentChangedInSettingsRecreatesTheScreenOnReturn() {
        val a = main()
        prefs.accentKit = "claude"
        // Pause and resume make the activity notice the changed accent and recreate itself, so the
        // controller then holds a new instance.
        controller.pause().resume()
        idle()
        assertTrue(a !== controller.get())
    }

    @Test fun hiddenSystemBarsAndANewGridSizeReachTheScreenOnReturn() {
        val a = main(term("a"), term("b"))
        assertEquals(2, a.findViewById<GridLayout>(R.id.paneGrid).columnCount)
        prefs.hideSystemBars = true
        prefs.maxCols = 1
        controller.pause().resume()
        // Both bar types are absent from requestedVisibleTypes, meaning they were hidden.
        assertEquals(0, a.window.insetsController!!.requestedVisibleTypes and (WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()))
        assertEquals(1, a.findViewById<GridLayout>(R.id.paneGrid).columnCount)
        assertEquals("2/2", a.findViewById<android.widget.TextView>(R.id.tvGridBadge).text.toString())
    }

    /**
     * Walks the dialog's view tree depth first and returns the first EditText; the !! makes a
     * dialog without one fail the test.
     */
    private fun findEdit(d: AlertDialog): EditText {
        fun walk(v: android.view.View): EditText? = when (v) {
            is EditText -> v
            is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { walk(v.getChildAt(it)) }
            else -> null
        }
        return walk(d.window!!.decorView)!!
    }
}
