/*
 * Pushes the lines count through a new SessionFetcher, reading connection settings from the
 * activity's prefs on each invoke.
 */
package network.domian.argus

class ScrollLinesSender(
    private val activity: SettingsActivity,
    private val lines: Int,
) {
    suspend operator fun invoke(): Boolean {
        val fetcher = SessionFetcher()

        val prefs = activity.prefs

        // The count is passed second, right after the base URL, unlike the other settings.
        return fetcher.setScrollLines(
            prefs.baseUrl,
            lines,
            prefs.sessionsApiToken,
            prefs.cfAccessClientId,
            prefs.cfAccessClientSecret
        )

    }
}
