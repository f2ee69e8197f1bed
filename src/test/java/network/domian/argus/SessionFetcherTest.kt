package network.domian.argus

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import network.domian.argus.stub.StubServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SessionFetcher's calls against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SessionFetcherTest {

    private lateinit var stub: StubServer
    private lateinit var url: String
    private val f = SessionFetcher()

    @Before fun setUp() { stub = StubServer.start(); url = stub.url() }
    @After fun tearDown() = stub.stop()

    @Test fun sessionsListAndAuth() = runBlocking {
        stub.token = "tok"
        stub.addClaude("u1", "/w/argus", "Argus")
        val ok = f.fetch("$url/argus-api/sessions", "tok")
        assertEquals(SessionFetcher.Result.OK, ok.result)
        assertEquals(listOf("u1" to "/w/argus"), ok.sessions.map { it.id to it.cwd })
        assertEquals("Argus", ok.sessions[0].title)
        assertEquals(SessionFetcher.Result.AUTH_REQUIRED, f.fetch("$url/argus-api/sessions", "wrong").result)
        assertEquals(SessionFetcher.Result.AUTH_REQUIRED, f.fetch("$url/argus-api/sessions").result)
        assertEquals(SessionFetcher.Result.ENDPOINT_NOT_FOUND, f.fetch("$url/argus-api/nothing", "tok").result)
        assertEquals(SessionFetcher.Result.ENDPOINT_NOT_FOUND, f.fetch("").result)
        // other calls fail quietly on a wrong token
        assertTrue(f.fetchTmuxSessions(url, "wrong").isEmpty())
        assertNull(f.getClip(url, "wrong", "", ""))
    }

    @Test fun tmuxSessionsWindowsAndKill() = runBlocking {
        stub.create("build", "/srv/b", null, "claude").busy = true
        stub.create("edit me", "/srv/e", "vim", null)
        val list = f.fetchTmuxSessions("$url/")
        assertEquals(listOf("build", "edit me"), list.map { it.name })
        assertTrue(list[0].busy)
        assertEquals("CLAUDE", list[0].sessionType)
        assertEquals("/srv/e", list[1].cwd)
        assertEquals(1, list[1].windows)
        // the windows of the current (last created) session
        val win = f.fetchWindows(url).single()
        assertEquals("0" to "vim", win.index to win.name)
        assertTrue(win.active)

        assertTrue(f.killSession(url, "edit me"))
        assertEquals(listOf("build"), f.fetchTmuxSessions(url).map { it.name })
        assertFalse(f.killSession(url, "edit me"))
    }

    @Test fun dirsListsTheRealFolder() = runBlocking {
        val root = Files.createTempDirectory("dirs x").toFile()
        File(root, "b sub").mkdir(); File(root, "a").mkdir(); File(root, "file.txt").writeText("x")
        val d = f.fetchDirs(url, root.path)!!
        assertEquals(root.canonicalPath, d.path)
        assertEquals(root.canonicalFile.parent, d.parent)
        assertEquals(listOf("a", "b sub"), d.dirs)
        assertNull(f.fetchDirs(url, File(root, "missing").path))
        root.deleteRecursively()
        Unit
    }

    @Test fun uploadStoresTheBytes() = runBlocking {
        val bytes = byteArrayOf(0, 1, 2, -1, 10, 13)
        val path = f.uploadFile(url, "", "", "", "shot 1.png", bytes)!!
        assertEquals("shot 1.png", File(path).name)
        assertArrayEquals(bytes, File(path).readBytes())
    }

    @Test fun clipAutoCaptureAndScrollLinesKeepWhatIsSent() = runBlocking {
        assertTrue(f.setClip(url, "", "", "", "héllo {\nworld"))
        assertEquals("héllo {\nworld", f.getClip(url, "", "", ""))
        assertTrue(f.setAutoCapture(url, "", "", "", true))
        assertEquals(true, f.getAutoCapture(url, "", "", ""))
        assertTrue(f.setAutoCapture(url, "", "", "", false))
        assertEquals(false, f.getAutoCapture(url, "", "", ""))
        assertTrue(f.setScrollLines(url, 12, "", "", ""))
        assertEquals(12, stub.scrollLines)
    }

    @Test fun qwenLaunchOpensASession() = runBlocking {
        val target = f.launchQwenCode(url, "", "", "", "qwen3-coder:30b", "/srv/q")
        val s = f.fetchTmuxSessions(url).single { it.name == target }
        assertEquals("QWEN" to "/srv/q", s.sessionType to s.cwd)
        stub.token = "tok"
        assertEquals("", f.launchQwenCode(url, "bad", "", ""))
    }
}
