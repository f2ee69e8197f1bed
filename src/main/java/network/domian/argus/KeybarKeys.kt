/*
 * Holds the fixed catalogue of built-in bar keys, along with lookup tables that turn stored names
 * into button styles and icon drawables. Each entry in ALL carries a layout view id, a prefKey, a
 * label and a Style, which pairs a background drawable with a text color. DEFAULT_ORDER and
 * ALL_PREF_KEYS are both built from ALL when the object initializes, so adding or reordering a key
 * in ALL changes both. styleForName and nameForStyle convert between stored strings and Style
 * through PALETTE, and iconRes resolves icon names through ICONS, returning 0 for no icon.
 */
package network.domian.argus

/**
 * The default key set: every built-in key the bar can render, with a stable [prefKey],
 * a label, a button style, and an optional default icon name.
 */
object KeybarKeys {

    /** @property prefKey stable id used as the preference key. */
    data class Key(
        val id: Int,
        val prefKey: String,
        val label: String,
        val style: Style = Style.KC,
        val defaultIcon: String? = null
    )

    /**
     * textColor is a packed ARGB int; bgRes is a drawable resource id.
     */
    enum class Style(val bgRes: Int, val textColor: Int) {
        /**
         * These hex literals are larger than Int.MAX_VALUE, so they are Long values. toInt keeps
         * the low 32 bits, which gives a negative Int whenever alpha is 0x80 or more. For example,
         * 0xB3FFFFFF is white at alpha 0xB3, which is 179 of 255, or about 70% opaque.
         */
        KC(R.drawable.bg_kc_base, 0xB3FFFFFF.toInt()),
        AMBER(R.drawable.bg_kc_amber, 0xD1D2991E.toInt()),
        TMUX(R.drawable.bg_kc_tmux, 0xC7C15F3C.toInt()),
        AI(R.drawable.bg_kc_ai, 0xE62D9CFF.toInt())
    }

    /**
     * The order of this list is the default bar order, because DEFAULT_ORDER maps it directly. A
     * duplicated prefKey would show up twice in DEFAULT_ORDER but only once in ALL_PREF_KEYS.
     */
    val ALL: List<Key> = listOf(
        Key(R.id.keyEsc, "esc", "Esc"),
        Key(R.id.keyTab, "tab", "Tab"),
        Key(R.id.keyShiftTab, "shift_tab", "⇧Tab"),
        Key(R.id.keyUp, "up", "↑"),
        Key(R.id.keyDown, "down", "↓"),
        Key(R.id.keyLeft, "left", "←"),
        Key(R.id.keyRight, "right", "→"),
        Key(R.id.keyCtrlC, "ctrl_c", "^C", Style.AMBER),
        Key(R.id.keyCtrlD, "ctrl_d", "^D", Style.AMBER),
        Key(R.id.keyCtrlZ, "ctrl_z", "^Z", Style.AMBER),
        Key(R.id.keyCtrlL, "ctrl_l", "^L", Style.AMBER),
        Key(R.id.keyPrefix, "prefix", "Prefix", Style.TMUX),
        Key(R.id.keyRefit, "refit", "Refit", Style.TMUX),
        Key(R.id.keyDetach, "detach", "Detach", Style.TMUX),
        Key(R.id.keyCopy, "copy", "Copy", Style.TMUX),
        Key(R.id.keySplitV, "split_v", "Split ↕", Style.TMUX),
        Key(R.id.keySplitH, "split_h", "Split ↔", Style.TMUX),
        Key(R.id.keyPgUp, "pgup", "PgUp"),
        Key(R.id.keyPgDn, "pgdn", "PgDn"),
        Key(R.id.keyHome, "home", "Home"),
        Key(R.id.keyEnd, "end", "End"),
        Key(R.id.keyMore, "more", "More ▾", Style.TMUX),
        Key(R.id.keyAi, "ai", "✦ AI ▾", Style.AI),
        Key(R.id.keyClip, "clip", "Clip"),
        Key(R.id.keyFile, "file", "File", defaultIcon = "paperclip"),
        Key(R.id.keyShot, "shot", "Shot", defaultIcon = "camera")
    )

    /** The default order, as pref keys. */
    val DEFAULT_ORDER: List<String> = ALL.map { it.prefKey }

    /**
     * Holds the same keys as DEFAULT_ORDER but with ordering dropped, so contains checks take
     * constant time.
     */
    val ALL_PREF_KEYS: Set<String> = ALL.map { it.prefKey }.toSet()

