/*
 * Drives AddPaneDialog on a real MainActivity under Robolectric and checks three results of each
 * tab: what reaches the add callback, what is saved to recents in prefs, and what the stub server
 * records. Each test opens the dialog on a tab index, types into fields and clicks views found by
 * id, then reads the `added` records, the dialog's own views, prefs or `stub.tmux`. Steps that
 * call the server finish off the main thread, so those tests poll with `waitFor` instead of a
 * single idle. The asserted pane types show the tab order: 0 terminal, 1 browser, 2 folder, 3 URL,
 * 4 AI.
 */
package network.domian.argus

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.PopupWindow
import com.google.android.material.tabs.TabLayout
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Inherits stub, prefs and the `main`/`idle`/`waitFor` helpers from AppHostTest, so each test
 * starts with prefs pointed at a freshly started stub server.
 */
@RunWith(RobolectricTestRunner::class)
class AddPaneDialogTest : AppHostTest() {

    /**
     * One call of the dialog's callback, kept as a data class so whole records compare with
     * assertEquals; label and accent come back empty for a folder pane.
     */
    data class Added(val url: String, val type: PaneType, val label: String, val accent: String)

    /**
     * Collects callback calls across every `open()` in a test, so later checks use `last()`,
     * `drop(1)`, `single()` or `size` to pick out the new ones.
     */
    private val added = mutableListOf<Added>()
    /**
     * Replaced by each `open()`, so the helpers always act on the dialog shown most recently.
     */
    private lateinit var d: AddPaneDialog

    /**
     * Folder names typed into the folder tab resolve under this directory, so "proj" becomes
     * /srv/proj.
     */
    @Before fun setUp() { prefs.topLevelDir = "/srv" }

    /**
     * Binds a free port and closes it at once, giving a port with no listener for the failure
     * cases.
     */
    private fun closedPort() = ServerSocket(0).use { it.localPort }

    /**
     * Builds a new MainActivity each time, so the dialog starts from saved prefs only. Selecting
     * the tab and then idling lets that tab's content settle before fields are typed.
     */
    private fun open(tab: Int) {
        val a = main()
        d = AddPaneDialog(a, prefs) { url, type, label, accent -> added += Added(url, type, label, accent) }
        d.show()
        d.find<TabLayout>(R.id.dialogTabs).getTabAt(tab)!!.select()
        idle()
    }

    /**
     * Looks views up in the dialog's own tree, not the activity's.
     */
    private fun <T : View> AddPaneDialog.find(id: Int): T = findViewById(id)
    private fun type(id: Int, s: String) = d.find<EditText>(id).setText(s)
    /**
     * Idles after the click so that main-thread work posted by the click has run before the next
     * assertion.
     */
    private fun click(id: Int) { d.find<View>(id).performClick(); idle() }
    private fun preview() = d.find<TextView>(R.id.termPreview).text.toString()

    private fun popup(): ViewGroup {
        // Robolectric tracks the newest PopupWindow shown in the app. The pickers put their rows
        // in the first child of its content view, so this returns that row container, and the
        // result changes identity when a new popup replaces the old one.
        val pw: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return (pw.contentView as ViewGroup).getChildAt(0) as ViewGroup
    }

    /**
     * A confirm with the field blank adds nothing and leaves the dialog open. A filled folder name
     * adds a CODESERVER pane at baseUrl/?folder=<topLevelDir>/<name>, closes the dialog and
     * records the folder.
     */
    @Test fun folderUrlAndAiPanesGiveTheirUrlTypeAndRecentsBlankGivesNothing() {
        open(2)
        click(R.id.dialogConfirm)
        assertTrue(added.isEmpty())
        assertTrue(d.isShowing)
        type(R.id.folderUrl, "proj")
        click(R.id.dialogConfirm)
        assertEquals(Added("${prefs.baseUrl}/?folder=/srv/proj", PaneType.CODESERVER, "", ""), added.last())
        assertFalse(d.isShowing)
        assertEquals(listOf("/srv/proj"), prefs.loadRecentFolders())

        open(2)  // the recent folder is listed and a tap fills the field
        d.find<ViewGroup>(R.id.folderRecentList).getChildAt(0).performClick()
        assertEquals("/srv/proj", d.find<EditText>(R.id.folderUrl).text.toString())

        // Each tab first confirms with its field blank, which must add nothing, so `drop(1)` below
        // skips only the folder pane.
        open(3)
        click(R.id.dialogConfirm)
        type(R.id.genericUrl, "https://x.test/a")
        click(R.id.dialogConfirm)
        open(1)
        type(R.id.browserUrl, "https://b.test/")
        click(R.id.dialogConfirm)
        open(4)
        click(R.id.dialogConfirm)
        type(R.id.aiLocalEndpointUrl, "http://127.0.0.1:11434")
        click(R.id.dialogConfirm)
        assertEquals(listOf("https://x.test/a" to PaneType.URL, "https://b.test/" to PaneType.BROWSER,
            "http://127.0.0.1:11434" to PaneType.AI), added.drop(1).map { it.url to it.type })
        // Recent panes come back newest first: the AI pane was added last and the folder pane
        // first.
        assertEquals(listOf(PaneType.AI, PaneType.BROWSER, PaneType.URL, PaneType.CODESERVER),
            prefs.loadRecentPanes().map { it.type })
        // Four panes are recent by now, but the URL tab lists one row.
        open(3)
        assertEquals(1, d.find<ViewGroup>(R.id.urlRecentList).childCount)
    }

