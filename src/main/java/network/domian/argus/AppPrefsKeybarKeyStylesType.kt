/*
 * Keeps Map<String, AppPrefs.KeyStyleOverride> at runtime so Gson can build this map.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsKeybarKeyStylesType : TypeToken<Map<String, AppPrefs.KeyStyleOverride>>()
