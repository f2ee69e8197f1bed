/*
 * Robolectric tests that build PaneView instances inside a bare AppCompatActivity and check what
 * each pane type loads and shows, how its state round-trips, how morph persist responses are read,
 * and which sub-requests get access headers. A local HttpServer on a loopback port answers every
 * path with the test's current status and body. It records each request's path and headers in
 * seen, so a test sets status and body before a request and reads seen after it.
 */
package network.domian.argus

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PaneViewTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var server: HttpServer
    /**
     * Holds the path and the first value of each header, one entry per request, in arrival order.
     * The server's Headers class normalises each key to an initial capital followed by lower case,
     * so lookups use forms such as "X-page" and "Cf-access-client-id".
     */
    private val seen = mutableListOf<Pair<String, Map<String, String?>>>()
    /**
     * The handler reads status and body on each request, not when the server starts, so setting
     * them between calls changes only the responses that follow.
     */
    private var status = 200
    private var body = ""

    @Before fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Port 0 asks the system for a free port; base reads the chosen one back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                seen += ex.requestURI.path to ex.requestHeaders.keys.associateWith { ex.requestHeaders.getFirst(it) }
                val out = body.toByteArray()
                ex.sendResponseHeaders(status, out.size.toLong()); ex.responseBody.use { it.write(out) }
            }
            start()
        }
    }

    @After fun tearDown() = server.stop(0)

    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Every pane built here shares the same id and the same four trailing strings. The
     * access-header test looks for the first two as header values.
     */
    private fun pane(url: String, type: PaneType? = null, session: String? = null, morph: MorphState? = null) =
        PaneView(activity, 1, PaneState(url, 1f, null, type, session, morph), null, "cf-id", "cf-secret", "tu", "tp")
    private fun text(p: PaneView, id: Int) = p.findViewById<TextView>(id).text.toString()
    private fun shown(p: PaneView, id: Int) = p.findViewById<View>(id).visibility == View.VISIBLE

    @Test fun eachPaneTypeLoadsItsPage() {
        // No stored type: a code-server pane; its #argusSession enables the morph button.
        val cs = pane("https://code.test/?folder=/srv/app#argusSession=s1")
        assertEquals("https://code.test/?folder=/srv/app#argusSession=s1", shadowOf(cs.webView).lastLoadedUrl)
        assertTrue(shown(cs, R.id.paneMorph))
        // The label joins the host with the folder's last path segment: folder=/srv/app gives
        // "code.test · /app".
        assertEquals("code.test · /app", text(cs, R.id.paneUrl))

        val term = pane("https://code.test/terminal/?arg=main:2", PaneType.TERMINAL)
        assertEquals("https://code.test/terminal/?arg=main:2", shadowOf(term.webView).lastLoadedUrl)
        // The session name is the arg value up to its colon: main:2 gives "main".
        assertEquals("main", text(term, R.id.phSessionName))
        assertTrue(shown(term, R.id.terminalPaneHeader) && !shown(term, R.id.paneHeader) && shown(term, R.id.paneTmuxControls))
        // Loading a URL whose w query value is 3 updates the window badge to "[3]".
        term.loadUrl("https://code.test/terminal/?w=3")
        assertEquals("[3]", text(term, R.id.terminalBadge))

        for (t in listOf(PaneType.URL, PaneType.BROWSER, PaneType.DASHBOARD)) {
            val p = pane("https://site.test/d", t)
            assertEquals("https://site.test/d", shadowOf(p.webView).lastLoadedUrl)
            // Back and forward buttons show for URL and BROWSER panes and are hidden for
            // DASHBOARD.
            assertEquals(t != PaneType.DASHBOARD, shown(p, R.id.paneBack) && shown(p, R.id.paneForward))
        }

        // AI: the bundled page, with the endpoint and model injected, on the AI host's origin.
        val ai = shadowOf(pane("http://ai.test:11436/?argus_ai_model=m\"1", PaneType.AI).webView).lastLoadDataWithBaseURL
        // The bundled page is loaded as data, with the origin of the AI URL, port included, as its
        // base URL.
        assertEquals("http://ai.test:11436/", ai.baseUrl)
        // The endpoint is injected without a trailing slash, and the model taken from
        // argus_ai_model keeps its quote as an escaped \" inside the script string.
        assertTrue(ai.data.contains("window.ARGUS_AI_ENDPOINT=\"http://ai.test:11436\";window.ARGUS_AI_MODEL=\"m\\\"1\";</script></head>"))
        assertTrue(ai.data.contains("/api/generate"))
    }

    @Test fun toStateRoundTrip() {
        val morph = MorphState("$base/terminal/?arg=s1", "s1:1", "s1", 5L)
        val p = pane("https://code.test/?folder=/a", PaneType.CODESERVER, "s1", morph)
        val state = p.toState()
        // toState folds the separate session id into the URL as an #argusSession fragment, so
        // /?folder=/a with session s1 comes back as /?folder=/a#argusSession=s1.
        assertEquals(PaneState("https://code.test/?folder=/a#argusSession=s1", 1f, null, PaneType.CODESERVER, "s1", morph), state)
        // A pane rebuilt from that state with the shorter constructor reports the same state,
        // morph included.
        assertEquals(state, PaneView(activity, 2, state).toState())
    }

    @Test fun morphThroughPersist() = runBlocking {
        val p = pane("https://code.test/?folder=/a#argusSession=s1")
        body = """{"ttyd_url":"$base/terminal/?arg=s1","window_name":"s1:1","session_uuid":"s1","expires_at":9}"""
        // The pane only supplies the session id it parsed from the URL fragment; persistRequest is
        // called directly.
        val ok = persistRequest("$base/argus-api/persist", p.argusSessionId!!, "pane 1", "tok", "cf-id", "cf-secret")
        // A 200 carrying all four fields becomes Success, with expires_at read as a Long.
        assertEquals(MorphClient.Result.Success("$base/terminal/?arg=s1", "s1:1", "s1", 9L), ok)
        // The token is sent in a Bearer Authorization header.
        assertEquals("Bearer tok", seen.last().second["Authorization"])

        status = 409; body = """{"ttyd_url":"u","window_name":"w"}"""
        // A 409 reads ttyd_url and window_name into AlreadyMorphed.
        assertEquals(MorphClient.Result.AlreadyMorphed("u", "w"), persistRequest("$base/p", "s1", "l", "", "", ""))
        status = 500; body = "boom"
        // Other statuses become Error, built from the status and the raw body.
        assertEquals(MorphClient.Result.Error("HTTP 500: boom"), persistRequest("$base/p", "s1", "l", "", "", ""))
        status = 200; body = "{}"
        // A 200 whose JSON lacks the fields is still an Error.
        assertTrue(persistRequest("$base/p", "s1", "l", "", "", "") is MorphClient.Result.Error)
    }

    @Test fun accessHeadersOnlyForThePaneHostOutsideTerminal() {
        val wv = pane("$base/?folder=/a").webView
        // Calls the pane's WebViewClient directly with a minimal main-frame GET request that
        // carries one page header.
        fun get(url: String) = wv.webViewClient.shouldInterceptRequest(wv, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf("X-Page" to "1")
        })
        // A request to the pane's own host is fetched by the client itself and returned with the
        // server's status.
        val res = get("$base/static/app.js")!!
        assertEquals(200, res.statusCode)
        val h = seen.single().second
        assertEquals("cf-id", h["Cf-access-client-id"])
        assertEquals("cf-secret", h["Cf-access-client-secret"])
        // A Basic Authorization header is added alongside the two access-client headers. The
        // page's own X-Page header is passed through.
        assertEquals("Basic dHU6dHA=", h["Authorization"])
        assertEquals("1", h["X-page"])
        // Requests under /terminal/ and requests to other hosts return null, which leaves the
        // WebView to load them itself. Neither reaches the server, so seen still holds one
        // request.
        assertNull(get("$base/terminal/ws"))
        assertNull(get("http://other.test/x"))
        assertEquals(1, seen.size)
    }

    @Test fun badges() {
        val t = pane("https://code.test/terminal/?arg=main", PaneType.TERMINAL)
        t.paneIndex = 1; t.siblingCount = 3
        // paneIndex is zero-based and shown one-based: index 1 among 3 siblings shows "2" and
        // "2/3".
        assertEquals("2", text(t, R.id.phPaneNum))
        assertEquals("2/3", text(t, R.id.phSiblingBadge))
        t.setLiveBusy(true)
        assertEquals("LIVE", text(t, R.id.phLiveLabel))
        // LIVE is drawn in the green theme colour.
        assertEquals(activity.getColor(R.color.argus_green), t.findViewById<TextView>(R.id.phLiveLabel).currentTextColor)
        t.setLiveBusy(false)
        assertEquals("IDLE", text(t, R.id.phLiveLabel))

        val u = pane("https://site.test/?folder=/srv/web", PaneType.URL)
        u.setLiveBusy(true) // terminal panes only
        // On a non-terminal pane the status badge sets the label: DISCONNECTED shows DEAD, and the
        // overlay bar appears.
        u.updateStatusBadge(PaneView.SessionState.DISCONNECTED)
        assertEquals("DEAD", text(u, R.id.nhLiveLabel))
        assertTrue(shown(u, R.id.argusOverlayBar))
        // The overlay label joins argus, the host and the folder's last segment without its slash,
        // so /srv/web gives "web".
        assertEquals("argus · site.test · web", text(u, R.id.overlayLabel))
    }
}
