package network.domian.argus

/** One Qwen model choice — `label` is the name shown to the user,
 *  `ollamaId` is the model id sent when launching Qwen Code. */
internal data class QwenModel(val label: String, val ollamaId: String, val badge: String)
