package network.domian.argus

// Sets each terminal pane's live busy flag: a pane is busy if its tmux session
// is busy now, or was seen busy within HEADER_LIVE_HOLD_MS.
suspend fun MainActivity.updateLiveBusy(terminalPanes: List<PaneView>) {
    val sessions = sessionFetcher.fetchTmuxSessions(
        prefs.apiBaseUrl,
        prefs.sessionsApiToken,
        prefs.cfAccessClientId,
        prefs.cfAccessClientSecret
    )
    val now = System.currentTimeMillis()
    val busyByName = HashMap<String, Boolean>()
    sessions.forEach {
        busyByName[it.name] = it.busy
        // Remember when this session was last reported busy.
        if (it.busy) lastBusyAt[it.name] = now
    }
    terminalPanes.forEach { p ->
        val session = p.terminalWindowName()?.substringBefore(':')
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
