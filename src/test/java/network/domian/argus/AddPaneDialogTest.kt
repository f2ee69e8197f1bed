package network.domian.argus

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddPaneDialogTest {

    data class Added(val url: String, val type: PaneType, val label: String, val accent: String)

    private lateinit var prefs: AppPrefs
    private val added = mutableListOf<Added>()
    private lateinit var d: AddPaneDialog

    @Before fun setUp() {
        prefs = AppPrefs(RuntimeEnvironment.getApplication())
        prefs.baseUrl = "http://127.0.0.1:${closedPort()}"
        prefs.topLevelDir = "/srv"
    }

    private fun closedPort() = ServerSocket(0).use { it.localPort }

    private fun open(tab: Int) {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        d = AddPaneDialog(a, prefs) { url, type, label, accent -> added += Added(url, type, label, accent) }
        d.show()
        d.find<TabLayout>(R.id.dialogTabs).getTabAt(tab)!!.select()
        idle()
    }

    private fun <T : View> AddPaneDialog.find(id: Int): T = findViewById(id)
    private fun type(id: Int, s: String) = d.find<EditText>(id).setText(s)
    private fun click(id: Int) { d.find<View>(id).performClick(); idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun preview() = d.find<TextView>(R.id.termPreview).text.toString()

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) { idle(); Thread.sleep(20); check(System.currentTimeMillis() < end) { "timed out" } }
    }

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
        assertEquals(listOf(PaneType.AI, PaneType.BROWSER, PaneType.URL, PaneType.CODESERVER),
            prefs.loadRecentPanes().map { it.type })
        open(3)
        assertEquals(1, d.find<ViewGroup>(R.id.urlRecentList).childCount)
    }

    @Test fun chipsAndSwitchesGiveThePreviewAndAttachOpensTheSession() {
        open(0)
        assertEquals("tmux new-session -d -s … bash", preview())
        type(R.id.termSession, "work")
        type(R.id.termDir, "/srv")
        click(R.id.termShellZsh)
        click(R.id.termTogRemain)
        assertTrue(prefs.lastRemain)
        assertEquals("tmux new-session -d -s work -c /srv zsh\ntmux set-option -t work remain-on-exit on", preview())
        click(R.id.termModeSplitH)
        assertEquals(View.VISIBLE, d.find<View>(R.id.termSplitOpts).visibility)
        click(R.id.termSplit33)
        click(R.id.termTogDetach)
        assertEquals("tmux split-window -h -l 33% -t work -c /srv zsh\ntmux set-option -t work remain-on-exit on", preview())
        click(R.id.termModeAttach)
        type(R.id.termWindow, "2")
        click(R.id.termTogDetachOthers)
        assertEquals(View.GONE, d.find<View>(R.id.termDir).visibility)
        assertEquals("tmux attach-session -d -t work:2", preview())

        click(R.id.dialogConfirm)
        assertEquals(Added("${prefs.baseUrl}/terminal/?arg=work%3A2", PaneType.TERMINAL, "work:2", ""), added.single())
    }

    @Test fun endpointTestFailsAgainstAClosedPort() {
        open(4)
        type(R.id.aiLocalEndpointUrl, "http://127.0.0.1:${closedPort()}")
        val test = d.find<TextView>(R.id.aiLocalEndpointTest)
        click(R.id.aiLocalEndpointTest)
        waitFor { test.text != "TEST" }
        assertEquals("✕ FAIL", test.text.toString())
    }
}
