package network.domian.argus

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper

import org.lsposed.hiddenapibypass.HiddenApiBypass

/**
 * Process-wide state.
 *
 * [trulyLeftApp] starts TRUE. When the last started Activity stops we don't
 * immediately flip it; we post a runnable that fires LEFT_APP_DEBOUNCE_MS
 * later. If another Activity onStarts within that window, the runnable is
 * cancelled — the user only moved between screens of the app. If the timer
 * fires with no started Activity, the app is marked as truly left.
 */
class ArgusApp : Application() {

    /**
     * Volatile so that readers on any thread see the latest write.
     */
    @Volatile var lastAuthenticatedAtEpoch: Long = 0L

    @Volatile var trulyLeftApp: Boolean = true

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only read and written on the main thread, by the lifecycle callbacks and the main-looper
     * runnable, so it needs no lock.
     */
    private var startedActivities = 0

    private val markLeftRunnable = Runnable {
        // Checks the count again so that an Activity started before this ran keeps the flag
        // unchanged.
        if (startedActivities == 0) trulyLeftApp = true
    }

    override fun onCreate() {
        super.onCreate()
        // Enable hidden Android APIs. A failure here is logged and ignored.
        try { HiddenApiBypass.addHiddenApiExemptions("") } catch (t: Throwable) {
            android.util.Log.w("ArgusApp", "HiddenApiBypass init skipped", t)
        }
        // ArgusLog init with the stored debug-mode setting.
        try { ArgusLog.init(this, AppPrefs(this).debugMode) } catch (t: Throwable) {
            android.util.Log.e("ArgusApp", "ArgusLog init failed", t)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Cancel any pending "we left the app" mark — user is still
                // in our task.
                mainHandler.removeCallbacks(markLeftRunnable)
                startedActivities += 1
            }
            override fun onActivityStopped(activity: Activity) {
                // Floors the count at 0, so a stop without a matching start can't drive it
                // negative.
                startedActivities = (startedActivities - 1).coerceAtLeast(0)
                if (startedActivities == 0) {
                    // Wait LEFT_APP_DEBOUNCE_MS before declaring real exit.
                    // If another Argus Activity onStarts within this window
                    // (transition between screens), the runnable cancels.
                    mainHandler.postDelayed(markLeftRunnable, LEFT_APP_DEBOUNCE_MS)
                }
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        /**
         * Delay between "last Argus Activity stopped" and "treat as left".
         */
        const val LEFT_APP_DEBOUNCE_MS = 500L
    }
}
