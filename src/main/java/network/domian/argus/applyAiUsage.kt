/*
 * Passes an AI usage JSON object unchanged to the activity's dashboard view.
 */
package network.domian.argus

import org.json.JSONObject

fun applyAiUsage(activity: MainActivity, j: JSONObject) {
                        activity.dashboardView.updateAiUsage(j)
}
