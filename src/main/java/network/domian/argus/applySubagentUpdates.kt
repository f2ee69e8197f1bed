/*
 * Shows a long snackbar with an OPEN action for each subagent that just finished. It then rebuilds
 * the busy-name set from the array and refreshes the drawer.
 */
package network.domian.argus

import com.google.android.material.snackbar.Snackbar
import org.json.JSONArray

fun applySubagentUpdates(activity: MainActivity, justFinished: Set<String>, arr: JSONArray) {
                        for (name in justFinished) {
                            Snackbar.make(activity.findViewById(android.R.id.content),
                                "Subagent $name finished", Snackbar.LENGTH_LONG)
                                .setAction("OPEN") { activity.onOpenSession(name) }
                                .show()
                        }

                        val busyNow = mutableSetOf<String>()
                        for (i in 0 until arr.length()) {
                            val sub = arr.getJSONObject(i)
                            if (sub.optString("status", "") == "BUSY") busyNow.add(sub.optString("name", ""))
                        }
                        // Clear then addAll replaces the set, so a name no longer BUSY drops out.
                        // An entry with no name adds an empty string.
                        activity.knownBusySubagents.clear()
                        activity.knownBusySubagents.addAll(busyNow)

                        activity.refreshDrawerLists()
}
