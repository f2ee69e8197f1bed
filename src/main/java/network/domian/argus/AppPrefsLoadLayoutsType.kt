/*
 * Keeps List<AppPrefs.LayoutPreset> at runtime so Gson can deserialize the layouts.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadLayoutsType : TypeToken<List<AppPrefs.LayoutPreset>>()
