package network.domian.argus

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope

/**
 * The screenshot FAB, in the root FrameLayout of activity_main so a pinned FAB can sit anywhere on
 * screen; an uploaded shot's path is typed into the active pane.
 */
fun MainActivity.setupScreenshotFab() {
    screenshotFab = ScreenshotFab(this, prefs, sessionFetcher, lifecycleScope, drawerLayout.parent as FrameLayout) { path ->
        insertCommandIntoActivePane(path, false)
    }
    // The FAB column is always shown, so the action cluster counts as expanded.
    screenshotFab.onClusterExpand(prefs.controlPanelBrightness, false)
}
