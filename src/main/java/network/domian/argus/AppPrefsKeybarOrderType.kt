/*
 * Keeps List<String> at runtime, since erasure would drop the element type.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsKeybarOrderType : TypeToken<List<String>>()
