package network.domian.argus

/** A code-server pane morphed into a terminal: where its terminal lives, as the persist call answered. */
data class MorphState(
    val ttydUrl: String,
    val windowName: String,
    val sessionUuid: String,
    val expiresAt: Long = 0L,
)
