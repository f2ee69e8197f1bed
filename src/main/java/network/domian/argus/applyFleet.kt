/*
 * Pushes fleet data to the native dashboard view and to every dashboard pane.
 */
package network.domian.argus

import org.json.JSONObject

fun applyFleet(activity: MainActivity, j: JSONObject) {
                        activity.dashboardView.updateFleet(j)
                        // The JSON text is a JS object literal; the typeof check skips pages
                        // without updateFleet.
                        val fleetJs = "try{ if(typeof updateFleet==='function') updateFleet($j); }catch(e){}"
                        activity.panes.filter { it.paneType == PaneType.DASHBOARD }.forEach { dashPane ->
                            dashPane.webView.evaluateJavascript(fleetJs, null)
                        }
}
