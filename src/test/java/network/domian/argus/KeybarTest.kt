/*
 * Exercises the terminal keybar of MainActivity. setUp creates a tmux session "main" on the stub,
 * points the API prefs at it and starts the activity with one terminal pane on that session. Key
 * taps are checked by reading the JavaScript last evaluated on the pane's WebView and unwrapping
 * the string passed to term.input. The tests cover the fixed keys, the More and AI popups, refit
 * and file upload through the stub, and how the bar rebuilds from the key prefs after a pause and
 * resume.
 */
package network.domian.argus

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The terminal keybar on the real MainActivity, with a terminal pane on session "main" restored from the prefs. */
@RunWith(RobolectricTestRunner::class)
class KeybarTest : AppHostTest() {

    /**
     * Read through the controller on each use, so it names the activity the controller currently
     * holds rather than one captured earlier.
     */
    private val main get() = controller.get()

    @Before fun setUp() {
        stub.create("main", "/tmp", "shell", "bash")
        // Set before main(...) starts the activity, so that calls such as the refit resize reach
        // the stub.
        prefs.apiBaseUrl = stub.url()
        main(PaneState(stub.url() + "/terminal/?arg=main", type = PaneType.TERMINAL))
    }

    private fun tap(id: Int) = main.findViewById<View>(id).performClick()

    /** The text the pane's terminal was last given through term.input. */
    private fun js(): String? = shadowOf(main.panes.single().webView).lastEvaluatedJavascript
    private fun sent() = JSONArray("[" + js()!!.removePrefix("window.term && window.term.input(").removeSuffix(", true)") + "]").getString(0)

    @Test fun terminalAndTmuxKeysReachThePane() {
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.keybarHolder).visibility)
        tap(R.id.keyCtrlC); assertEquals("\u0003", sent())
        tap(R.id.keyShiftTab); assertEquals("\u001b[Z", sent())
        tap(R.id.keyPgUp); assertEquals("\u001b[5~", sent())
        // Split and detach are sent as the tmux prefix Ctrl-B followed by the command key.
        tap(R.id.keySplitV); assertEquals("\u0002\"", sent())
        tap(R.id.keyDetach); assertEquals("\u0002d", sent())
    }

    @Test fun moreAndAiPopupsListTheirCommandsAndATapSendsOne() {
        tap(R.id.keyMore)
        val more = shadowOf(app).latestPopupWindow
        val grid = more.contentView as GridLayout
        assertEquals("Next window", grid.findViewById<TextView>(R.id.mtNext).text)
        grid.findViewById<View>(R.id.mtNext).performClick()
        assertEquals("\u0002n", sent())
        // Picking a command also dismisses the popup, so the next More tap opens a new one, read
        // again from latestPopupWindow.
        assertFalse(more.isShowing)
        tap(R.id.keyMore)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.mtCtrlW).performClick()
        assertEquals("\u0017", sent())

        // The sections prefs keeps: the built-ins and the user's own, filtered as you type.
        prefs.addOrUpdateAiSection(AiCommands.Section("mine", "Mine", null, 9, listOf(AiCommands.CmdRow("make test", "run the tests"))))
        tap(R.id.keyAi)
        val ai = shadowOf(app).latestPopupWindow
        assertEquals(320, ai.width) // the layout's 320dp (mdpi)
        val list = ai.contentView.findViewById<LinearLayout>(R.id.aiCmdContainer)
        fun rows() = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // Each section adds a header row, then one row per command with label and description
        // separated by two spaces; the built-ins come first and the section added above comes
        // last.
        assertEquals(listOf("Claude Code", "/clear  Clear conversation history"), rows().take(2))
        assertEquals(listOf("Mine", "make test  run the tests"), rows().takeLast(2))
        // The filter matches regardless of case and keeps a section header only when a command
        // under it matches, which is why the Mine header drops out.
        ai.contentView.findViewById<EditText>(R.id.aiCmdSearch).setText("COMPACT")
        assertEquals(listOf("Claude Code", "/compact  Compact the conversation context", "OpenCode", "/compact  Compact the session",
            "Codex", "/compact  Summarize to free up context"), rows())
        // Child 1 is the first command row after the Claude Code header, so only its command text
        // is sent.
        list.getChildAt(1).performClick()
        assertEquals("/compact", sent())
        assertFalse(ai.isShowing)
    }

    @Test fun refitPostsResizeAndPickedFilesAreUploadedAndTheirPathsInserted() {
        tap(R.id.keyRefit)
        // The counter is read under the stub's lock because the stub updates it from another
        // thread.
        waitFor { synchronized(stub) { stub.tmux.getValue("main").resizes == 1 } }
        idle() // the fit script is posted to the page
        assertTrue(js()!!.startsWith("window.__argusImeAnimating=false;try{if(window.term){")) // the page refits too, forced

        tap(R.id.keyFile)
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        val file = File.createTempFile("notes", ".txt").apply { writeText("hello"); deleteOnExit() }
        // Delivers the file's URI as if the picker returned RESULT_OK; the upload then runs
        // asynchronously, so the test waits for the file name to appear in the JavaScript.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val served = File(stub.uploadsDir, file.name)
        waitFor { js()?.contains(file.name) == true }
        // The inserted text is the uploaded file's path on the server followed by a space.
        assertEquals("${served.absolutePath} ", sent())
        assertEquals("hello", served.readText())

        // A file that can't be read uploads nothing and inserts nothing.
        tap(R.id.keyFile)
        val again = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(again.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file.path + ".gone"))))
        waitFor { ShadowToast.getTextOfLatestToast() == "Upload failed" }
        // The last sent text is unchanged from the first upload, showing that the failed pick
        // inserted nothing.
        assertEquals("${served.absolutePath} ", sent())
    }

    @Test fun barFollowsTheKeyPrefs() {
        prefs.keybarCustomKeys = listOf(KeybarKeys.CustomKey("c1", "ls", "ls -la", sendEnter = true))
        // Every known key except tab, plus the custom key c1.
        prefs.keybarEnabledKeys = KeybarKeys.ALL_PREF_KEYS - "tab" + "c1"
        prefs.keybarOrder = listOf("shot", "c1", "esc")
        prefs.keybarAlign = "right"
        // Pausing and resuming makes the activity reread the key prefs and rebuild the bar.
        controller.pause().resume()
        val row = main.findViewById<View>(R.id.keybarScroll).let { (it as android.view.ViewGroup).getChildAt(0) as LinearLayout }
        // Children 1 to 4 show the three keys from keybarOrder first, with the custom key having
        // no view id, followed by the enabled keys outside the order, starting with shift-tab.
        assertEquals(listOf(R.id.keyShot, View.NO_ID, R.id.keyEsc, R.id.keyShiftTab), (1..4).map { row.getChildAt(it).id })
        assertEquals(View.GONE, main.findViewById<View>(R.id.keyTab).visibility)
        assertEquals(Gravity.END, row.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        row.getChildAt(2).performClick()
        // With sendEnter set, a carriage return is appended to the custom key's text.
        assertEquals("ls -la\r", sent())
    }
}