    /**
     * The preview is rebuilt on every chip or toggle. A blank session shows as …, and bash is the
     * default shell. A dir adds -c, and remain adds a second set-option line and also saves
     * prefs.lastRemain.
     */
    @Test fun chipsAndSwitchesGiveThePreviewAndAttachOpensTheSession() {
        open(0)
        assertEquals("tmux new-session -d -s … bash", preview())
        type(R.id.termSession, "work")
        type(R.id.termDir, "/srv")
        click(R.id.termShellZsh)
        click(R.id.termTogRemain)
        assertTrue(prefs.lastRemain)
        assertEquals("tmux new-session -d -s work -c /srv zsh\ntmux set-option -t work remain-on-exit on", preview())
        // Split mode reveals the split options; with 33 picked, the first line becomes a
        // horizontal split-window of 33% aimed at the session.
        click(R.id.termModeSplitH)
        assertEquals(View.VISIBLE, d.find<View>(R.id.termSplitOpts).visibility)
        click(R.id.termSplit33)
        click(R.id.termTogDetach)
        assertEquals("tmux split-window -h -l 33% -t work -c /srv zsh\ntmux set-option -t work remain-on-exit on", preview())
        // Attach mode hides the dir field, and the preview targets session:window with -d from
        // Detach others; shell and remain drop out of it.
        click(R.id.termModeAttach)
        type(R.id.termWindow, "2")
        click(R.id.termTogDetachOthers)
        assertEquals(View.GONE, d.find<View>(R.id.termDir).visibility)
        assertEquals("tmux attach-session -d -t work:2", preview())

        // The attach pane's URL carries session:window encoded as work%3A2, and its label is the
        // unencoded work:2.
        click(R.id.dialogConfirm)
        assertEquals(Added("${prefs.baseUrl}/terminal/?arg=work%3A2", PaneType.TERMINAL, "work:2", ""), added.single())
    }

    /**
     * The model chip is picked after the tile and must still reach the command. The session is
     * created on the server, so the test waits, then reads the quoted command the stub stored
     * under the typed session name.
     */
    @Test fun claudesModelChipPickedAfterTheTileReachesTheCommand() {
        open(0)
        click(R.id.aiTileClaude)
        click(R.id.aiModelSonnet)
        type(R.id.termSession, "c")
        click(R.id.dialogConfirm)
        waitFor { added.isNotEmpty() }
        assertEquals("\"claude --model sonnet\"", stub.tmux["c"]!!.extra["command"].toString())
    }

    /**
     * New-window mode on an existing stub session adds a window after its default "0", and the
     * pane opens at session:window on the stub's URL.
     */
    @Test fun newWindowAddsAWindowToTheNamedSessionAndOpensIt() {
        stub.create("work", null, null, null)
        open(0)
        click(R.id.termModeNewWin)
        type(R.id.termSession, "work")
        type(R.id.termWindow, "logs")
        click(R.id.dialogConfirm)
        waitFor { added.isNotEmpty() }
        assertEquals(listOf("0", "logs"), stub.tmux["work"]!!.windows.map { it.name })
        assertEquals("${stub.url()}/terminal/?arg=work%3Alogs", added.single().url)
    }

    @Test fun endpointTestOkAgainstAnEndpointAndFailAgainstAClosedPort() {
        // the local AI endpoint is not the app's server: a bare one answering /api/version
        val ai = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers 200 with no body (length -1) and closes the exchange, which is enough for the
        // dialog's check to report OK.
        ai.createContext("/api/version") { it.sendResponseHeaders(200, -1); it.close() }
        ai.start()
        try {
            // Runs the same steps against the live port and then a closed one. The button text
            // leaves "TEST" once its check ends, so `waitFor` polls for that change.
            for ((port, shown) in listOf(ai.address.port to "✓ OK", closedPort() to "✕ FAIL")) {
                open(4)
                type(R.id.aiLocalEndpointUrl, "http://127.0.0.1:$port")
                val test = d.find<TextView>(R.id.aiLocalEndpointTest)
                click(R.id.aiLocalEndpointTest)
                waitFor { test.text != "TEST" }
                assertEquals(shown, test.text.toString())
            }
        } finally { ai.stop(0) }
    }