    /** Built-in icon names → drawables. */
    val ICONS: List<Pair<String, Int>> = listOf(
        "enter" to R.drawable.ic_corner_down_left_lucide,
        "ctrl_enter" to R.drawable.ic_enter_ctrl_lucide,
        "shift_enter" to R.drawable.ic_shift_enter_lucide,
        "tab" to R.drawable.ic_tab_lucide,
        "shift_tab" to R.drawable.ic_shift_tab_lucide,
        "dpad" to R.drawable.ic_dpad_chevron,
        "copy" to R.drawable.ic_copy_lucide,
        "clipboard" to R.drawable.ic_clipboard_lucide,
        "cut" to R.drawable.ic_scissors_lucide,
        "delete" to R.drawable.ic_delete_lucide,
        "close" to R.drawable.ic_x_lucide,
        "check" to R.drawable.ic_check_square_lucide,
        "keyboard" to R.drawable.ic_keyboard_lucide,
        "keyboard_off" to R.drawable.ic_keyboard_off_lucide,
        "lock" to R.drawable.ic_lock_lucide,
        "unlock" to R.drawable.ic_lock_open_lucide,
        "brightness" to R.drawable.ic_brightness_lucide,
        "coffee" to R.drawable.ic_coffee_lucide,
        "settings" to R.drawable.ic_settings_lucide,
        "menu" to R.drawable.ic_hamburger_lucide,
        "reload" to R.drawable.ic_reload,
        "rotate_cw" to R.drawable.ic_rotate_cw_lucide,
        "rotate_ccw" to R.drawable.ic_rotate_ccw_lucide,
        "plus" to R.drawable.ic_plus_lucide,
        "minus" to R.drawable.ic_minus_circle_lucide,
        "mic" to R.drawable.ic_mic,
        "pencil" to R.drawable.ic_pencil_lucide,
        "move" to R.drawable.ic_move,
        "focus" to R.drawable.ic_focus,
        "pip" to R.drawable.ic_pip,
        "brain" to R.drawable.ic_brain_top_lucide,
        "chip" to R.drawable.ic_chip_stack,
        "morph" to R.drawable.ic_morph_lucide,
        "claude" to R.drawable.ic_ai_claude,
        "gemini" to R.drawable.ic_ai_gemini,
        "gemma" to R.drawable.ic_ai_gemma,
        "codex" to R.drawable.ic_ai_codex,
        "opencode" to R.drawable.ic_ai_opencode,
        "back" to R.drawable.ic_back,
        "forward" to R.drawable.ic_forward,
        "paperclip" to R.drawable.ic_paperclip_lucide,
        "camera" to R.drawable.ic_camera_lucide,
        "scratchpad" to R.drawable.ic_scratchpad,
        "fork" to R.drawable.ic_fork,
        "side_panel" to R.drawable.ic_side_panel,
        "terminal" to R.drawable.ic_terminal_lucide
    )

    /** Button styles by name. */
    val PALETTE: List<Pair<String, Style>> = listOf(
        "kc" to Style.KC,
        "amber" to Style.AMBER,
        "tmux" to Style.TMUX,
        "ai" to Style.AI
    )

    /**
     * Does a linear, case-sensitive search of PALETTE. For example, "amber" gives AMBER, while
     * "Amber", an unknown name or null gives null, leaving the fallback to the caller.
     */
    fun styleForName(name: String?): Style? = PALETTE.firstOrNull { it.first == name }?.second
    /**
     * Each of the four Style constants has a PALETTE entry, so the "kc" fallback is reached only
     * if a Style exists without a matching pair.
     */
    fun nameForStyle(style: Style): String = PALETTE.firstOrNull { it.second == style }?.first ?: "kc"

    /** Resolve an icon name to a drawable id, or 0 for none/unknown. */
    fun iconRes(name: String?): Int {
        // Null, blank or the literal "none" returns 0 before any search. Android never uses 0 as a
        // valid resource id, so 0 serves as "no icon".
        if (name.isNullOrBlank() || name == "none") return 0
        // Names match exactly and the first pair wins. For example, "camera" gives
        // ic_camera_lucide, and "Camera" falls through to 0.
        return ICONS.firstOrNull { it.first == name }?.second ?: 0
    }

    /**
     * A user-defined key: a label, the [text] it sends, and whether an Enter
     * keystroke follows ([sendEnter]).
     */
    data class CustomKey(
        val id: String,
        val label: String,
        val text: String,
        val sendEnter: Boolean = false
    )
}
