/*
 * Keeps List<RecentPane> at runtime so Gson can deserialize the recent panes.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadRecentPanesType : TypeToken<List<RecentPane>>()