    /**
     * Tapping the first model row under the tile launches at once, with no confirm click; the
     * pane's label and accent come from the tile and model picked.
     */
    @Test fun qwenTileLaunchesOnTheServerAndSpawnSendsTheSwitches() {
        open(0)
        click(R.id.aiTileQwen)
        d.find<ViewGroup>(R.id.aiModelList).getChildAt(0).performClick()
        waitFor { added.isNotEmpty() }
        assertEquals(Added("${stub.url()}/terminal/?arg=qwen-1", PaneType.TERMINAL, "qwen-code · qwen3-coder:30b @ local", "qwen"),
            added.single())

        // An agent with two switches on sends its params as JSON with all four switches present
        // and the rest false, to a session numbered -1. `added` stays at one, so this launch adds
        // no pane.
        open(4)
        click(R.id.agentInvestigator)
        click(R.id.switchAllowWrite)
        click(R.id.switchBackground)
        click(R.id.dialogConfirm)
        waitFor { !d.isShowing }
        assertEquals("""{"allow_write":true,"deep_search":false,"skip_perms":false,"background":true}""",
            stub.tmux["investigator-1"]!!.extra["params"].toString())
        assertEquals(1, added.size)
    }

    /**
     * The session picker lists the stub's sessions with name and status, and tapping a row fills
     * the field.
     */
    @Test fun pickersListTheServersSessionsAndWalkIntoAFolder() {
        val root = Files.createTempDirectory("dirs").toFile().canonicalFile
        java.io.File(root, "a/b").mkdirs()
        stub.create("work", root.path, null, null)
        open(0)
        click(R.id.termSession)
        waitFor { runCatching { popup().childCount == 1 }.getOrDefault(false) }
        val row = popup().getChildAt(0)
        assertEquals("work", row.findViewById<TextView>(R.id.sessionName).text.toString())
        assertEquals("IDLE", row.findViewById<TextView>(R.id.sessionStatus).text.toString())
        row.performClick()
        assertEquals("work", d.find<EditText>(R.id.termSession).text.toString())

        type(R.id.termDir, root.path)
        click(R.id.termDir)
        // A folder holding only "a" gives three rows: two before the folder rows, so index 2 is
        // the first folder.
        waitFor { runCatching { popup().childCount == 3 }.getOrDefault(false) }
        val first = popup()
        (popup().getChildAt(2) as ViewGroup).getChildAt(2).performClick()  // "a" row, its open action
        // Walking into a folder shows a new popup instead of updating the old one, hence the
        // identity check.
        waitFor { popup() !== first }
        assertEquals("b", ((popup().getChildAt(2) as ViewGroup).getChildAt(1) as TextView).text.toString())
        popup().getChildAt(0).performClick()  // "Use …"
        assertEquals("${root.path}/a", d.find<EditText>(R.id.termDir).text.toString())

        // With nothing listening at baseUrl, the session picker shows a single text row instead of
        // session rows.
        prefs.baseUrl = "http://127.0.0.1:${closedPort()}"
        open(0)
        click(R.id.termSession)
        waitFor { runCatching { (popup().getChildAt(0) as TextView).text == "No active sessions" }.getOrDefault(false) }
    }

    /**
     * With no session typed, the name comes from the dir via `sessionNameFromDir`. The stub
     * session records the cwd, the first window's name and mode "new".
     */
    @Test fun creatingASessionGivesItsPaneARefusedCreateGivesNone() {
        val dir = Files.createTempDirectory("proj").toFile().canonicalPath
        open(0)
        type(R.id.termDir, dir)
        type(R.id.termWindow, "main")
        type(R.id.termCmd, "htop")
        click(R.id.dialogConfirm)
        waitFor { added.isNotEmpty() }
        val name = sessionNameFromDir(dir)
        val made = stub.tmux[name]!!
        assertEquals(dir to "main", made.cwd to made.windows[0].name)
        assertEquals("\"new\"", made.extra["mode"].toString())
        assertEquals(Added("${stub.url()}/terminal/?arg=${android.net.Uri.encode("$name:main")}", PaneType.TERMINAL, "$name:main", ""),
            added.single())

        // A refused create keeps the dialog open and puts the session name and HTTP status in the
        // hint. It adds no pane and leaves no session on the stub.
        stub.refuseCreate = true
        open(0)
        type(R.id.termSession, "other")
        click(R.id.dialogConfirm)
        waitFor { d.find<TextView>(R.id.dialogHint).text.isNotEmpty() }
        assertEquals("Couldn't create other (HTTP 500) refused", d.find<TextView>(R.id.dialogHint).text.toString())
        assertTrue(d.isShowing)
        assertEquals(1, added.size)
        assertFalse("other" in stub.tmux)
    }
}
