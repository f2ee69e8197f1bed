/*
 * Renders a host stats JSON object: CPU and memory percentages, memory in GB, load average,
 * process count and uptime, with defaults for missing keys. The values go into a given WebView as
 * a JavaScript snippet or, when none is given, into the native dashboard view. In both cases the
 * same snippet then runs in every dashboard pane.
 */
package network.domian.argus

import android.webkit.WebView
import org.json.JSONObject

fun applyDashboardStats(targetWebView: WebView?, j: JSONObject, activity: MainActivity) {
                        // Escaped so the value cannot break out of the single-quoted JS string
                        val loadAvgJs = j.optString("load_avg", "--").replace("\\", "\\\\").replace("'", "\\'")
                        // The native path below gets load_avg unescaped and memory as floats,
                        // since no JavaScript string is built there.
                        if (targetWebView != null) {
                            val cpuPct = j.optInt("cpu_pct", 0)
                            val memPct = j.optInt("mem_pct", 0)
                            // One decimal for used memory and none for total, so 3.456 and 15.6
                            // show as 3.5 / 16 GB.
                            val memUsed = String.format("%.1f", j.optDouble("mem_used_gb", 0.0))
                            val memTotal = String.format("%.0f", j.optDouble("mem_total_gb", 0.0))

                            // A missing element makes its assignment throw; the catch then skips
                            // the remaining lines without surfacing the error.
                            val statsJs = """
                                try {
                                    document.getElementById('cpu-val').textContent = '${cpuPct}%';
                                    document.getElementById('mem-val').textContent = '${memPct}%';
                                    document.getElementById('mem-detail').textContent = '${memUsed} / ${memTotal} GB';
                                    document.getElementById('load-avg').textContent = '${loadAvgJs}';
                                    document.getElementById('proc-count').textContent = '${j.optInt("procs", 0)}';
                                    document.getElementById('uptime-big').textContent = '${j.optInt("uptime_days", 0)}d ${j.optInt("uptime_hours", 0)}h';
                                } catch(e) {}
                            """.trimIndent()
                            targetWebView.evaluateJavascript(statsJs, null)
                        } else {
                            // No target WebView: update the native DashboardView directly
                            activity.dashboardView.updateStats(
                                cpuPct = j.optInt("cpu_pct", 0),
                                memPct = j.optInt("mem_pct", 0),
                                memUsedGB = j.optDouble("mem_used_gb", 0.0).toFloat(),
                                memTotalGB = j.optDouble("mem_total_gb", 0.0).toFloat(),
                                loadAvg = j.optString("load_avg", "--"),
                                procs = j.optInt("procs", 0),
                                uptimeDays = j.optInt("uptime_days", 0),
                                uptimeHours = j.optInt("uptime_hours", 0)
                            )
                        }

                        // Also push the stats to every dashboard pane
                        val cpuPct = j.optInt("cpu_pct", 0)
                        val memPct = j.optInt("mem_pct", 0)
                        val memUsed = String.format("%.1f", j.optDouble("mem_used_gb", 0.0))
                        val memTotal = String.format("%.0f", j.optDouble("mem_total_gb", 0.0))
                        // Built from its own reads of the same keys, so its text matches the
                        // target snippet exactly.
                        val paneStatsJs = """
                            try {
                                document.getElementById('cpu-val').textContent = '${cpuPct}%';
                                document.getElementById('mem-val').textContent = '${memPct}%';
                                document.getElementById('mem-detail').textContent = '${memUsed} / ${memTotal} GB';
                                document.getElementById('load-avg').textContent = '${loadAvgJs}';
                                document.getElementById('proc-count').textContent = '${j.optInt("procs", 0)}';
                                document.getElementById('uptime-big').textContent = '${j.optInt("uptime_days", 0)}d ${j.optInt("uptime_hours", 0)}h';
                            } catch(e) {}
                        """.trimIndent()
                        // Runs whether or not a target WebView was given; panes of other types are
                        // not touched.
                        activity.panes.filter { it.paneType == PaneType.DASHBOARD }.forEach { dashPane ->
                            dashPane.webView.evaluateJavascript(paneStatsJs, null)
                        }
}
