/*
 * Caches a parsed tmux session list and its JSON on the activity. It then renders rows into the
 * native dashboard view or a given WebView, and into every dashboard pane, and finally refreshes
 * the drawer.
 */
package network.domian.argus

import android.webkit.WebView

fun applySessionRows(activity: MainActivity, parsedSessions: List<SessionFetcher.TmuxSession>, json: String, targetWebView: WebView?) {
                            activity.cachedTmuxSessions = parsedSessions
                            activity.lastTmuxSessionsJson = json
                            // One pane map is shared by all the renders below.
                            val paneBySession = activity.buildPaneBySession()
                            // Read once so each render below uses the same current time in
                            // seconds.
                            val nowSec = System.currentTimeMillis() / 1000
                            if (targetWebView == null) {
                                activity.dashboardView.updateTmuxSessions(json, paneBySession, activity.RECENT_WINDOW_SEC, nowSec)
                            } else {
                                activity.dashboardView.injectSessionRowsInto(targetWebView, json, paneBySession, activity.RECENT_WINDOW_SEC, nowSec)
                            }
                            activity.panes.filter { it.paneType == PaneType.DASHBOARD }.forEach { dashPane ->
                                activity.dashboardView.injectSessionRowsInto(dashPane.webView, json, paneBySession, activity.RECENT_WINDOW_SEC, nowSec)
                            }
                            activity.refreshDrawerTmuxSessions()
}
