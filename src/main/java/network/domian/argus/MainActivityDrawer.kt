/*
 * Fills and wires the navigation drawer for MainActivity. setupDrawer runs once to hook up the
 * fixed buttons, and it registers an open listener so refreshDrawerLists rebuilds every list each
 * time the drawer opens. refreshDrawerLists builds the local lists synchronously from panes and
 * prefs. It then starts two coroutines that fill the server session list and the tmux session list
 * when their fetches return. The tmux list reads cachedTmuxSessions, which is fetched only when it
 * is empty, and a kill removes that session from the cache and redraws the list.
 */
package network.domian.argus

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import network.domian.argus.databinding.DrawerLayoutRowBinding
import network.domian.argus.databinding.DrawerSessionRowBinding
import network.domian.argus.databinding.RowTmuxWindowBinding

// The drawer beside the pane grid: open panes, sessions, tmux sessions, layouts, tools, recents
// and pinned projects, and the action rows.

internal fun MainActivity.setupDrawer() {
    drawer.drawerVersion.text = "v${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
    drawer.drawerAddPane.setOnClickListener { closeDrawer(); showAddPaneDialog() }
    // Every pane reloads before the drawer closes.
    drawer.drawerReloadAll.setOnClickListener { panes.forEach { it.webView.reload() }; closeDrawer() }
    drawer.drawerSplitPane.setOnClickListener {
        // Duplicates the active pane's state into a new pane; if no pane matches activePaneId
        // nothing is added, but the drawer still closes.
        panes.find { it.paneId == activePaneId }?.let { addPane(it.toState()) }
        closeDrawer()
    }
    drawer.drawerOpenSettings.setOnClickListener { closeDrawer(); startActivity(Intent(this, SettingsActivity::class.java)) }
    drawer.drawerAddTool.setOnClickListener { closeDrawer(); startActivity(Intent(this, SettingsActivity::class.java)) }
    drawer.drawerOpenSetup.setOnClickListener {
        // Clears the first-run flag before opening setup; this row leaves the drawer open.
        prefs.firstRunComplete = false
        startActivity(Intent(this, FirstRunActivity::class.java))
    }
    drawer.drawerHomeChip.setOnClickListener { dashboardView.visibility = View.VISIBLE; closeDrawer() }
    drawer.drawerSaveLayout.setOnClickListener {
        // The save callback rebuilds the lists so the new preset shows without reopening the
        // drawer.
        SaveLayoutDialog(this, prefs, panes.map { it.toState() }) { refreshDrawerLists() }.show()
    }
    drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        // Rebuilding on every open keeps pane URLs, prefs and server data current without tracking
        // each change.
        override fun onDrawerOpened(drawerView: View) = refreshDrawerLists()
    })
}

/**
 * Closes without animation, passing false, so the chosen pane or screen shows at once.
 */
private fun MainActivity.closeDrawer() = drawerLayout.closeDrawer(GravityCompat.START, false)

private fun MainActivity.textRow(parent: LinearLayout, layout: Int, text: String, onClick: () -> Unit): TextView {
    val row = LayoutInflater.from(this).inflate(layout, parent, false) as TextView
    row.text = text
    // The row's action runs first and then the drawer closes, for every row built here.
    row.setOnClickListener { onClick(); closeDrawer() }
    parent.addView(row)
    return row
}

/** Rebuilds every list of the drawer from the panes, the prefs and the server. */
fun MainActivity.refreshDrawerLists() {
    // Each container is cleared before it is refilled; otherwise every open would append duplicate
    // rows.
    drawer.drawerActivePanes.removeAllViews()
    panes.forEachIndexed { i, p ->
        textRow(drawer.drawerActivePanes, R.layout.drawer_pane_row, "${i + 1}  ${p.currentUrl}") {
            onPaneFocused(p)
        }
    }
    val layouts = prefs.loadLayouts()
    drawer.drawerLayouts.removeAllViews()
    // The empty hint shows only when no layouts are saved.
    drawer.drawerLayoutsEmpty.visibility = if (layouts.isEmpty()) View.VISIBLE else View.GONE
    layouts.forEach { preset ->
        val row = DrawerLayoutRowBinding.inflate(LayoutInflater.from(this), drawer.drawerLayouts, true)
        row.rowName.text = preset.name
        row.rowDescription.text = preset.description.orEmpty()
        row.rowPaneCount.text = "${preset.panes.size}"
        row.root.setOnClickListener { restoreLayout(preset.panes); closeDrawer() }
        // A long press deletes the preset by name and redraws; returning true consumes the press
        // so no click follows.
        row.root.setOnLongClickListener { prefs.deleteLayout(preset.name); refreshDrawerLists(); true }
    }
    // Tools, pinned projects and recents all share drawerTools, so it is cleared only once, here.
    drawer.drawerTools.removeAllViews()
    prefs.loadTools().forEach { tool ->
        textRow(drawer.drawerTools, R.layout.drawer_tool_row, tool.name.ifBlank { tool.url }) {
            // Maps paneKind to a pane type; any value other than "terminal" or "browser" opens a
            // URL pane.
            addPane(PaneState(tool.target, type = when (tool.paneKind) { "terminal" -> PaneType.TERMINAL; "browser" -> PaneType.BROWSER; else -> PaneType.URL }))
        }
    }
    prefs.loadPinnedProjects().forEach { p ->
        textRow(drawer.drawerTools, R.layout.drawer_folder_row, p.label) { addPane(PaneState(prefs.buildPaneUrl(p.folder), type = PaneType.CODESERVER)) }
    }
    prefs.loadRecentPanes().forEach { r ->
        textRow(drawer.drawerTools, R.layout.drawer_recent_pane_row, r.url) {
            // A code-server recent without an http prefix is treated as a folder and turned into a
            // URL with buildPaneUrl; any other recent opens its URL as stored.
            addPane(PaneState(if (r.type == PaneType.CODESERVER && !r.url.startsWith("http")) prefs.buildPaneUrl(r.url) else r.url, type = r.type))
        }
    }
    // Both calls launch coroutines, so these lists fill after this function returns.
    refreshDrawerSessions()
    refreshDrawerTmuxSessions()
}

