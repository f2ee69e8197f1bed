package network.domian.argus

/**
 * Every field but url has a default, so PaneState(url) alone is a pane with weight 1.0 and no
 * label, type, session or accent.
 */
data class PaneState(
    val url: String,
    val weight: Float = 1.0f,
    val label: String? = null,
    val type: PaneType? = null,
    /** Argus session id for this pane; null when not assigned. */
    val argusSessionId: String? = null,
    /** Morph state of this pane; null when not set. */
    val morphState: MorphState? = null,
    /**
     * Launch command for the pane, e.g. "make r-watch" or "claude".
     */
    val launchCommand: String? = null,
    /**
     * Tile color accent override. Hex RRGGBB (e.g. "#A1E8C8").
     */
    val tileAccent: String? = null,
    /**
     * True when [tileAccent] was explicitly chosen by the user rather than
     * taken from the per-PaneType default.
     */
    val tileAccentExplicit: Boolean = false,
) {
    /** The pane's type; states saved without one (first run, older saves) are code-server panes. */
    fun getEffectiveType(): PaneType = type ?: PaneType.CODESERVER
}
