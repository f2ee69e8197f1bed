package network.domian.argus

/** A project pinned in the drawer, stored as JSON by AppPrefs. */
data class PinnedProject(val id: String, val label: String, val folder: String)
