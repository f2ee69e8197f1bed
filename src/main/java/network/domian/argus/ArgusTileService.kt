package network.domian.argus

import android.app.PendingIntent
import android.content.Intent
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService

/**
 * Quick Settings tile — adds an "Argus" button to the notification shade.
 * Tapping it opens the Argus main screen.
 */
class ArgusTileService : TileService() {

    override fun onStartListening() {
        super.onStartListening()
        qsTile?.apply {
            label = "Argus"
            // The tile only launches the app, so it never shows an active state.
            state = Tile.STATE_INACTIVE
            contentDescription = "Open Argus"
            updateTile()
        }
    }

    override fun onClick() {
        super.onClick()
        val intent = Intent(this, MainActivity::class.java).apply {
            // NEW_TASK is required when starting from a service; CLEAR_TOP reuses an existing
            // MainActivity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val pending = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE,
        )
        startActivityAndCollapse(pending)
    }
}
