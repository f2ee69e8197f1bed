package network.domian.argus

/** A left-rail tool entry. `color` is an optional avatar color override. */
data class Tool(
    val id: String,
    val name: String,
    val url: String,
    val type: String? = null,
    val color: String? = null
) {
    /** Resolved pane kind, defaulting to "url" when no type is set. */
    val paneKind: String get() = (type ?: "url").lowercase()
    /** What the pane connects to. */
    val target: String get() = url
}
