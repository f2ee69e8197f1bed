/*
 * Keeps List<PaneState> at runtime so Gson can deserialize the pane states.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadPanesType : TypeToken<List<PaneState>>()
