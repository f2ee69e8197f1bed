/*
 * Drives the navigation drawer of a real MainActivity against the server stub inherited from
 * AppHostTest. Each test seeds the stub or prefs, starts the activity, opens the drawer and reads
 * the row views the drawer fills into its lists. Server-backed lists fill asynchronously, so their
 * rows are awaited with waitFor. Tool and layout rows are read straight after the drawer opens or
 * after a click. Row clicks are checked through the activity's pane list and active pane id, and
 * deletions through the stub's tmux map and prefs.
 */
package network.domian.argus

import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest : AppHostTest() {

    /**
     * Set only by start(); every helper below reads it, so start() must run first in each test.
     */
    private lateinit var a: MainActivity

    private fun start() { a = main() }

    /**
     * Opens the start drawer with animation off, then idles so queued work settles before rows are
     * checked or clicked.
     */
    private fun openDrawer() { a.drawerLayout.openDrawer(GravityCompat.START, false); idle() }

    /**
     * Lists the direct children of a container in order; the cast means the view passed must be a
     * ViewGroup, or a ClassCastException is thrown.
     */
    private fun rows(v: View) = (0 until (v as android.view.ViewGroup).childCount).map { v.getChildAt(it) }

    /**
     * Text of the TextView with the given id inside a row; the id must exist in that row, or the
     * call fails on a null view.
     */
    private fun label(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test fun sessionsAndTmuxListsFillFromTheStubAndTheirRowsOpenFocusAndKill() {
        stub.addClaude("s1", "/srv/proj", "Fix bug")
        stub.create("work", "/srv", null, null).busy = true
        start()
        openDrawer()
        // The wait looks for a row carrying a sessionTitle view, not just any row, since only such
        // a row is a loaded session.
        waitFor { rows(a.drawer.drawerSessions).any { it.findViewById<View>(R.id.sessionTitle) != null } }
        val session = rows(a.drawer.drawerSessions).single()
        assertEquals("Fix bug", label(session, R.id.sessionTitle))
        assertEquals("/srv/proj", label(session, R.id.sessionProject))
        assertEquals(View.GONE, a.drawer.drawerSessionsHint.visibility)
        session.performClick()
        val code = a.panes.single()
        // The session row opens a code-server pane whose URL carries the project folder as a query
        // and the session id in the fragment.
        assertEquals("${stub.url()}/?folder=/srv/proj#argusSession=s1", code.currentUrl)
        assertEquals(PaneType.CODESERVER, code.paneType)

        // a tmux row opens its session's terminal pane
        openDrawer()
        waitFor { rows(a.drawer.drawerTmuxSessions).isNotEmpty() }
        // The busy flag set on the stub's "work" session shows up in the row label after a middle
        // dot.
        assertEquals("work · busy", label(rows(a.drawer.drawerTmuxSessions).single(), R.id.rowLabel))
        rows(a.drawer.drawerTmuxSessions).single().performClick()
        assertEquals("${stub.url()}/terminal/?arg=work", a.panes.last().currentUrl)
        // a second tap on the session row focuses its pane
        waitFor { rows(a.drawer.drawerSessions).any { it.findViewById<View>(R.id.sessionTitle) != null } }
        rows(a.drawer.drawerSessions).single().performClick()
        // Still two panes: tapping the session row again reuses the code pane opened earlier
        // instead of adding a third, and makes it active.
        assertEquals(2, a.panes.size)
        assertEquals(code.paneId, a.activePaneId)

        // kill ends it on the server and the row goes
        rows(a.drawer.drawerTmuxSessions).single().findViewById<View>(R.id.rowKill).performClick()
        // The kill goes to the server first, and the row disappears only once the list reloads,
        // hence the wait.
        waitFor { rows(a.drawer.drawerTmuxSessions).isEmpty() }
        assertTrue(stub.tmux.isEmpty())
        assertEquals(View.VISIBLE, a.drawer.drawerTmuxSessionsHint.visibility)
    }

    @Test fun aToolRowOpensItsPaneAndASavedLayoutBringsItsPanesBack() {
        prefs.saveTools(listOf(Tool("t1", "Docs", "${stub.url()}/docs", "browser")))
        start()
        openDrawer()
        a.drawer.drawerAddTool.performClick() // off to Settings: the drawer closes, so its lists refresh on return
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START))
        openDrawer()
        val tool = rows(a.drawer.drawerTools).first() as TextView
        assertEquals("Docs", tool.text.toString())
        tool.performClick()
        assertEquals("${stub.url()}/docs", a.panes.single().currentUrl)
        a.addPane(PaneState("${stub.url()}/?folder=/srv/app", type = PaneType.CODESERVER))
        val urls = a.panes.map { it.currentUrl }

        a.drawer.drawerSaveLayout.performClick()
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as SaveLayoutDialog
        dialog.findViewById<View>(R.id.layoutConfirm).performClick()
        idle()
        assertFalse(dialog.isShowing)
        val row = rows(a.drawer.drawerLayouts).single()
        assertEquals("2", label(row, R.id.rowPaneCount))

        a.panes.toList().forEach { a.onPaneClose(it) }
        assertTrue(a.panes.isEmpty())
        row.performClick()
        assertEquals(urls, a.panes.map { it.currentUrl })
        assertEquals(listOf(PaneType.BROWSER, PaneType.CODESERVER), a.panes.map { it.paneType })

        // a long press deletes the layout
        rows(a.drawer.drawerLayouts).single().performLongClick()
        assertTrue(prefs.loadLayouts().isEmpty())
        assertEquals(View.VISIBLE, a.drawer.drawerLayoutsEmpty.visibility)
    }

    @Test fun aRefusedTokenShowsTheHintAndNoRows() {
        stub.token = "tok"
        prefs.sessionsApiToken = "wrong"
        stub.addClaude("s1", "/srv/proj", "Fix bug")
        stub.create("work", "/srv", null, null)
        start()
        openDrawer()
        waitFor { "401" in a.drawer.drawerSessionsHint.text }
        assertEquals(View.VISIBLE, a.drawer.drawerSessionsHint.visibility)
        assertTrue(rows(a.drawer.drawerSessions).isEmpty())
        assertTrue(rows(a.drawer.drawerTmuxSessions).isEmpty())
    }
}
