package network.domian.argus

// Sets each terminal pane's session dir and live busy flag (DISCONNECTED when the server's list
// no longer has its session): a pane is busy if its tmux session is busy now, or was seen busy
// within HEADER_LIVE_HOLD_MS.
suspend fun MainActivity.updateLiveBusy(terminalPanes: List<PaneView>) {
    val sessions = sessionFetcher.fetchTmuxSessions(
        prefs.apiBaseUrl,
        prefs.sessionsApiToken,
        prefs.cfAccessClientId,
        prefs.cfAccessClientSecret
    )
    val now = System.currentTimeMillis()
    val busyByName = HashMap<String, Boolean>()
    val cwdByName = HashMap<String, String>()
    sessions.forEach {
        busyByName[it.name] = it.busy
        cwdByName[it.name] = it.cwd
        // Remember when this session was last reported busy.
        if (it.busy) lastBusyAt[it.name] = now
    }
    terminalPanes.forEach { p ->
        val session = p.terminalWindowName()?.substringBefore(':')
        // An empty list may be a failed poll: each pane keeps its folder, and only a session missing
        // from a list the server did return shows as disconnected.
        if (sessions.isNotEmpty()) {
            p.setSessionDir(cwdByName[session])
            if (session != null && session !in busyByName) { p.updateStatusBadge(PaneView.SessionState.DISCONNECTED); return@forEach }
        }
        val busyNow = when {
            session == null -> false
            // Sessions missing from the fetched list fall through to the hold check.
            busyByName[session] == true -> true
            else -> {
                // Stay busy for a while after the session was last seen busy.
                val last = lastBusyAt[session]
                last != null && now - last < HEADER_LIVE_HOLD_MS
            }
        }
        p.setLiveBusy(busyNow)
    }
}
