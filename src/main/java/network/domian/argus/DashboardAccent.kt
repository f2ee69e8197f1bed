package network.domian.argus

/**
 * Per-provider accent color applied to the dashboard WebView, injected as a
 * JavaScript snippet that overrides the page's accent CSS custom properties.
 */
object DashboardAccent {
    private data class AC(val hex: String, val hi: String)

    /**
     * Keys are matched exactly and case-sensitively; every hex value must be "#RRGGBB".
     */
    private val accents = mapOf(
        "claude" to AC("#D97757", "#E08D6E"),
        "anthropic" to AC("#C96442", "#D17A5C"),
        "openai" to AC("#10A37F", "#31B091"),
        "gemini" to AC("#4285F4", "#5C96F6"),
        "qwen" to AC("#9B5FE0", "#AD78E6"),
        "deepseek" to AC("#4D6BFE", "#6680FE"),
        "ollama" to AC("#6E7681", "#828993"),
        "ubuntu" to AC("#E95420", "#EC6C3F"),
        "voltagent" to AC("#2D9CFF", "#4AAAFF"),
        "audi" to AC("#BB0A30", "#C52C4D"),
        "netrunner" to AC("#A10036", "#FF0055"),
        "mono" to AC("#C8C8C0", "#FFFFFF"),
        "opencode" to AC("#2563EB", "#4579EF"),
    )

    /** The accent palette for [kit], or the default terracotta when unknown. */
    private fun paletteFor(kit: String): AC =
        accents[kit] ?: AC("#C15F3C", "#CA7557")

    /**
     * The JavaScript snippet overriding the dashboard's accent CSS custom
     * properties for [kit] — the terracotta default when unknown. The tint,
     * glow and active-glass colors are derived from the accent's RGB.
     */
    fun js(kit: String): String {
        val palette = paletteFor(kit)
        /**
         * For the default "#C15F3C" this gives r=193, g=95, b=60. A hex string not in "#RRGGBB"
         * form would throw here.
         */
        val r = palette.hex.substring(1, 3).toInt(16)
        val g = palette.hex.substring(3, 5).toInt(16)
        val b = palette.hex.substring(5, 7).toInt(16)
        /**
         * Wrapped in an immediately invoked function so its variable stays out of the page's
         * global scope. The three derived colors share the accent's RGB and differ only in alpha:
         * .10, .28 and .22.
         */
        return "(function(){var s=document.documentElement.style;" +
            "s.setProperty('--orange','${palette.hex}');" +
            "s.setProperty('--orange-hi','${palette.hi}');" +
            "s.setProperty('--orange-tint','rgba($r,$g,$b,.10)');" +
            "s.setProperty('--orange-glow','rgba($r,$g,$b,.28)');" +
            "s.setProperty('--glass-active','rgba($r,$g,$b,.22)');})();"
    }
}
