/*
 * Hosts a local HTML dashboard inside a WebView and keeps it current by building JavaScript from
 * native data. Stats, AI usage, fleet data and session lists become JSON or quoted strings, are
 * spliced into script text and passed to evaluateJavascript. A main-looper Handler fires a
 * sessions-history fetch every 30 seconds; the fetch runs on a worker thread and posts its parsed
 * result back to the UI thread. The page calls back through the AndroidDash bridge, and each
 * bridge method posts to the UI thread before it calls the optional Callbacks. Session rows are
 * split into active, recent and older lists in Kotlin, then regrouped by type and star state in
 * the page script.
 */
package network.domian.argus

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

// WebView-based dashboard: dashboard.html is loaded from assets once and native code
// pushes data into it via evaluateJavascript().
class DashboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    // Native hooks for actions triggered from inside the dashboard page.
    interface Callbacks {
        /**
         * Only onQuickActionAddPane and onOpenSession lack default bodies, so an implementer must
         * override just those two; the other three do nothing unless overridden.
         */
        fun onFleetControl(device: String, action: String, model: String) {}
        fun onQuickActionAddPane(path: String)
        fun onOpenSession(sessionName: String)
        fun onOpenInspector(url: String) {}
        fun onSetDashPollMs(ms: Int) {}
    }

    /**
     * When null, every bridge event is silently dropped; it is read inside post blocks, so it is
     * checked on the UI thread at delivery time rather than when the page made the call.
     */
    var callbacks: Callbacks? = null
    /**
     * Bound to the main looper, so the poll runnable itself runs on the UI thread; only the
     * network work inside fetchSessionRegistry leaves it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so stopRegistryPolling can remove the pending tick; it is replaced each time
     * startRegistryPolling runs.
     */
    private var registryPollRunnable: Runnable? = null

    init {
        settings.javaScriptEnabled = true
        // DOM storage must be on for the session list script, which keeps the starred-session
        // names in localStorage.
        settings.domStorageEnabled = true
        // With LOAD_NO_CACHE, a reload after a renderer crash fetches the page again instead of
        // reusing a cached copy.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webChromeClient = WebChromeClient()
        webViewClient = object : WebViewClient() {
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                // Renderer crashed/killed -- WebView is dead. Reload fresh so the app recovers in-place.
                try { loadUrl("file:///android_asset/dashboard.html") } catch (_: Exception) {}
                return true  // true = handled, don't kill the hosting app
            }
            override fun onPageFinished(view: WebView, url: String) {
                injectAccentTheme()
            }
        }
        setBackgroundColor(0xFF0A0A0A.toInt())
        // Only methods marked @JavascriptInterface are reachable from the page as
        // window.AndroidDash.*. Those calls arrive on a WebView background thread, which is why
        // each bridge method posts before touching callbacks.
        addJavascriptInterface(this, "AndroidDash")
        loadUrl("file:///android_asset/dashboard.html")
        // The first fetch fires 3 s after construction, after the page load has started; the
        // injected script checks that updateSessionRegistry exists, so a result that arrives
        // before the page is ready does nothing.
        startRegistryPolling()
    }

    // Re-injects the accent CSS whenever the page finishes loading.
    private fun injectAccentTheme() {
        // The accent preference is read again on every page load, so a changed accent takes effect
        // on the next load or renderer recovery.
        val js = DashboardAccent.js(AppPrefs(context).accentKit)
        // Posted so the script runs after the onPageFinished callback has returned, not inside it.
        post { evaluateJavascript(js, null) }
    }

    private fun startRegistryPolling() {
        registryPollRunnable = object : Runnable {
            override fun run() {
                fetchSessionRegistry()
                // The tick schedules its successor only when it runs, giving fetches at 3 s, 33 s,
                // 63 s and so on; the delay counts from thread start, not from fetch completion.
                handler.postDelayed(this, 30_000L)
            }
        }
        handler.postDelayed(registryPollRunnable!!, 3_000L)
    }

    fun stopRegistryPolling() {
        // Removing the pending tick ends the chain, because only a running tick reschedules; a
        // fetch thread that has already started still finishes and may post its result.
        registryPollRunnable?.let { handler.removeCallbacks(it) }
    }

    private fun fetchSessionRegistry() {
        // A new thread per tick keeps the HTTP call off the main thread, where Android throws
        // NetworkOnMainThreadException.
        Thread {
            try {
                // Base URL and token are read on each tick, so changes to the preferences apply
                // from the next poll on.
                val prefs = AppPrefs(context)
                val baseUrl = prefs.apiBaseUrl.trimEnd(*charArrayOf())
                val token = prefs.sessionsApiToken
                val url = URL("$baseUrl/argus-api/sessions/history")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    setRequestProperty("Authorization", "Bearer $token")
                    connectTimeout = 4000
                    readTimeout = 4000
                }
                // The finally block disconnects even when reading fails; a non-2xx status makes
                // HttpURLConnection.getInputStream throw, which lands in the catch below.
                val body = try { conn.inputStream.bufferedReader().readText() } finally { conn.disconnect() }
                // An unparseable body makes the thread return without touching the page, so the
                // page keeps its previous registry.
                val literal = toJsonLiteral(body) ?: return@Thread
                // evaluateJavascript must run on the UI thread, so the result is posted back from
                // the worker.
                post {
                    evaluateJavascript(
                        "if(typeof updateSessionRegistry==='function')updateSessionRegistry($literal)",
                        null
                    )
                }
            } catch (e: Exception) {
                // A failure is only logged; the next tick was already scheduled by the runnable,
                // so polling continues.
                android.util.Log.w("DashboardView", "session registry fetch failed: ${e.message}")
            }
        }.start()
    }

    /**
     * Public push path for registry JSON. Unlike the polling path it does not post, so callers
     * need to be on the main thread.
     */
    fun updateSessionRegistry(json: String) {
        val literal = toJsonLiteral(json) ?: return
        evaluateJavascript("if(typeof updateSessionRegistry==='function')updateSessionRegistry($literal)", null)
    }

    // Parses JSON text and re-serialises it so only a JSON value is placed into the script.
    private fun toJsonLiteral(text: String): String? = try {
        // nextValue reads the first JSON value in the text. For example, [1,2] gives back [1,2],
        // and "abc" gives a string that JSONObject.quote wraps again in quotes and escapes.
        // JSONObject.NULL falls to the else branch and becomes null.
        when (val v = JSONTokener(text).nextValue()) {
            is JSONObject, is JSONArray, is Number, is Boolean -> v.toString()
            is String -> JSONObject.quote(v)
            else -> "null"
        }
    } catch (_: Exception) {
        // A null result tells both callers to skip the script entirely rather than inject partial
        // text.
        null
    }

    /**
     * Integer and float values are written straight into the script, while loadAvg goes through
     * JSONObject.quote because it is free text. Arc offset, traced: cpuPct 25 gives 163.4 − 40.85
     * = 122.55; cpuPct 100 gives 0 and cpuPct 0 gives 163.4.
     */
    fun updateStats(
        cpuPct: Int, memPct: Int, memUsedGB: Float, memTotalGB: Float,
        loadAvg: String, procs: Int, uptimeDays: Int, uptimeHours: Int
    ) {
        val js = """
            try {
                // Override the animation targets or just set directly
                document.getElementById('cpu-val').textContent = '$cpuPct%';
                document.getElementById('mem-val').textContent = '$memPct%';
                document.getElementById('mem-detail').textContent = '${memUsedGB.format(1)} / ${memTotalGB.format(0)} GB';
                document.getElementById('load-avg').textContent = ${JSONObject.quote(loadAvg)};
                document.getElementById('proc-count').textContent = '$procs';
                document.getElementById('uptime-big').textContent = '$uptimeDays${uptimeHours}h';
                
                const CIRC = 163.4;
                const cpuOffset = CIRC - (CIRC * ($cpuPct / 100.0));
                const memOffset = CIRC - (CIRC * ($memPct / 100.0));
                document.getElementById('cpu-arc').style.strokeDashoffset = cpuOffset;
                document.getElementById('mem-arc').style.strokeDashoffset = memOffset;
            } catch(e) { console.error(e); }
        """.trimIndent()
        // Not posted, so updateStats has to be called on the UI thread.
        evaluateJavascript(js, null)
    }

    // Converts fetched sessions into the tmux row format and renders them.
    fun updateSessions(sessions: List<SessionFetcher.Session>) {
        // Converts SessionFetcher sessions into the JSON row shape that updateTmuxSessions parses,
        // then reuses that path for grouping and rendering.
        val arr = JSONArray()
        sessions.forEach { s ->
            val o = JSONObject()
            // With no title, the last path segment is used, so a cwd of /home/u/proj gives the
            // name proj.
            o.put("name", s.title ?: s.cwd.substringAfterLast('/'))
            o.put("", s.cwd)
            // current drives both attached and busy, so a current session lands in the active
            // group with a LIVE badge and a live dot.
            o.put("attached", s.current)
            o.put("busy", s.current)
            o.put("session_type", "CLAUDE")
            // Activity 0 means no age text. Also, nowSec − 0 is far above the 21600 s window, so
            // every non-current session from this path goes to the older group.
            o.put("activity", 0L)
            arr.put(o)
        }
        updateTmuxSessions(arr.toString())
    }

    // Splits sessions into active (attached or mapped to a pane), recent (activity within
    // recentWindowSec) and older groups and renders them in the dashboard's session list.
    // paneBySession: sessionName → pane number.
    fun updateTmuxSessions(
        sessionsJson: String,
        paneBySession: Map<String, Int> = emptyMap(),
        recentWindowSec: Long = 21600L,
        nowSec: Long = System.currentTimeMillis() / 1000
    ) {
        try {
            // Any parse error anywhere in the body is swallowed by the outer catch, and nothing is
            // injected, so the page keeps its previous rows.
            val sessions = JSONArray(sessionsJson)
            // Build per-row metadata
            data class SRow(
                val name: String, val path: String, val sessionType: String,
                val live: Boolean, val attached: Boolean,
                val ageStr: String, val paneNum: Int?, val activitySec: Long
            )
            val rows = (0 until sessions.length()).map { i ->
                val s = sessions.getJSONObject(i)
                // Missing fields fall back to defaults: the name becomes session, the type becomes
                // SHELL, and activity becomes 0.
                val name = s.optString("name", "session")
                val act = s.optLong("activity", 0L)
                val path = s.optString("", "").ifEmpty { name }
                val sessionType = s.optString("session_type", "SHELL")
                val busy = s.optBoolean("busy", false)
                val attached = s.optBoolean("attached", false)
                // The LIVE badge follows busy only; attached affects which group a row joins, not
                // its badge.
                val live = busy
                // Activity ≤ 0 is treated as unknown, so no age is computed or shown.
                val ageSec = if (act > 0) (nowSec - act) else -1L
                val ageStr = if (act > 0) fmtAge(ageSec) else ""
                // The pane number is looked up by the exact session name; names absent from the
                // map get null and no pane badge.
                SRow(name, path, sessionType, live, attached, ageStr, paneBySession[name], act)
            }
            // Active: attached or mapped to a pane; recent: activity within recentWindowSec; rest is older
            val live = rows.filter { it.attached || it.paneNum != null }
            // Example: with nowSec 100000 and activity 90000, the difference of 10000 is ≤ 21600,
            // so the row is recent; with activity 0 it is not. Membership uses data-class
            // equality, so identical duplicate rows always share a group.
            val recent = rows.filter { it !in live && nowSec - it.activitySec <= recentWindowSec }
            val idle = rows.filter { it !in live && it !in recent }
            // The count covers all rows in every group, not just the active ones.
            val countStr = rows.size.toString()
            fun groupToJson(list: List<SRow>, dotFallback: String): JSONArray {
                val ja = JSONArray()
                list.forEach { r ->
                    val o = JSONObject()
                    o.put("name", r.name); o.put("path", r.path)
                    o.put("sessionType", r.sessionType); o.put("live", r.live)
                    o.put("attached", r.attached); o.put("ageStr", r.ageStr)
                    // Rows with live set always get the live dot; the others get their group's
                    // fallback.
                    o.put("dot", if (r.live) "live" else dotFallback)
                    if (r.paneNum != null) o.put("paneNum", r.paneNum)
                    ja.put(o)
                }
                return ja
            }
            val liveJson = groupToJson(live, "recent").toString()
            val recentJson = groupToJson(recent, "recent").toString()
            // The older group's fallback matches neither 'live' nor 'recent', so the script gives
            // those rows the dot-dim class.
            val idleJson = groupToJson(idle, "").toString()
            // The three arrays are JSONArray.toString output, so they can be spliced into the
            // script as array literals.
            injectSessionRows(countStr, liveJson, recentJson, idleJson)
        } catch (_: Exception) {}
    }

    // Formats age in seconds to the shortest human-readable unit.
    private fun fmtAge(sec: Long): String {
        // Negative ages, from activity later than nowSec, are clamped to zero.
        val s = sec.coerceAtLeast(0)
        val d = s / 86400; val h = (s % 86400) / 3600; val m = (s % 3600) / 60
        return when {
            // The largest non-zero unit picks the branch; for 3700 s, d=0, h=1 and m=1, so the
            // hour branch is taken.
            d > 0 -> "${d}"; h > 0 -> "${h}${m}"
            m > 0 -> "${m}"; else -> ""
        }
    }

    // Rebuilds the dashboard's live session list, grouped by session type with starred sessions first.
    private fun injectSessionRows(count: String, activeArr: String, recentArr: String, olderArr: String) {
        // Wrapped in an IIFE so that ACTIVE, ALL and the helper functions stay local; top-level
        // const declarations would clash when the script is evaluated again. The script merges the
        // three groups and regroups them by type, and any unknown type goes under SHELL.
        // Array.prototype.sort is stable, so within a type the starred rows come first and keep
        // the active, recent, older order. Only .live-sessions-wrap is cleared, and filterSessions
        // is applied again afterwards.
        val js = """
            (function(){
            try {
                const countEl = document.getElementById('sess-count');
                if (countEl) countEl.textContent = '${count}';
                const sessionList = document.querySelector('.session-list');
                if (!sessionList) return;

                // Only rebuild .live-sessions-wrap — preserves .restore-wrap below it
                let liveWrap = sessionList.querySelector('.live-sessions-wrap');
                if (!liveWrap) {
                    liveWrap = document.createElement('div');
                    liveWrap.className = 'live-sessions-wrap';
                    sessionList.insertBefore(liveWrap, sessionList.firstChild);
                }
                liveWrap.innerHTML = '';

                const ACTIVE = ${activeArr};
                const RECENT = ${recentArr};
                const OLDER  = ${olderArr};
                const ALL = [...ACTIVE, ...RECENT, ...OLDER];

                // Star helpers (localStorage)
                const STAR_KEY = 'argus-starred-sessions';
                function getStarred(){ try{ return JSON.parse(localStorage.getItem(STAR_KEY)||'[]'); }catch{return[];} }
                function setStarred(a){ try{ localStorage.setItem(STAR_KEY,JSON.stringify(a)); }catch{} }
                function isStarred(n){ return getStarred().includes(n); }
                function toggleStar(n){ const a=getStarred(),i=a.indexOf(n); if(i>=0)a.splice(i,1);else a.push(n); setStarred(a); }

                // Group by type
                const TYPE_ORDER = ['CLAUDE','GEMINI','QWEN','SHELL'];
                const groups = {};
                TYPE_ORDER.forEach(t => groups[t] = []);
                ALL.forEach(s => {
                    const t = (s.sessionType||'SHELL').toUpperCase();
                    (groups[t] || groups['SHELL']).push(s);
                });
                // Starred float to top within each group
                TYPE_ORDER.forEach(t => {
                    groups[t].sort((a,b) => (isStarred(a.name)?0:1) - (isStarred(b.name)?0:1));
                });

                function addGroup(type, arr) {
                    if (!arr.length) return;
                    const hdr = document.createElement('div');
                    hdr.className = 'dash-group-header';
                    hdr.textContent = type;
                    liveWrap.appendChild(hdr);
                    arr.forEach(s => addRow(s));
                }

                function addRow(s) {
                    const row = document.createElement('div');
                    row.className = 'dash-session-row session-row';
                    row.dataset.session = s.name;

                    // status dot — color from server-computed dot field
                    const dot = document.createElement('div');
                    const dotClass = s.dot === 'live' ? 'dot-live' : (s.dot === 'recent' ? 'dot-recent' : 'dot-dim');
                    dot.className = 'ds-dot ' + dotClass;
                    row.appendChild(dot);

                    // info block
                    const info = document.createElement('div');
                    info.className = 'ds-info';
                    const nameLine = document.createElement('div');
                    nameLine.className = 'ds-name';
                    nameLine.appendChild(document.createTextNode(s.name));

                    const t = (s.sessionType||'SHELL').toUpperCase();
                    const pill = document.createElement('span');
                    pill.className = 'ds-type-pill type-' + t.toLowerCase();
                    pill.textContent = t;
                    nameLine.appendChild(pill);

                    if (s.paneNum) {
                        const pb = document.createElement('span');
                        pb.className = 'pane-count-badge';
                        pb.textContent = 'P' + s.paneNum;
                        nameLine.appendChild(pb);
                    }

                    const pathLine = document.createElement('div');
                    pathLine.className = 'ds-path';
                    pathLine.textContent = s.path;
                    info.appendChild(nameLine);
                    info.appendChild(pathLine);
                    row.appendChild(info);

                    // right: star + live badge + age
                    const right = document.createElement('div');
                    right.className = 'ds-right';

                    const starBtn = document.createElement('button');
                    const starred = isStarred(s.name);
                    starBtn.className = 'star-btn' + (starred ? ' starred' : '');
                    starBtn.textContent = starred ? '★' : '☆';
                    starBtn.addEventListener('click', function(e) {
                        e.stopPropagation();
                        toggleStar(s.name);
                        const now = isStarred(s.name);
                        starBtn.textContent = now ? '★' : '☆';
                        starBtn.classList.toggle('starred', now);
                    });
                    right.appendChild(starBtn);

                    const badge = document.createElement('span');
                    badge.className = s.live ? 'sess-badge sess-live' : 'sess-badge sess-idle';
                    badge.textContent = s.live ? 'LIVE' : 'IDLE';
                    right.appendChild(badge);

                    if (s.ageStr) {
                        const ag = document.createElement('span');
                        ag.className = 'ds-age';
                        ag.textContent = s.ageStr;
                        right.appendChild(ag);
                    }
                    row.appendChild(right);

                    row.addEventListener('click', function() {
                        if (window.AndroidDash && typeof window.AndroidDash.openSession === 'function')
                            window.AndroidDash.openSession(s.name);
                    });
                    liveWrap.appendChild(row);
                }

                TYPE_ORDER.forEach(t => addGroup(t, groups[t]));

                if (!ALL.length) {
                    const empty = document.createElement('div');
                    empty.className = 'session-empty';
                    empty.textContent = 'No tmux sessions';
                    liveWrap.appendChild(empty);
                }

                if (typeof window.filterSessions === 'function') window.filterSessions();
            } catch(e) { console.error('injectSessionRows', e); }
            })();
        """.trimIndent()
        // Runs directly, so this must be reached on the UI thread.
        evaluateJavascript(js, null)
    }

    // Same grouping as updateTmuxSessions, but renders into the given WebView.
    fun injectSessionRowsInto(
        targetWebView: WebView,
        sessionsJson: String,
        paneBySession: Map<String, Int> = emptyMap(),
        recentWindowSec: Long = 21600L,
        nowSec: Long = System.currentTimeMillis() / 1000
    ) {
        // The parsing and grouping copy updateTmuxSessions, but the finished script goes to
        // another WebView. Parsing runs on the caller's thread, and only the evaluation is posted
        // to the target's thread.
        try {
            val sessions = JSONArray(sessionsJson)
            data class SRow(
                val name: String, val path: String, val sessionType: String,
                val live: Boolean, val attached: Boolean,
                val ageStr: String, val paneNum: Int?, val activitySec: Long
            )
            val rows = (0 until sessions.length()).map { i ->
                val s = sessions.getJSONObject(i)
                val name = s.optString("name", "session")
                val act = s.optLong("activity", 0L)
                val path = s.optString("", "").ifEmpty { name }
                val sessionType = s.optString("session_type", "SHELL")
                val busy = s.optBoolean("busy", false)
                val attached = s.optBoolean("attached", false)
                val live = busy
                val ageSec = if (act > 0) (nowSec - act) else -1L
                val ageStr = if (act > 0) fmtAge(ageSec) else ""
                SRow(name, path, sessionType, live, attached, ageStr, paneBySession[name], act)
            }
            val live = rows.filter { it.attached || it.paneNum != null }
            val recent = rows.filter { it !in live && nowSec - it.activitySec <= recentWindowSec }
            val idle = rows.filter { it !in live && it !in recent }
            // Kept as an Int because buildInjectJs takes the count as an Int.
            val count = rows.size
            fun groupToJson(list: List<SRow>, dotFallback: String): JSONArray {
                val ja = JSONArray()
                list.forEach { r ->
                    val o = JSONObject()
                    o.put("name", r.name); o.put("path", r.path)
                    o.put("sessionType", r.sessionType); o.put("live", r.live)
                    o.put("attached", r.attached); o.put("ageStr", r.ageStr)
                    o.put("dot", if (r.live) "live" else dotFallback)
                    if (r.paneNum != null) o.put("paneNum", r.paneNum)
                    ja.put(o)
                }
                return ja
            }
            val liveJson = groupToJson(live, "recent").toString()
            val recentJson = groupToJson(recent, "recent").toString()
            val idleJson = groupToJson(idle, "").toString()
            // Build the same injection JS but targeting the passed-in webView
            val js = buildInjectJs(count, liveJson, recentJson, idleJson)
            // Posting lets this be called from any thread; the target page must have the same
            // element ids and classes, or the script returns early.
            targetWebView.post { targetWebView.evaluateJavascript(js, null) }
        } catch (_: Exception) {}
    }

    /**
     * Usable without a DashboardView instance. Row clicks in the target page reach openSession
     * only if that WebView also exposes an AndroidDash bridge.
     */
    companion object {
        // Shared JS builder -- same template as the private injectSessionRows but standalone.
        fun buildInjectJs(count: Int, activeJson: String, recentJson: String, olderJson: String): String = """
            (function(){
            try {
                const countEl = document.getElementById('sess-count');
                if (countEl) countEl.textContent = '${count}';
                const sessionList = document.querySelector('.session-list');
                if (!sessionList) return;
                let liveWrap = sessionList.querySelector('.live-sessions-wrap');
                if (!liveWrap) {
                    liveWrap = document.createElement('div');
                    liveWrap.className = 'live-sessions-wrap';
                    sessionList.insertBefore(liveWrap, sessionList.firstChild);
                }
                liveWrap.innerHTML = '';
                const ALL = [...${activeJson}, ...${recentJson}, ...${olderJson}];
                const STAR_KEY = 'argus-starred-sessions';
                function getStarred(){ try{ return JSON.parse(localStorage.getItem(STAR_KEY)||'[]'); }catch{return[];} }
                function setStarred(a){ try{ localStorage.setItem(STAR_KEY,JSON.stringify(a)); }catch{} }
                function isStarred(n){ return getStarred().includes(n); }
                function toggleStar(n){ const a=getStarred(),i=a.indexOf(n); if(i>=0)a.splice(i,1);else a.push(n); setStarred(a); }
                const TYPE_ORDER = ['CLAUDE','GEMINI','QWEN','SHELL'];
                const groups = {}; TYPE_ORDER.forEach(t => groups[t] = []);
                ALL.forEach(s => { const t=(s.sessionType||'SHELL').toUpperCase(); (groups[t]||groups['SHELL']).push(s); });
                TYPE_ORDER.forEach(t => { groups[t].sort((a,b)=>(isStarred(a.name)?0:1)-(isStarred(b.name)?0:1)); });
                function addGroup(type, arr) {
                    if (!arr.length) return;
                    const hdr = document.createElement('div'); hdr.className='dash-group-header'; hdr.textContent=type; liveWrap.appendChild(hdr);
                    arr.forEach(s => addRow(s));
                }
                function addRow(s) {
                    const row = document.createElement('div'); row.className='dash-session-row session-row'; row.dataset.session=s.name;
                    const dot = document.createElement('div');
                    dot.className = 'ds-dot ' + (s.dot==='live'?'dot-live':(s.dot==='recent'?'dot-recent':'dot-dim'));
                    row.appendChild(dot);
                    const info = document.createElement('div'); info.className='ds-info';
                    const nl = document.createElement('div'); nl.className='ds-name';
                    nl.appendChild(document.createTextNode(s.name));
                    const t=(s.sessionType||'SHELL').toUpperCase();
                    const pill=document.createElement('span'); pill.className='ds-type-pill type-'+t.toLowerCase(); pill.textContent=t; nl.appendChild(pill);
                    if(s.paneNum){const pb=document.createElement('span');pb.className='pane-count-badge';pb.textContent='P'+s.paneNum;nl.appendChild(pb);}
                    const pl=document.createElement('div'); pl.className='ds-path'; pl.textContent=s.path;
                    info.appendChild(nl); info.appendChild(pl); row.appendChild(info);
                    const right=document.createElement('div'); right.className='ds-right';
                    const starBtn=document.createElement('button'); const starred=isStarred(s.name);
                    starBtn.className='star-btn'+(starred?' starred':''); starBtn.textContent=starred?'★':'☆';
                    starBtn.addEventListener('click',function(e){ e.stopPropagation(); toggleStar(s.name); const n=isStarred(s.name); starBtn.textContent=n?'★':'☆'; starBtn.classList.toggle('starred',n); });
                    right.appendChild(starBtn);
                    const badge=document.createElement('span'); badge.className=s.live?'sess-badge sess-live':'sess-badge sess-idle'; badge.textContent=s.live?'LIVE':'IDLE'; right.appendChild(badge);
                    if(s.ageStr){const ag=document.createElement('span');ag.className='ds-age';ag.textContent=s.ageStr;right.appendChild(ag);}
                    row.appendChild(right);
                    row.addEventListener('click',function(){ if(window.AndroidDash&&typeof window.AndroidDash.openSession==='function') window.AndroidDash.openSession(s.name); });
                    liveWrap.appendChild(row);
                }
                TYPE_ORDER.forEach(t => addGroup(t, groups[t]));
                if(!ALL.length){const empty=document.createElement('div');empty.className='session-empty';empty.textContent='No tmux sessions';liveWrap.appendChild(empty);}
                if (typeof window.filterSessions === 'function') window.filterSessions();
            } catch(e) { console.error('injectSessionRows', e); }
            })();
        """.trimIndent()
    }

    // Fills the AI usage pillar with the Claude, Gemini and Qwen status from the payload.
    fun updateAiUsage(data: JSONObject) {
        val claude = data.optJSONObject("claude")
        val gemini = data.optJSONObject("gemini")
        val qwen = data.optJSONObject("qwen")

        // Example: used 50000 of total 200000 gives (50000 × 100) / 200000 = 25 by integer
        // division; a missing claude object or field falls back to 0 of 200000, and a total ≤ 0
        // gives 0.
        val claudeUsed = claude?.optInt("used", 0) ?: 0
        val claudeTotal = claude?.optInt("total", 200000) ?: 200000
        val claudePct = if (claudeTotal > 0) (claudeUsed * 100) / claudeTotal else 0
        
        // A missing gemini object or field shows unavailable; the model name is quoted before it
        // goes into the script.
        val geminiModel = gemini?.optString("best_model", "unavailable") ?: "unavailable"
        val geminiOk = gemini?.optBoolean("", false) ?: false
        
        // Only the running flag is read, which maps to online or offline text.
        val qwenRunning = qwen?.optBoolean("running", false) ?: false
        
        // The pillar is shown last, so if any inner element id is missing, the throw is caught
        // before display is set and the pillar stays hidden.
        val js = """
            try {
                const aiPillar = document.getElementById('ai-usage-pillar');
                if (aiPillar) {
                    document.getElementById('claude-used-pct').textContent = '$claudePct%';
                    document.getElementById('claude-used-val').textContent = '${claudeUsed/1000}${claudeTotal/1000}k tokens';
                    document.getElementById('gemini-model').textContent = ${JSONObject.quote(geminiModel)};
                    document.getElementById('gemini-status').textContent = '${if (geminiOk) "available" else "cooldown"}';
                    document.getElementById('qwen-status').textContent = '${if (qwenRunning) "online" else "offline"}';
                    aiPillar.style.display = 'block';
                }
            } catch(e) { console.error(e); }
        """.trimIndent()
        evaluateJavascript(js, null)
    }

    fun updateFleet(data: JSONObject) {
        // Hands the payload to the page's updateFleet() if it is defined.
        val js = "try{ if(typeof updateFleet==='function') updateFleet($data); }catch(e){ console.error(e); }"
        evaluateJavascript(js, null)
    }

    // -- JS → native bridge -----------------------------------------------------

    @JavascriptInterface
    fun fleetControl(device: String, action: String, model: String) {
        // Bridge calls arrive on a WebView background thread; posting hands each event to
        // callbacks on the UI thread.
        post { callbacks?.onFleetControl(device, action, model) }
    }

    @JavascriptInterface
    fun addPane(path: String) {
        post { callbacks?.onQuickActionAddPane(path) }
    }

    @JavascriptInterface
    fun openSession(sessionName: String) {
        post { callbacks?.onOpenSession(sessionName) }
    }

    @JavascriptInterface
    fun openInspector(url: String) {
        post { callbacks?.onOpenInspector(url) }
    }

    // Lets the page change the native poll interval.
    @JavascriptInterface
    fun setDashPollMs(ms: Int) {
        // The value is passed through unchecked; any range handling is up to the callback.
        post { callbacks?.onSetDashPollMs(ms) }
    }

    // Calls POST /argus-api/sessions/revive on a background thread.
    // On success opens the resulting session.
    @JavascriptInterface
    fun reviveSession(name: String, cwd: String, claudeId: String) {
        // Preferences are read on the bridge thread before the worker starts, so the worker uses
        // the values current at call time.
        val prefs = AppPrefs(context)
        val baseUrl = prefs.apiBaseUrl.trimEnd(*charArrayOf())
        val token = prefs.sessionsApiToken
        Thread {
            try {
                val url = URL("$baseUrl/argus-api/sessions/revive")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Authorization", "Bearer $token")
                    setRequestProperty("Content-Type", "application/json")
                    doOutput = true
                    connectTimeout = 5000
                    readTimeout = 5000
                }
                val body = JSONObject().apply {
                    put("session_name", name)
                    put("", cwd)
                    put("claude_id", claudeId)
                }.toString()
                // Writing the body and then reading getInputStream sends the request; an error
                // status makes that read throw, so it goes to the catch.
                conn.outputStream.write(body.toByteArray())
                val responseBody = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                // A reply that is not a JSON object throws here and is only logged.
                val resp = JSONObject(responseBody)
                if (resp.optBoolean("", false)) {
                    // When the parsed reply's boolean flag is set, the server's session_name is
                    // used, or else the requested name; the name is prefixed with __session__:
                    // before it reaches onOpenSession.
                    val sessionName = resp.optString("session_name", name)
                    // Open the revived session
                    post { callbacks?.onOpenSession("__session__:$sessionName") }
                }
            } catch (e: Exception) {
                // Every failure — connect, timeout, error status or bad JSON — ends here with a
                // log line and no message to the page.
                android.util.Log.w("DashboardView", "reviveSession failed: ${e.message}")
            }
        }.start()
    }

    // Calls POST /argus-api/sessions/new for the given agent type on a background thread;
    // opens the new session on success.
    @JavascriptInterface
    fun newAgentSession(agentType: String) {
        // Same request flow as reviveSession, with the agent type as the only field in the body.
        val prefs = AppPrefs(context)
        val baseUrl = prefs.apiBaseUrl.trimEnd(*charArrayOf())
        val token = prefs.sessionsApiToken
        Thread {
            try {
                val url = URL("$baseUrl/argus-api/sessions/new")
                val conn = (url.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Authorization", "Bearer $token")
                    setRequestProperty("Content-Type", "application/json")
                    doOutput = true
                    connectTimeout = 5000
                    readTimeout = 5000
                }
                // The agent type is sent as given; the page decides which values it offers.
                val body = JSONObject().apply { put("agent_type", agentType) }.toString()
                conn.outputStream.write(body.toByteArray())
                val responseBody = conn.inputStream.bufferedReader().readText()
                conn.disconnect()
                val resp = JSONObject(responseBody)
                // The reply's boolean flag must be set before a session is opened.
                if (resp.optBoolean("", false)) {
                    val sessionName = resp.optString("session_name", "")
                    // Unlike reviveSession, there is no name to fall back on, so an empty
                    // session_name opens nothing.
                    if (sessionName.isNotEmpty()) {
                        post { callbacks?.onOpenSession("__session__:$sessionName") }
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged; the page gets no signal that the request failed.
                android.util.Log.w("DashboardView", "newAgentSession failed: ${e.message}")
            }
        }.start()
    }

    private fun Float.format(digits: Int) = "%.${digits}".format(this)
}
