/*
 * Tests the first-run screen on its own activity, reading prefs back through a fresh AppPrefs over
 * the same application so that what the screen saved is visible. Each test fills or blanks the
 * form fields, then presses Start or Skip. It then checks the saved server, top directory, panes
 * and completion flag, and that the screen handed over to MainActivity and finished.
 */
package network.domian.argus

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstRunActivityTest {

    private lateinit var prefs: AppPrefs

    @Before fun setUp() { prefs = AppPrefs(RuntimeEnvironment.getApplication()) }

    private fun launch() = Robolectric.buildActivity(FirstRunActivity::class.java).setup().get()

    /**
     * True only when the next started activity is MainActivity and this screen is finishing;
     * nextStartedActivity consumes the intent, so a second call on the same activity sees null.
     */
    private fun startedMain(a: FirstRunActivity): Boolean {
        val next: Intent? = shadowOf(a).nextStartedActivity
        return next?.component?.className == MainActivity::class.java.name && a.isFinishing
    }

    @Test fun startSavesTheTypedServerDirAndFolder() {
        val a = launch()
        a.findViewById<EditText>(R.id.firstRunBaseUrl).setText("code.test.example/")
        a.findViewById<EditText>(R.id.firstRunTopDir).setText("/srv/work")
        a.findViewById<EditText>(R.id.firstRunFolder).setText("proj")
        a.findViewById<Button>(R.id.firstRunStart).performClick()
        // The input "code.test.example/" gains an https scheme and loses its trailing slash, and
        // the folder "proj" is joined under "/srv/work" into the single saved pane URL.
        assertEquals("https://code.test.example", prefs.baseUrl)
        assertEquals("/srv/work", prefs.topLevelDir)
        assertEquals(listOf("https://code.test.example/?folder=/srv/work/proj"), prefs.loadPanes().map { it.url })
        assertTrue(prefs.firstRunComplete)
        assertTrue(startedMain(a))
    }

    @Test fun blankFieldsTakeTheDefaultsAndSkipSavesNoPanes() {
        val a = launch()
        a.findViewById<EditText>(R.id.firstRunBaseUrl).setText("")
        a.findViewById<EditText>(R.id.firstRunTopDir).setText("")
        a.findViewById<Button>(R.id.firstRunStart).performClick()
        assertEquals("https://code.example", prefs.baseUrl)
        assertEquals("/home/user", prefs.topLevelDir)
        assertTrue(prefs.loadPanes().isEmpty())

        // Resetting the flag and planting a pane lets the second launch show the form again and
        // proves that Skip clears panes already saved.
        prefs.firstRunComplete = false
        prefs.savePanes(listOf(PaneState("https://x.example")))
        val b = launch()
        b.findViewById<TextView>(R.id.firstRunSkip).performClick()
        assertTrue(prefs.loadPanes().isEmpty())
        assertTrue(prefs.firstRunComplete)
        assertTrue(startedMain(b))

        // a later launch goes straight on to the main screen
        assertTrue(startedMain(launch()))
    }
}
