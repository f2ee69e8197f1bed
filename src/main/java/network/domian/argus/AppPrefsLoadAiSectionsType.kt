/*
 * Keeps List<AiCommands.Section> at runtime so Gson can deserialize the sections.
 */
package network.domian.argus

import com.google.gson.reflect.TypeToken

class AppPrefsLoadAiSectionsType : TypeToken<List<AiCommands.Section>>()
