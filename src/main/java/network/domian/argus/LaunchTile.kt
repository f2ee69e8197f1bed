package network.domian.argus

/**
 * One Home launch tile.
 */
data class LaunchTile(
    val id: String,
    val name: String,
    /** Icon name. */
    val icon: String,
    val startupScript: String,
    /** Optional accent kit id. */
    val accentKit: String? = null,
    val inheritAuth: Boolean = true,
    val endpoint: String? = null,
    val username: String? = null,
    val enabled: Boolean = true,
    val order: Int = 0
) {
    /** Icon name, or the brain icon when blank. */
    val iconOrDefault: String
        get() = icon.ifBlank { "ic_brain_top_lucide" }
}
