package network.domian.argus

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import network.domian.argus.databinding.DrawerSessionRowBinding
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** What is edited in the real SettingsActivity and left, as the real MainActivity started next shows it. */
@RunWith(RobolectricTestRunner::class)
class SettingsReachTest : AppHostTest(pointAtStub = false) {

    private fun <T : View> View.all(c: Class<T>): List<T> = listOfNotNull(if (c.isInstance(this)) c.cast(this) else null) +
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(c) } else emptyList()

    private fun View.texts() = all(TextView::class.java).map { it.text.toString() }

    /** The editor dialog just opened: its fields are filled by [fill], then Save. */
    private fun save(fill: (List<EditText>) -> Unit) {
        idle()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        fill(d.window!!.decorView.all(EditText::class.java))
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun View.row(prefix: String) = all(TextView::class.java).first { it.text.startsWith(prefix) }

    /** Settings, edited by [edit] and left; then the main screen. */
    private fun settingsThenMain(edit: SettingsActivity.() -> Unit): MainActivity {
        val c = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        c.get().edit()
        c.pause().stop().destroy()
        return main()
    }

    private fun MainActivity.openDrawer() { drawerLayout.openDrawer(GravityCompat.START, false); idle() }

    @Test fun theBaseUrlAndTokenSavedInSettingsAreWhatTheDrawerAsksTheServerWith() {
        stub.token = "secret"
        stub.addClaude("c1", "/srv/proj", "Fix the build")
        stub.create("work", "/tmp", null, null)
        val main = settingsThenMain {
            findViewById<EditText>(R.id.settingsBaseUrl).setText(stub.url())
            findViewById<EditText>(R.id.settingsSessionsToken).setText("secret")
        }
        main.openDrawer()
        val sessions = main.drawer.drawerSessions
        waitFor { sessions.getChildAt(0) !is TextView } // the skeleton row is gone once the server answered
        assertEquals("OK", main.drawer.drawerConnLabel.text.toString())
        assertEquals("Fix the build", DrawerSessionRowBinding.bind(sessions.getChildAt(0)).sessionTitle.text.toString())
        waitFor { main.drawer.drawerTmuxSessions.texts().contains("work · idle") }
    }

    @Test fun aKeyAddedAndAnAiSectionEditedInSettingsAreOnTheMainKeybar() {
        prefs.baseUrl = stub.url()
        prefs.savePanes(listOf(PaneState(stub.url() + "/terminal/?arg=main", type = PaneType.TERMINAL)))
        val main = settingsThenMain {
            findViewById<View>(R.id.keybarAddKey).performClick()
            save { it[0].setText("Deploy"); it[1].setText("make deploy") }
            findViewById<View>(R.id.pageKeybar).findViewWithTag<View>("aiSectionsList").row("Gemini CLI").performClick()
            save { it.single().setText("/hi | say hi") }
        }
        fun sent() = JSONArray("[" + shadowOf(main.panes.single().webView).lastEvaluatedJavascript!!
            .removePrefix("window.term && window.term.input(").removeSuffix(", true)") + "]").getString(0)

        val bar = main.findViewById<ViewGroup>(R.id.keybarScroll).getChildAt(0)
        val key = bar.all(TextView::class.java).single { it.text == "Deploy" }
        assertEquals(View.VISIBLE, key.visibility)
        key.performClick()
        assertEquals("make deploy", sent())

        main.findViewById<View>(R.id.keyAi).performClick()
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<LinearLayout>(R.id.aiCmdContainer)
        val i = list.texts().indexOf("Gemini CLI")
        assertEquals(listOf("/hi  say hi", AiCommands.builtinSections[2].title), list.texts().subList(i + 1, i + 3))
        list.getChildAt(i + 1).performClick()
        assertEquals("/hi", sent())
    }

    @Test fun aToolAddedInSettingsOpensFromTheDrawerAndAnEditedTileIsInTheAddPaneDialog() {
        prefs.baseUrl = stub.url()
        val docs = stub.url() + "/docs"
        val main = settingsThenMain {
            findViewById<View>(R.id.settingsAddTool).performClick()
            save { it[0].setText("Docs"); it[1].setText(docs) }
            findViewById<View>(R.id.pageGeneral).findViewWithTag<View>("tilesList").row("Claude").performClick()
            save { it[0].setText("Claude Code") }
        }
        main.openDrawer()
        main.drawer.drawerTools.row("Docs").performClick()
        assertEquals(docs to PaneType.URL, main.panes.single().let { it.currentUrl to it.paneType })

        main.findViewById<View>(R.id.addPaneFab).performClick()
        val d = ShadowDialog.getLatestDialog() as AddPaneDialog
        assertEquals("Claude Code", (d.findViewById<LinearLayout>(R.id.aiTileClaude).getChildAt(0) as TextView).text.toString())
    }
}
