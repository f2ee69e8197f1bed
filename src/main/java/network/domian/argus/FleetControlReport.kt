/*
 * Reacts to a fleet control action's outcome: success refreshes the dashboard at once, and failure
 * is shown to the user and logged.
 */
package network.domian.argus

import android.os.SystemClock
import android.widget.Toast

fun MainActivity.reportFleetControl(ok: Boolean, action: String, err: String?, device: String, model: String) {
    if (ok) {
        // Stores a deadline 90 seconds ahead on the elapsed-realtime clock, which wall-clock
        // changes do not shift.
        fleetFastPollUntilMs = SystemClock.elapsedRealtime() + 90_000L
        pollDashboardData()
    } else {
        Toast.makeText(this, "Fleet $action failed ($err)", Toast.LENGTH_SHORT).show()
        ArgusLog.w("Fleet", "control $action $device/$model failed: $err")
    }
}
