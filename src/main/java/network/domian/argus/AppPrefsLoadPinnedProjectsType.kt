/*
 * Keeps List<PinnedProject> at runtime so Gson can deserialize the pinned projects.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadPinnedProjectsType : TypeToken<List<PinnedProject>>()
