/*
 * Keeps List<Tool> at runtime so Gson can deserialize the tools.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadToolsType : TypeToken<List<Tool>>()
