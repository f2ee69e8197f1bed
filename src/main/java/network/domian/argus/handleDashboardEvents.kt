/*
 * Acts on each event in the array, in order: it reopens the scratchpad, opens a session, or opens
 * a terminal pane.
 */
package network.domian.argus

import org.json.JSONArray

fun handleDashboardEvents(activity: MainActivity, arr: JSONArray) {
                        for (i in 0 until arr.length()) {
                            val ev = arr.getJSONObject(i)
                            val evType = ev.optString("type", "")
                            val evSession = ev.optString("session", "")
                            val evCmd = ev.optString("command", "")

                            // Branch order sets priority. A scratchpad event never falls through,
                            // even with auto-open off, and an event with both session and command
                            // only opens the session.
                            when {
                                evType == "scratchpad" -> {
                                    if (activity.prefs.scratchAutoOpen) {
                                        val sheetShown = activity.activeScratchSheet?.isShowing == true
                                        // A sheet already showing is closed before a new one
                                        // opens.
                                        if (sheetShown) activity.activeScratchSheet?.dismiss()
                                        activity.showScratchpad()
                                    }
                                }
                                evSession.isNotBlank() -> activity.onOpenSession(evSession)
                                evCmd.isNotBlank() -> {
                                    // The command text itself is not used; only the terminal
                                    // endpoint is opened.
                                    val termUrl = activity.prefs.terminalEndpoint
                                    activity.openOrAddPane(termUrl)
                                }
                            }
                        }
}
