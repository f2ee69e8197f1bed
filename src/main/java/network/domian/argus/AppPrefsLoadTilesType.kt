/*
 * Keeps List<LaunchTile> at runtime so Gson can deserialize the tiles.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadTilesType : TypeToken<List<LaunchTile>>()
