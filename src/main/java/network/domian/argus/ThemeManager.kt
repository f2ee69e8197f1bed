/*
 * Picks a base theme from the stored mode string and layers an accent overlay onto it for one
 * activity. apply reads themeMode and accentKit from AppPrefs, and for "system" it asks
 * isSystemNight about the current configuration. The base theme is set first and the accent style
 * is applied after it, so the accent's attributes override the base ones. Unknown mode strings
 * fall back to dark and unknown kits to the Argus accent.
 */
package network.domian.argus

import androidx.appcompat.app.AppCompatActivity

/**
 * Applies the user's chosen day/night mode + the accent overlay to an
 * activity.
 */
object ThemeManager {

    data class Mode(val id: String, val label: String)

    /**
     * The ids are the strings apply compares against; "dark" has no branch of its own and reaches
     * the dark theme through the else case.
     */
    val modes = listOf(
        Mode("dark", "Dark"),
        Mode("light", "Light (preview)"),
        Mode("system", "Follow system")
    )

    fun apply(activity: AppCompatActivity, prefs: AppPrefs) {
        /**
         * For example, "system" on a device in night mode gives Theme_Argus_Dark, while an empty
         * or unrecognised mode also gives dark.
         */
        val base = when (prefs.themeMode) {
            "light" -> R.style.Theme_Argus_Light
            "system" -> if (isSystemNight(activity)) R.style.Theme_Argus_Dark
                        else R.style.Theme_Argus_Light
            else -> R.style.Theme_Argus_Dark
        }
        /**
         * setTheme only affects views inflated after it, so apply has to run before the activity
         * builds its layout.
         */
        activity.setTheme(base)
        /**
         * With force set to true, the overlay's values replace attributes the base theme already
         * defines; reversing these two calls would discard the overlay.
         */
        activity.theme.applyStyle(accentOverlay(prefs.accentKit), /* force */ true)
    }

    private fun isSystemNight(activity: AppCompatActivity): Boolean {
        // Only the night bits of uiMode are kept, so "undefined" or "no" both return false and
        // select the light theme.
        val mask = activity.resources.configuration.uiMode and
            android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return mask == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /** Brand accent overlays, applied on top of the base theme via applyStyle. */
    fun accentOverlay(kit: String): Int = when (kit) {
        "netrunner" -> R.style.Theme_Argus_Accent_Netrunner
        "opencode"  -> R.style.Theme_Argus_Accent_OpenCode
        "voltagent" -> R.style.Theme_Argus_Accent_VoltAgent
        "claude"    -> R.style.Theme_Argus_Accent_Claude
        "gemini"    -> R.style.Theme_Argus_Accent_Gemini
        "openai"    -> R.style.Theme_Argus_Accent_OpenAI
        "qwen"      -> R.style.Theme_Argus_Accent_Qwen
        "deepseek"  -> R.style.Theme_Argus_Accent_DeepSeek
        "ollama"    -> R.style.Theme_Argus_Accent_Ollama
        "anthropic" -> R.style.Theme_Argus_Accent_Anthropic
        "mono"      -> R.style.Theme_Argus_Accent_Mono
        "audi"      -> R.style.Theme_Argus_Accent_Audi
        "ubuntu"    -> R.style.Theme_Argus_Accent_Ubuntu
        else        -> R.style.Theme_Argus_Accent_Argus
    }
}
