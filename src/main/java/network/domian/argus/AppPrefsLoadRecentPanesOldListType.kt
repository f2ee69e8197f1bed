/*
 * Keeps List<String> at runtime so Gson can deserialize a list of strings.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadRecentPanesOldListType : TypeToken<List<String>>()
