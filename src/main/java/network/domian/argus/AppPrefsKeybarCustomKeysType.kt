/*
 * Subclassing TypeToken keeps List<KeybarKeys.CustomKey> past erasure, so Gson can deserialize it.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsKeybarCustomKeysType : TypeToken<List<KeybarKeys.CustomKey>>()
