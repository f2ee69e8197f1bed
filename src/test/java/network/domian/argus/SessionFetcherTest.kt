/*
 * Runs SessionFetcher's fetch, fetchWindows and killSession over HTTP against a StubServer that
 * each test starts and stops.
 */
package network.domian.argus

import kotlinx.coroutines.runBlocking
import network.domian.argus.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SessionFetcher's answers that no screen's test reaches, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SessionFetcherTest {

    private lateinit var stub: StubServer
    private lateinit var url: String
    private val f = SessionFetcher()

    @Before fun setUp() { stub = StubServer.start(); url = stub.url() }
    @After fun tearDown() = stub.stop()

    @Test fun aMissingEndpointTheCurrentSessionsWindowsAndAKillOfAnUnknownSession() = runBlocking {
        assertEquals(SessionFetcher.Result.ENDPOINT_NOT_FOUND, f.fetch("$url/argus-api/nothing").result)
        // An empty URL gives the same ENDPOINT_NOT_FOUND as an unknown path.
        assertEquals(SessionFetcher.Result.ENDPOINT_NOT_FOUND, f.fetch("").result)

        stub.create("build", "/srv/b", null, null)
        // This second session, started with vim, becomes the current one.
        stub.create("edit me", "/srv/e", "vim", null)
        // the windows of the current (last created) session
        val win = f.fetchWindows(url).single()
        // Its only window has index "0", is named after the command, and is active.
        assertEquals("0" to "vim", win.index to win.name)
        assertTrue(win.active)

        // Killing a session the stub never created returns false.
        assertFalse(f.killSession(url, "gone"))
    }
}
