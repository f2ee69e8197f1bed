/*
 * Sends the on/off auto-capture flag through a new SessionFetcher, using connection settings read
 * from the activity's prefs on each invoke.
 */
package network.domian.argus

class AutoCaptureSender(
    private val activity: SettingsActivity,
    private val on: Boolean,
) {
    suspend operator fun invoke(): Boolean {
        val fetcher = SessionFetcher()

        val prefs = activity.prefs
        return fetcher.setAutoCapture(
            prefs.baseUrl,
            prefs.sessionsApiToken,
            prefs.cfAccessClientId,
            prefs.cfAccessClientSecret,
            on,
        )
    }
}
