/*
 * Robolectric tests of SettingsActivity against a StubServer that expects the token secret, with
 * results read back through a separate AppPrefs on the same application. They cover saving
 * connection fields when the screen is left, the server token check, settings that reach the
 * server, and theme recreation. They also cover reset to first run, page navigation, and the
 * editors for keys, tools, tiles, AI sections, the mic shortcut and saved layouts. Dialog edits go
 * through dialog() and press(), which idle the main looper so clicks and dismissals land before
 * prefs are read; network results are awaited with waitFor.
 */
package network.domian.argus

import android.app.AlertDialog
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import network.domian.argus.databinding.RowLayoutSettingBinding
import network.domian.argus.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private lateinit var prefs: AppPrefs
    private lateinit var stub: StubServer
    private val base get() = stub.url()

    @Before fun setUp() {
        // Tests set preconditions through this instance before launch and read the activity's
        // writes through it afterwards.
        prefs = AppPrefs(RuntimeEnvironment.getApplication())
        // The stub is given the token secret; the token check below shows that another token is
        // refused.
        stub = StubServer.start().apply { token = "secret" }
    }

    @After fun tearDown() = stub.stop()

    private fun launch() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls cond every 20 ms and idles the main looper between checks. It fails after 5 s, putting
     * what()'s value, such as the badge text, in the message.
     */
    private fun waitFor(what: () -> Any? = { "" }, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: " + what() }
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first collection of this view and all its descendants of type c, parents before
     * children, so EditTexts come back in layout order and edits[0] is the first field.
     */
    private fun <T : View> View.all(c: Class<T>): List<T> = listOfNotNull(if (c.isInstance(this)) c.cast(this) else null) +
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(c) } else emptyList()

    private fun dialog(): Pair<AlertDialog, List<EditText>> {
        idle() // show listeners and button clicks are delivered through the main looper
        // Returns the newest AlertDialog together with every EditText in its window, in tree
        // order.
        return ShadowAlertDialog.getLatestAlertDialog().let { it to it.window!!.decorView.all(EditText::class.java) }
    }

    /**
     * Idles after the click so the button's handler has run, including any refusal that keeps the
     * dialog open.
     */
    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); idle() }

    /**
     * Returns the first TextView under this layout whose text begins with prefix. It throws if
     * there is none, so a call also asserts that the row exists.
     */
    private fun LinearLayout.row(prefix: String) = all(TextView::class.java).first { it.text.startsWith(prefix) }

    @Test fun connectionFieldsSaveOnLeaveAndTheTokenTestAsksTheServer() {
        val c = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        c.get().findViewById<EditText>(R.id.settingsBaseUrl).setText(base)
        c.get().findViewById<EditText>(R.id.settingsSessionsToken).setText("secret")
        // Leaving the screen through pause, stop and destroy stores the typed fields in prefs.
        c.pause().stop().destroy()
        assertEquals(base, prefs.baseUrl)
        assertEquals("secret", prefs.sessionsApiToken)
        // the sessions field still showed the address derived from the old base, so it stays derived
        assertEquals("$base/argus-api/sessions", prefs.sessionsEndpoint)

        val a = launch()
        val badge = a.findViewById<TextView>(R.id.settingsTokenBadge)
        a.findViewById<View>(R.id.settingsTokenTest).performClick()
        // The token check runs asynchronously; a badge beginning with Works means the stub
        // accepted secret.
        waitFor({ badge.text }) { badge.text.startsWith("Works") }
        a.findViewById<EditText>(R.id.settingsSessionsToken).setText("wrong")
        a.findViewById<View>(R.id.settingsTokenTest).performClick()
        // The same check with a wrong token ends on Token refused.
        waitFor { badge.text == "Token refused" }
    }

    @Test fun testingANewBaseThenLeavingKeepsTheDerivedAddresses() {
        val c = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        c.get().findViewById<EditText>(R.id.settingsBaseUrl).setText(base)
        c.get().findViewById<EditText>(R.id.settingsSessionsToken).setText("secret")
        c.get().findViewById<View>(R.id.settingsTokenTest).performClick()
        val badge = c.get().findViewById<TextView>(R.id.settingsTokenBadge)
        waitFor({ badge.text }) { badge.text.startsWith("Works") }
        c.pause().stop().destroy()
        // After a successful check of the new base, leaving stores both endpoints derived from it,
        // /argus-api/sessions and /terminal/.
        assertEquals("$base/argus-api/sessions" to "$base/terminal/", prefs.sessionsEndpoint to prefs.terminalEndpoint)
    }

    @Test fun settingsReopenAfterAPinnedFabWroteTheSharedHiddenKey() {
        prefs.shotFabX = 0.3f
        // With a value already stored in shotFabX, the screen opens, hides the mic silence row and
        // leaves that value unchanged.
        assertEquals(View.GONE, launch().findViewById<View>(R.id.settingsMicSilence).visibility)
        assertEquals(0.3f, prefs.shotFabX)
    }

    @Test fun aScrollStepChangeAndNoteCaptureReachTheServer() {
        prefs.baseUrl = base
        prefs.sessionsApiToken = "secret"
        val a = launch()
        val bar = a.findViewById<SeekBar>(R.id.termScrollLinesSlider)
        // a tap at the far end of the bar, as a finger would lift there
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // An x of 10 000 lies past the bar's end, so the down and up set the bar to its
            // maximum. That is 50 lines here, both saved and sent to the stub.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10_000f, 5f, 0))
        waitFor { stub.scrollLines == 50 }
        assertEquals(50, prefs.termScrollLines)
        // The auto capture control is found by tag on the data page; one click reaches both the
        // stub and prefs.
        a.findViewById<View>(R.id.pageData).findViewWithTag<View>("scratchAutoCapture").performClick()
        waitFor { stub.autoCapture }
        assertTrue(prefs.scratchAutoCapture)
    }

    @Test fun choosingAThemeModeRecreatesTheScreenInIt() {
        val c = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val a = c.get()
        // Child 1 of the theme list is the light mode.
        a.findViewById<LinearLayout>(R.id.settingsThemeList).getChildAt(1).performClick()
        assertEquals("light", prefs.themeMode)
        idle()
        // After idling, the controller holds a new activity instance, so choosing the mode
        // recreated the screen.
        val b = c.get()
        assertNotSame(a, b)
        val bg = android.util.TypedValue().also { b.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }
        // The new instance's theme resolves colorBackground to the light background colour.
        assertEquals(b.getColor(R.color.argus_light_bg), bg.data)
    }

    @Test fun resetSetupClearsThePrefsAndOpensFirstRun() {
        prefs.firstRunComplete = true
        prefs.baseUrl = "https://kept.example"
        val c = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val a = c.get()
        a.findViewById<View>(R.id.settingsResetSetup).performClick()
        // Confirms the reset dialog.
        dialog().first.press(AlertDialog.BUTTON_POSITIVE)
        c.pause().stop()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FirstRunActivity::class.java.name, next.component?.className)
        assertTrue(a.isFinishing)
        assertFalse(prefs.firstRunComplete)
        assertEquals(AppPrefs.DEFAULT_BASE_URL, prefs.baseUrl)
        // Reset starts FirstRunActivity and finishes settings. firstRunComplete is false and
        // baseUrl is back at its default, so FirstRunActivity launched from that intent stays
        // open.
        assertFalse(Robolectric.buildActivity(FirstRunActivity::class.java, next).setup().get().isFinishing)
    }

    @Test fun theNavScrollsToItsPage() {
        val a = launch()
        val page = a.findViewById<View>(R.id.pageClock)
        a.findViewById<View>(R.id.navClock).performClick()
        // A page top above zero makes the scroll check meaningful: the nav click scrolls the view
        // so the page starts at its top.
        assertTrue(page.top > 0)
        assertEquals(page.top, a.findViewById<ScrollView>(R.id.settingsScrollView).scrollY)
    }

    @Test fun theKeyEditorAddsACustomKeyAndRefusesAnEmptyLabel() {
        val a = launch()
        a.findViewById<View>(R.id.keybarAddKey).performClick()
        val (d, edits) = dialog()
        d.press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(d.isShowing)
        assertNotNull(edits[0].error)
        // With an empty label, the positive button leaves the dialog open, sets an error on the
        // first field and saves no key.
        assertTrue(prefs.keybarCustomKeys.isEmpty())
        edits[0].setText("Deploy")
        edits[1].setText("make deploy")
        d.press(AlertDialog.BUTTON_POSITIVE)
        assertFalse(d.isShowing)
        val key = prefs.keybarCustomKeys.single()
        assertEquals("Deploy" to "make deploy", key.label to key.text)
        // The new custom key is appended to the key order and enabled, and a row for it appears in
        // the keys list.
        assertEquals(key.id, prefs.keybarOrder.last())
        assertTrue(key.id in prefs.keybarEnabledKeys)
        a.findViewById<LinearLayout>(R.id.keybarKeysContainer).row("Deploy")
    }

    @Test fun toolsTilesAndAiSectionsAreEdited() {
        val a = launch()
        val tools = a.findViewById<LinearLayout>(R.id.settingsToolsList)
        val count = prefs.loadTools().size
        a.findViewById<View>(R.id.settingsAddTool).performClick()
        dialog().first.press(AlertDialog.BUTTON_POSITIVE)
        // A tool without a name is refused.
        assertEquals(count, prefs.loadTools().size) // no name: refused
        a.findViewById<View>(R.id.settingsAddTool).performClick()
        dialog().let { (d, e) -> e[0].setText("Docs"); e[1].setText("https://docs.example"); d.press(AlertDialog.BUTTON_POSITIVE) }
        val id = prefs.loadTools().single { it.name == "Docs" }.id
        tools.row("Docs").performClick()
        dialog().let { (d, e) -> e[0].setText("Manuals"); d.press(AlertDialog.BUTTON_POSITIVE) }
        // Only the name is edited; the URL and the id stay the same.
        assertEquals("Manuals" to "https://docs.example", prefs.loadTools().single { it.id == id }.let { it.name to it.url })
        tools.row("Manuals").performClick()
        dialog().first.press(AlertDialog.BUTTON_NEUTRAL)
        // The neutral button deletes the tool.
        assertTrue(prefs.loadTools().none { it.id == id })

        val general = a.findViewById<View>(R.id.pageGeneral)
        // The tiles list is found by tag on the general page. Renaming the Claude tile changes the
        // label that AddPaneDialog shows on that tile.
        general.findViewWithTag<LinearLayout>("tilesList").row("Claude").performClick()
        dialog().let { (d, e) -> e[0].setText("Claude Code"); d.press(AlertDialog.BUTTON_POSITIVE) }
        // the edited tile is what the add-pane dialog shows
        val add = AddPaneDialog(a, prefs) { _, _, _, _ -> }.apply { show() }
        assertEquals("Claude Code", (add.findViewById<LinearLayout>(R.id.aiTileClaude).getChildAt(0) as TextView).text.toString())

        val sections = a.findViewById<View>(R.id.pageKeybar).findViewWithTag<LinearLayout>("aiSectionsList")
        sections.row("Gemini CLI").performClick()
        dialog().let { (d, e) ->
            e.single().setText("/hi | say hi\n\n/bye")
            // Each line is a command with an optional description after a pipe. The preview shows
            // "/hi  say hi" without the pipe, and the blank line yields no row.
            assertNotNull(d.window!!.decorView.all(TextView::class.java).firstOrNull { it.text == "/hi  say hi" })
            d.press(AlertDialog.BUTTON_POSITIVE)
        }
        val gemini = { prefs.loadAiSections().single { it.id == "gemini" }.commands }
        // The saved rows are /hi with say hi and /bye with an empty description.
        assertEquals(listOf(AiCommands.CmdRow("/hi", "say hi"), AiCommands.CmdRow("/bye", "")), gemini())
        sections.row("Gemini CLI").performClick()
        dialog().first.press(AlertDialog.BUTTON_NEUTRAL)
        // The neutral button restores the section's built-in commands, here builtinSections[1] for
        // gemini.
        assertEquals(AiCommands.builtinSections[1].commands, gemini())
    }

    @Test fun aRecordedShortcutIsSavedAndADeletedLayoutIsGone() {
        prefs.addLayout(AppPrefs.LayoutPreset("Two panes", listOf(PaneState("https://a.example"), PaneState("https://b.example"))))
        prefs.addLayout(AppPrefs.LayoutPreset("One pane", listOf(PaneState("https://a.example"))))
        val a = launch()
        a.findViewById<View>(R.id.settingsMicShortcut).performClick()
        val rec = ShadowDialog.getLatestDialog() as ShortcutRecorderDialog
        // Ctrl+K is pressed, with both the Ctrl and left-Ctrl meta flags set on the event.
        rec.onKeyDown(KeyEvent.KEYCODE_K, KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_K, 0,
            KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON))
        // the keys are released, the key first, before Save: the shortcut keeps its key and its modifier
        rec.onKeyUp(KeyEvent.KEYCODE_K, KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_K, 0,
            KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON))
        rec.onKeyUp(KeyEvent.KEYCODE_CTRL_LEFT, KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CTRL_LEFT, 0, 0))
        // Save stores the key code and the full meta state, both Ctrl flags included.
        rec.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(KeyEvent.KEYCODE_K, prefs.micShortcutKeyCode)
        assertEquals(KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON, prefs.micShortcutModifiers)
        // The label shows the modifier first.
        assertTrue(a.findViewById<TextView>(R.id.settingsMicShortcutLabel).text.startsWith("Ctrl + "))

        val list = a.findViewById<LinearLayout>(R.id.settingsLayoutsList)
        // Binding the first row gives access to its name and delete button. Deleting removes that
        // preset from prefs and its row from the list.
        val row = RowLayoutSettingBinding.bind(list.getChildAt(0))
        val name = row.rowName.text.toString()
        row.rowDelete.performClick()
        assertEquals(1, prefs.loadLayouts().size)
        assertTrue(prefs.loadLayouts().none { it.name == name })
        assertEquals(1, list.childCount)
    }
}
