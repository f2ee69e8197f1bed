package network.domian.argus

/** One recents entry: a pane's url (or folder path), its type, and when it was last active. */
data class RecentPane(val url: String, val type: PaneType, val lastActiveAt: Long)
