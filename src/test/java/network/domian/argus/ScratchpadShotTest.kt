/*
 * Robolectric tests of the main activity's scratchpad sheet and screenshot FAB, run against the
 * stub server, whose address the tests set in the activity's base URL or point away from. The
 * scratchpad test follows the sheet's status line through a server sync, a send, a 3 s re-poll,
 * the auto-capture toggle and an unreachable base URL. The screenshot test walks the FAB's flow
 * states through capture, markup, upload into the active terminal pane, an abandoned upload and a
 * discard, then drags the FAB to pin it and recalls it. The helpers drive views with raw touch
 * events and idle the main looper so posted work runs.
 */
package network.domian.argus

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import network.domian.argus.ScreenshotFab.FlowState
import network.domian.argus.ScreenshotFab.PlacementState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ScratchpadShotTest : AppHostTest() {

    /**
     * Shadow of the main looper; idling it runs the callbacks and delayed posts that views queue
     * on the UI thread.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** [waitFor], with [cond] read under the stub's lock. */
    private fun until(cond: () -> Boolean) = waitFor { synchronized(stub) { cond() } }

    /**
     * Down time and event time are both 0 and there is no meta state. The event goes through
     * dispatchTouchEvent, so the view's own touch handling sees it, including long-press timing.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    /**
     * Idles after the up so that the click, and any state change it posts, has run before the test
     * asserts.
     */
    private fun tap(v: View) { touch(v, MotionEvent.ACTION_DOWN, 5f, 5f); touch(v, MotionEvent.ACTION_UP, 5f, 5f); looper.idle() }
    /**
     * Searches the activity window's decor view by visible text or, with
     * FIND_VIEWS_WITH_CONTENT_DESCRIPTION, by content description, and returns the first match or
     * null.
     */
    private fun find(main: MainActivity, text: String, flag: Int = View.FIND_VIEWS_WITH_TEXT): View? =
        ArrayList<View>().also { main.window.decorView.findViewsWithText(it, text, flag) }.firstOrNull()

    /** [v]'s position after a layout pass, which must lie within its parent. */
    private fun onScreen(v: View): Pair<Float, Float> {
        // Idling first lets a pending layout pass place v before its bounds are read.
        looper.idle()
        val p = v.parent as View
        assertTrue(v.x >= 0 && v.y >= 0 && v.x + v.width <= p.width && v.y + v.height <= p.height)
        return v.x to v.y
    }

    @Test fun scratchpadSyncsWithTheServerClip() {
        stub.clip = "from server"
        val main = main()
        main.showScratchpad()
        val sheet = main.activeScratchSheet!!
        val text = sheet.findViewById<EditText>(R.id.scratchText)
        val status = sheet.findViewById<TextView>(R.id.scratchStatus)
        // The sheet fetches the server clip when shown and reports synced once it has filled the
        // box.
        until { status.text == "synced" }
        assertEquals("from server", text.text.toString())

        text.setText("edited")
        sheet.findViewById<Button>(R.id.scratchSend).performClick()
        // Send puts the edited text on the server and reports it with a tick.
        until { status.text == "sent ✓" }
        assertEquals("edited", stub.clip)

        // the ticker re-polls every 3 s and takes the server's change while nothing is unsent
        stub.clip = "from poll"
        // Advancing the looper clock 3 s fires the next poll, which replaces the box text because
        // nothing is unsent.
        looper.idleFor(Duration.ofSeconds(3))
        until { text.text.toString() == "from poll" }

        // Toggling auto capture reaches the stub and is also stored in prefs.
        sheet.findViewById<CheckBox>(R.id.scratchAutoCapture).performClick()
        until { stub.autoCapture }
        assertTrue(main.prefs.scratchAutoCapture)

        // a closed port: offline, and the box keeps its text
        main.prefs.baseUrl = "http://127.0.0.1:" + ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        // The port came from a socket that was bound and then closed, so nothing listens there and
        // the refresh fails. The status shows offline and the box keeps the text it had.
        sheet.findViewById<Button>(R.id.scratchRefresh).performClick()
        until { status.text == "offline" }
        assertEquals("from poll", text.text.toString())

        // Dismissing the sheet clears the activity's reference to it.
        sheet.dismiss(); looper.idle()
        assertNull(main.activeScratchSheet)
    }

    @Test fun aRotationKeepsAPinnedFabOnScreen() {
        prefs.shotFabPinned = true
        prefs.shotFabX = 0.9f
        // Stored fractions of 0.9 put the pinned FAB near the far corner, where a change in the
        // parent's shape is most likely to push it out of bounds.
        prefs.shotFabY = 0.9f
        val fab = main().screenshotFab.fab
        onScreen(fab)
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        // The same fab reference is checked after the landscape change.
        onScreen(fab)
    }

    /**
     * NATIVE graphics make the captured and drawn bitmaps hold real pixels, which the colour check
     * on the uploaded PNG depends on.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun screenshotIsMarkedUpUploadedAndItsPathTypedIntoTheActivePane() {
        val main = main()
        val pane = main.addPane(PaneState(stub.url() + "/terminal/?arg=main", type = PaneType.TERMINAL))!!
        val shot = main.screenshotFab
        shot.onClusterExpand(1f, false)
        looper.idle()

        // tap: PixelCopy of the window, then the markup overlay; a red stroke, then Done
        tap(shot.fab)
        // Capture completes asynchronously, so the test polls until the markup overlay's Done
        // button exists.
        until { find(main, "Done") != null }
        assertEquals(FlowState.CAPTURED, shot.flowState)
        // The drawing board is the first child of the Done button's grandparent.
        val board = (find(main, "Done")!!.parent.parent as ViewGroup).getChildAt(0)
        // A stroke from (40,60) to (120,60) passes through (80,60), the pixel checked in the
        // uploaded file.
        touch(board, MotionEvent.ACTION_DOWN, 40f, 60f); touch(board, MotionEvent.ACTION_MOVE, 120f, 60f)
        touch(board, MotionEvent.ACTION_UP, 120f, 60f)
        find(main, "Done")!!.performClick()
        // Done moves the flow to SEND and removes the overlay; the next tap uploads.
        assertEquals(FlowState.SEND, shot.flowState)
        assertNull(find(main, "Done"))

        // send: the stub stores the PNG with the stroke, and its path is typed into the terminal pane
        tap(shot.fab)
        // READY returns only after the stub has stored the upload.
        until { stub.uploadsDir.list()!!.isNotEmpty() && shot.flowState == FlowState.READY }
        val file = stub.uploadsDir.listFiles()!!.single()
        assertTrue(file.name.matches(Regex("argus-shot-\\d+\\.png")))
        assertEquals(Color.RED, file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.getPixel(80, 60))
        // The stored file's absolute path, quoted by JSONObject.quote, is passed to
        // window.term.input in the terminal pane.
        assertEquals("window.term && window.term.input(${JSONObject.quote(file.absolutePath)}, true)",
            shadowOf(pane.webView).lastEvaluatedJavascript)

        // while an upload runs a second tap starts none, and a discard drops it: its late answer leaves a new capture alone
        tap(shot.fab)
        until { find(main, "Done") != null }
        find(main, "Done")!!.performClick()
        // This listening socket accepts connections but never answers on its own, so it holds an
        // upload open. The 20 ms timeout keeps each accept short, letting accept() idle the looper
        // between tries.
        val slow = ServerSocket(0, 5, InetAddress.getLoopbackAddress()).apply { soTimeout = 20 }
        fun accept(ms: Long): Socket? {
            val end = System.currentTimeMillis() + ms
            // runCatching swallows each try's timeout. The first connection made within ms is
            // returned, and null if none arrives.
            while (System.currentTimeMillis() < end) { looper.idle(); runCatching { slow.accept() }.getOrNull()?.let { return it } }
            return null
        }
        main.prefs.baseUrl = "http://127.0.0.1:" + slow.localPort
        tap(shot.fab)
        // The upload connects within 10 s and stays pending.
        val upload = accept(10_000)!!
        tap(shot.fab)
        // A second tap while the upload runs opens no connection within 1 s.
        assertNull(accept(1_000))
        val companion = find(main, "Discard screenshot", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)!!
        // The companion button, found by its content description, discards the pending capture.
        companion.performClick()
        tap(shot.fab)
        until { find(main, "Cancel") != null }
        val late = """{"ok":true,"path":"/late"}"""
        // The abandoned upload now gets a 200 with a path. The looper is idled for about 500 ms so
        // its handler runs before the capture state is checked.
        upload.getOutputStream().apply { write("HTTP/1.1 200 OK\r\nContent-Length: ${late.length}\r\n\r\n$late".toByteArray()); flush() }
        repeat(25) { looper.idle(); Thread.sleep(20) }
        upload.close(); slow.close()
        // Later steps talk to the stub again.
        main.prefs.baseUrl = stub.url()

        // a dismissed markup keeps the capture, with the reset companion in the slot beside the FAB's
        find(main, "Cancel")!!.performClick()
        // Cancel dismisses the markup but leaves the new capture in CAPTURED, so the late answer
        // did not touch it.
        assertEquals(FlowState.CAPTURED, shot.flowState)
        looper.idle()
        // Recorded so the companion's position can be compared after the ghost-slot recall.
        val companionSlot = companion.x to companion.y

        // long-press drag pins the FAB where it was dropped, with the companion beside it, also once restored;
        // the ghost slot recalls both to their slots, and the companion discards the capture
        val slot = shot.fab.x to shot.fab.y
        touch(shot.fab, MotionEvent.ACTION_DOWN, 5f, 5f)
        // Holding for dragActivationMs turns the press into a drag before the move.
        looper.idleFor(Duration.ofMillis(main.prefs.dragActivationMs))
        touch(shot.fab, MotionEvent.ACTION_MOVE, 305f, 45f)
        val dropped = shot.fab.x to shot.fab.y
        touch(shot.fab, MotionEvent.ACTION_UP, 305f, 45f)
        // Dropping pins the FAB where the move left it and records the pin in prefs.
        assertEquals(PlacementState.PINNED, shot.placementState)
        assertTrue(main.prefs.shotFabPinned)
        assertEquals(dropped, onScreen(shot.fab))
        assertEquals(shot.fab.y, companion.y, 1f)
        // The companion sits on the FAB's row and lies within one FAB width plus 8 dp of it
        // horizontally.
        assertTrue(Math.abs(companion.x - shot.fab.x) <= shot.fab.width + 8 * shot.fab.resources.displayMetrics.density)
        val restored = main().screenshotFab.fab
        // A second main() lays its FAB out from prefs: x equals shotFabX times the parent width
        // minus 40 dp.
        assertEquals(main.prefs.shotFabX * ((restored.parent as View).width - 40 * restored.resources.displayMetrics.density), onScreen(restored).first, 1f)
        shot.ghostSlot.performClick()
        // 300 ms of looper time lets the recall finish before positions are compared.
        looper.idleFor(Duration.ofMillis(300))
        assertEquals(PlacementState.IN_SLOT, shot.placementState)
        assertEquals(slot, shot.fab.x to shot.fab.y)
        assertEquals(companionSlot, companion.x to companion.y)
        companion.performClick()
        assertEquals(FlowState.READY, shot.flowState)
        // The companion discards the capture and returns to READY without uploading, so the
        // uploads folder still holds only the first file.
        assertEquals(1, stub.uploadsDir.list()!!.size)
    }
}