/** Replaces the open panes with a saved layout's. */
private fun MainActivity.restoreLayout(states: List<PaneState>) {
    // Iterates a snapshot copy of panes, so the loop is not disturbed if onPaneClose removes panes
    // from the list.
    panes.toList().forEach { onPaneClose(it) }
    states.forEach { addPane(it) }
}

/** The server's sessions: a skeleton row while loading, then one row each, or the hint. */
private fun MainActivity.refreshDrawerSessions() {
    val list = drawer.drawerSessions
    list.removeAllViews()
    // A placeholder row shows while the fetch runs and is removed when the result arrives.
    LayoutInflater.from(this).inflate(R.layout.drawer_session_skeleton_row, list, true)
    lifecycleScope.launch {
        val r = sessionFetcher.fetch(prefs.sessionsEndpoint, prefs.sessionsApiToken, prefs.cfAccessClientId, prefs.cfAccessClientSecret)
        list.removeAllViews()
        // The dot shows live only for OK; every other result shows the dead dot, and the label
        // shows the result's name.
        drawer.drawerConnDot.setBackgroundResource(if (r.result == SessionFetcher.Result.OK) R.drawable.shape_dot_live else R.drawable.shape_dot_dead)
        drawer.drawerConnLabel.text = r.result.name
        // A 401 result gets a Settings hint, any other failure shows its result name, and an OK
        // result with no sessions shows "No sessions".
        drawer.drawerSessionsHint.text = when {
            r.result == SessionFetcher.Result.AUTH_REQUIRED -> "Sessions token refused (401): set it in Settings"
            r.result != SessionFetcher.Result.OK -> "Sessions unavailable (${r.result})"
            r.sessions.isEmpty() -> "No sessions"
            else -> ""
        }
        // The hint hides only when the fetch is OK and returned sessions.
        drawer.drawerSessionsHint.visibility = if (r.result == SessionFetcher.Result.OK && r.sessions.isNotEmpty()) View.GONE else View.VISIBLE
        // Epoch seconds, so subtracting an mtime in seconds gives an age: now 1000 and mtime 940
        // give 60.
        val now = System.currentTimeMillis() / 1000
        r.sessions.forEach { s ->
            val row = DrawerSessionRowBinding.inflate(LayoutInflater.from(this@refreshDrawerSessions), list, true)
            // Without a title, the last part of cwd is used, so "/srv/app" shows as "app".
            row.sessionTitle.text = s.title ?: s.cwd.substringAfterLast('/')
            row.sessionProject.text = s.cwd
            row.sessionTime.text = formatSessionAgeShort(now - s.mtime)
            // INVISIBLE rather than GONE keeps rows aligned whether or not the halo shows.
            row.sessionDotHalo.visibility = if (s.current) View.VISIBLE else View.INVISIBLE
            row.root.setOnClickListener {
                // Focuses a pane already bound to this session id; only when none exists does it
                // open a code-server pane, with the id in the URL fragment and in the pane state.
                panes.find { it.argusSessionId == s.id }?.let { onPaneFocused(it) }
                    ?: addPane(PaneState(prefs.buildPaneUrl(s.cwd) + "#argusSession=${s.id}", type = PaneType.CODESERVER, argusSessionId = s.id))
                closeDrawer()
            }
        }
    }
}

/** The tmux sessions, from the last poll or fetched now: busy/idle, a tap opens, kill ends it. */
fun MainActivity.refreshDrawerTmuxSessions() {
    lifecycleScope.launch {
        // Fetches only when the cache is empty, so an empty server list is fetched again on every
        // refresh.
        if (cachedTmuxSessions.isEmpty()) cachedTmuxSessions = sessionFetcher.fetchTmuxSessions(
            prefs.apiBaseUrl, prefs.sessionsApiToken, prefs.cfAccessClientId, prefs.cfAccessClientSecret)
        val list = drawer.drawerTmuxSessions
        list.removeAllViews()
        // The hint shows when there are no tmux sessions.
        drawer.drawerTmuxSessionsHint.visibility = if (cachedTmuxSessions.isEmpty()) View.VISIBLE else View.GONE
        cachedTmuxSessions.forEach { s ->
            val row = RowTmuxWindowBinding.inflate(LayoutInflater.from(this@refreshDrawerTmuxSessions), list, true)
            row.rowIndex.text = "${s.windows}"
            row.rowLabel.text = "${s.name} · ${if (s.busy) "busy" else "idle"}"
            row.root.setOnClickListener { onOpenSession(s.name); closeDrawer() }
            // Detach closes this app's terminal panes on that session but does not end the tmux
            // session.
            row.rowDetach.setOnClickListener {
                panes.filter { it.paneType == PaneType.TERMINAL && sessionOf(it) == s.name }
                    .forEach { onPaneClose(it) }
            }
            row.rowKill.setOnClickListener {
                lifecycleScope.launch {
                    killSession(s.name) {
                        // The kill callback drops the session from the cache and redraws; if the
                        // cache is now empty, the redraw fetches again.
                        cachedTmuxSessions = cachedTmuxSessions - s
                        refreshDrawerTmuxSessions()
                    }
                }
            }
        }
    }
}
