/*
 * Stores the app's settings and small saved collections in two SharedPreferences stores: a private
 * plain store for most values, and an encrypted store for credentials that falls back to the plain
 * store if it cannot be opened. Each property getter reads straight from its store with a default,
 * and each setter writes asynchronously with apply(). AppPrefs keeps no copies of its own, so
 * separate instances see the same values. Lists such as tools, tiles, layouts, panes and recents
 * are stored as Gson JSON strings and changed by load-modify-save helpers, and some of these seed
 * defaults on their first read. Construction opens both stores and then runs the one-shot
 * migrations in init before any property is used.
 */
package network.domian.argus

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class AppPrefs(context: Context) {

    /**
     * Holds the application context rather than the one passed in, so a long-lived AppPrefs does
     * not keep an Activity alive; both stores are opened with it.
     */
    private val appCtx: Context = context.applicationContext
    /**
     * The plain, app-private store. Every non-secret property, each JSON collection and the
     * migration flags live here.
     */
    private val prefs: SharedPreferences =
        appCtx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    /**
     * One Gson instance serves every JSON load and save. The TypeToken subclasses below supply the
     * full generic list and map types at runtime, which plain Kotlin generics cannot pass because
     * of erasure.
     */
    private val gson = Gson()

    // Sensitive auth values live in EncryptedSharedPreferences backed by an
    // AES256-GCM master key. Prior plaintext values are migrated forward below.
    private val securePrefs: SharedPreferences = try {
        // The master key wraps the keys that the encrypted store uses; if building it or opening
        // the store throws, the catch below takes over.
        val masterKey = MasterKey.Builder(appCtx)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        // Key names are encrypted deterministically with AES256_SIV, so a lookup by name still
        // finds its entry, while values use AES256_GCM.
        EncryptedSharedPreferences.create(
            appCtx,
            SECURE_PREFS,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    } catch (e: Throwable) {
        // Fall back to plaintext PREFS if the encrypted store can't be created.
        android.util.Log.w("Argus", "EncryptedSharedPreferences unavailable, falling back to plaintext: ${e.message}")
        // On any Throwable, securePrefs becomes the very same object as prefs. The migration in
        // init tests this with !==, and every secure getter and setter then reads and writes the
        // plaintext store.
        prefs
    }

    /**
     * Runs after both store properties above are initialized, because Kotlin runs property
     * initializers and init blocks in declaration order; moving this block above securePrefs would
     * touch an uninitialized field.
     */
    init {
        // Migrate any sensitive values from PREFS → securePrefs (one-shot).
        val sensitiveKeys = listOf(
            KEY_SESSIONS_TOKEN, KEY_CF_CLIENT_ID, KEY_CF_CLIENT_SECRET,
            KEY_SSH_PRIVATE_KEY, KEY_TTYD_USER, KEY_TTYD_PASS,
        )
        // Gates the apply() calls below, so a launch with nothing to move commits no edits at all.
        var migrated = false
        // Both editors are opened up front and collect every change in the loop; nothing is
        // written until the apply() calls.
        val edPrefs = prefs.edit()
        val edSecure = securePrefs.edit()
        for (k in sensitiveKeys) {
            // Skipped for every key when securePrefs fell back to prefs, since both names then
            // refer to one store and there is nothing to move.
            if (securePrefs !== prefs && prefs.contains(k)) {
                // If the plain store yields no string for the key, that key is left in place and
                // does not count as migrated.
                val v = prefs.getString(k, null) ?: continue
                // An existing encrypted value wins. For example, if the secure store already holds
                // token A and the plain store holds B, A is kept and B is only removed.
                if (!securePrefs.contains(k)) edSecure.putString(k, v)
                // The plaintext copy is removed whether or not it was copied, so once both edits
                // apply, no listed key remains in the plain store.
                edPrefs.remove(k)
                migrated = true
            }
        }
        if (migrated) {
            // Secure writes are queued before the plaintext removals; both are asynchronous
            // apply() calls.
            edSecure.apply()
            edPrefs.apply()
            android.util.Log.i("Argus", "Migrated sensitive prefs to EncryptedSharedPreferences")
        }
        // One-time cleanup of the legacy punctuation / auto-period voice prefs.
        if (!prefs.contains(MIGRATION_VOICE_PREFS_DROPPED)) {
            prefs.edit().remove(KEY_MIC_PUNCT).remove(KEY_VOICE_AUTO_PERIOD)
                .putBoolean(MIGRATION_VOICE_PREFS_DROPPED, true).apply()
        }
    }

    // ── Endpoint ─────────────────────────────────────────────────────
    /** Base URL used for pane loading. */
    var baseUrl: String
        get() = prefs.getString(KEY_BASE_URL, DEFAULT_BASE_URL) ?: DEFAULT_BASE_URL
        set(v) = prefs.edit().putString(KEY_BASE_URL, v).apply()

    /** API base URL for sidecar REST calls. Empty falls back to [baseUrl]. */
    var apiBaseUrl: String
        get() {
            // A missing, empty or whitespace-only override falls back to baseUrl on every read.
            // Until an explicit value is stored, changing baseUrl therefore also moves the API
            // base and the persist and sessions endpoints derived from it.
            val v = prefs.getString(KEY_API_BASE_URL, "")
            return if (v.isNullOrBlank()) baseUrl else v
        }
        set(v) = prefs.edit().putString(KEY_API_BASE_URL, v).apply()

    /** Top-level folder used to construct full paths. Trailing slashes are stripped; empty becomes "/". */
    var topLevelDir: String
        get() = prefs.getString(KEY_TOP_DIR, DEFAULT_TOP_DIR) ?: DEFAULT_TOP_DIR
        set(v) {
            // Every trailing slash is removed before storing. For example, "/srv/work/" becomes
            // "/srv/work", and "/" or "///" trims to "", which is stored as "/". The getter
            // returns the stored text unchanged.
            val trimmed = v.trimEnd('/')
            prefs.edit().putString(KEY_TOP_DIR, if (trimmed.isEmpty()) "/" else trimmed).apply()
        }

    /** True once the user has completed first-run setup. */
    var firstRunComplete: Boolean
        get() = prefs.getBoolean(KEY_FIRST_RUN, false)
        set(v) = prefs.edit().putBoolean(KEY_FIRST_RUN, v).apply()

    /** Set true after the FAB has played its one-time attention bounce. */
    var fabBounceShown: Boolean
        get() = prefs.getBoolean(KEY_FAB_BOUNCE_SHOWN, false)
        set(v) = prefs.edit().putBoolean(KEY_FAB_BOUNCE_SHOWN, v).apply()

    // ── Layout bounds ────────────────────────────────────────────────
    /** Maximum grid rows. Default 2. */
    var maxRows: Int
        get() = prefs.getInt(KEY_MAX_ROWS, DEFAULT_MAX_ROWS)
        set(v) = prefs.edit().putInt(KEY_MAX_ROWS, v).apply()

    /** Maximum grid cols. Default 3. */
    var maxCols: Int
        get() = prefs.getInt(KEY_MAX_COLS, DEFAULT_MAX_COLS)
        set(v) = prefs.edit().putInt(KEY_MAX_COLS, v).apply()

    /** Maximum panes = maxRows * maxCols. */
    val maxPanes: Int get() = maxRows * maxCols

    // ── Security ─────────────────────────────────────────────────────
    var biometricEnabled: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC, false)
        set(v) = prefs.edit().putBoolean(KEY_BIOMETRIC, v).apply()

    /**
     * Plain boolean in the plain store, false until set.
     */
    var debugMode: Boolean
        get() = prefs.getBoolean(KEY_DEBUG_MODE, false)
        set(v) = prefs.edit().putBoolean(KEY_DEBUG_MODE, v).apply()

    var erudaEnabled: Boolean
        get() = prefs.getBoolean(KEY_ERUDA_ENABLED, false)
        set(v) = prefs.edit().putBoolean(KEY_ERUDA_ENABLED, v).apply()

    // ── Voice (mic) ──────────────────────────────────────────────────
    /** Default "tap_toggle". */
    var micMode: String
        get() = prefs.getString(KEY_MIC_MODE, "tap_toggle") ?: "tap_toggle"
        set(v) = prefs.edit().putString(KEY_MIC_MODE, v).apply()

    /** Default "off". */
    var micPunctuation: String
        get() = prefs.getString(KEY_MIC_PUNCT, "off") ?: "off"
        set(v) = prefs.edit().putString(KEY_MIC_PUNCT, v).apply()

    /**
     * Continuous mode defaults off; it is stored separately from micMode, and nothing here ties
     * the two together.
     */
    var micContinuous: Boolean
        get() = prefs.getBoolean(KEY_MIC_CONTINUOUS, false)
        set(v) = prefs.edit().putBoolean(KEY_MIC_CONTINUOUS, v).apply()

    /** Voice silence timeout in ms. Default 1800. */
    var micSilenceMs: Int
        get() = prefs.getInt(KEY_MIC_SILENCE_MS, 1800)
        set(v) = prefs.edit().putInt(KEY_MIC_SILENCE_MS, v).apply()

    /** Auto-send Enter after speech ends. Default off. */
    var micSendOnDone: Boolean
        get() = prefs.getBoolean(KEY_MIC_SEND_ON_DONE, false)
        set(v) = prefs.edit().putBoolean(KEY_MIC_SEND_ON_DONE, v).apply()

    /**
     * Auto-capitalization defaults on, unlike most voice flags here, which default off.
     */
    var micAutoCap: Boolean
        get() = prefs.getBoolean(KEY_MIC_AUTO_CAP, true)
        set(v) = prefs.edit().putBoolean(KEY_MIC_AUTO_CAP, v).apply()

    /** Preferred recognition locale tag. Empty = system default. */
    var micLocale: String
        get() = prefs.getString(KEY_MIC_LOCALE, "") ?: ""
        set(v) = prefs.edit().putString(KEY_MIC_LOCALE, v).apply()

    /** Haptic feedback for the mic. Default on. */
    var micHaptic: Boolean
        get() = prefs.getBoolean(KEY_MIC_HAPTIC, true)
        set(v) = prefs.edit().putBoolean(KEY_MIC_HAPTIC, v).apply()

    // ── S-Pen + quick actions ────────────────────────────────────────
    /** Default "hold_to_talk". */
    var sPenMode: String
        get() = prefs.getString(KEY_SPEN_MODE, "hold_to_talk") ?: "hold_to_talk"
        set(v) = prefs.edit().putString(KEY_SPEN_MODE, v).apply()

    /**
     * Single-tap and double-tap actions are stored as plain action-id strings. Nothing here checks
     * them against a known set, so any string written is returned as stored.
     */
    var sPenSingleTap: String
        get() = prefs.getString(KEY_SPEN_SINGLE_TAP, "toggle_quick_actions") ?: "toggle_quick_actions"
        set(v) = prefs.edit().putString(KEY_SPEN_SINGLE_TAP, v).apply()

    /**
     * Double-tap action id, "toggle_mic" until changed.
     */
    var sPenDoubleTap: String
        get() = prefs.getString(KEY_SPEN_DOUBLE_TAP, "toggle_mic") ?: "toggle_mic"
        set(v) = prefs.edit().putString(KEY_SPEN_DOUBLE_TAP, v).apply()

    /**
     * An empty string means no default color has been chosen; readers must treat "" as unset.
     */
    var sPenDefaultColor: String
        get() = prefs.getString(KEY_SPEN_DEFAULT_COLOR, "") ?: ""
        set(v) = prefs.edit().putString(KEY_SPEN_DEFAULT_COLOR, v).apply()

    /** Mic keyboard-shortcut modifier mask. */
    var micShortcutModifiers: Int
        get() = prefs.getInt(KEY_MIC_SHORTCUT + "_mods", 4097)
        set(v) = prefs.edit().putInt(KEY_MIC_SHORTCUT + "_mods", v).apply()

    /** Mic keyboard-shortcut key code. */
    var micShortcutKeyCode: Int
        get() = prefs.getInt(KEY_MIC_SHORTCUT + "_keycode", android.view.KeyEvent.KEYCODE_M)
        set(v) = prefs.edit().putInt(KEY_MIC_SHORTCUT + "_keycode", v).apply()

    /** Quick Actions: visible action IDs stored as CSV. */
    var quickActionChips: String
        get() = prefs.getString(KEY_QUICK_ACTIONS, DEFAULT_QUICK_ACTIONS) ?: DEFAULT_QUICK_ACTIONS
        set(v) = prefs.edit().putString(KEY_QUICK_ACTIONS, v).apply()

    /** Show confirmation dialog before paste. */
    var pasteConfirm: Boolean
        get() = prefs.getBoolean(KEY_PASTE_CONFIRM, true)
        set(v) = prefs.edit().putBoolean(KEY_PASTE_CONFIRM, v).apply()

    /** Auto-collapse the chip strip after a chip is tapped. Default true. */
    var chipAutoCollapse: Boolean
        get() = prefs.getBoolean(KEY_CHIP_AUTO_COLLAPSE, true)
        set(v) = prefs.edit().putBoolean(KEY_CHIP_AUTO_COLLAPSE, v).apply()

    /** Hide status bar + nav bar. Default false. */
    var hideSystemBars: Boolean
        get() = prefs.getBoolean(KEY_HIDE_SYSTEM_BARS, false)
        set(v) = prefs.edit().putBoolean(KEY_HIDE_SYSTEM_BARS, v).apply()

    /** Chip haptic intensity. Default "click". */
    var chipHapticIntensity: String
        get() = prefs.getString(KEY_CHIP_HAPTIC, "click") ?: "click"
        set(v) = prefs.edit().putString(KEY_CHIP_HAPTIC, v).apply()

    /**
     * Defaults to true, unlike most flags in this class, which default to false.
     */
    var paneCollapseMode: Boolean
        get() = prefs.getBoolean(KEY_PANE_COLLAPSE_MODE, true)
        set(v) = prefs.edit().putBoolean(KEY_PANE_COLLAPSE_MODE, v).apply()

    /** Mode for the ENTER chip. Default "enter". */
    var enterChipMode: String
        get() = prefs.getString(KEY_ENTER_MODE, "enter") ?: "enter"
        set(v) = prefs.edit().putString(KEY_ENTER_MODE, v).apply()

    /** Mode for the COPY chip. Default "copy". */
    var copyChipMode: String
        get() = prefs.getString(KEY_COPY_MODE, "copy") ?: "copy"
        set(v) = prefs.edit().putString(KEY_COPY_MODE, v).apply()

    /** Mode for the PASTE chip. Default "paste". */
    var pasteChipMode: String
        get() = prefs.getString(KEY_PASTE_MODE, "paste") ?: "paste"
        set(v) = prefs.edit().putString(KEY_PASTE_MODE, v).apply()

    // ── Clock display preferences ────────────────────────────────────
    var clockFontSizeSp: Int
        get() = prefs.getInt(KEY_CLOCK_FONT_SIZE, 14)
        set(v) = prefs.edit().putInt(KEY_CLOCK_FONT_SIZE, v).apply()

    /**
     * Horizontal clock padding, default 14. Like the vertical padding below, it is not clamped, so
     * any Int written is kept.
     */
    var clockPaddingH: Int
        get() = prefs.getInt(KEY_CLOCK_PAD_H, 14)
        set(v) = prefs.edit().putInt(KEY_CLOCK_PAD_H, v).apply()

    /**
     * Vertical clock padding, default 7.
     */
    var clockPaddingV: Int
        get() = prefs.getInt(KEY_CLOCK_PAD_V, 7)
        set(v) = prefs.edit().putInt(KEY_CLOCK_PAD_V, v).apply()

    /** Clock font color. Empty = unset. */
    var clockColorHex: String
        get() = prefs.getString(KEY_CLOCK_COLOR, "") ?: ""
        set(v) = prefs.edit().putString(KEY_CLOCK_COLOR, v).apply()

    /**
     * The 24-hour flag defaults true and the AM/PM flag false. They are independent booleans, so
     * any combination can be stored.
     */
    var clockIs24h: Boolean
        get() = prefs.getBoolean(KEY_CLOCK_24H, true)
        set(v) = prefs.edit().putBoolean(KEY_CLOCK_24H, v).apply()

    /**
     * AM/PM suffix flag, off by default.
     */
    var clockShowAmPm: Boolean
        get() = prefs.getBoolean(KEY_CLOCK_AMPM, false)
        set(v) = prefs.edit().putBoolean(KEY_CLOCK_AMPM, v).apply()

    /** Clock font family. Default monospace. */
    var clockFontFamily: String
        get() = prefs.getString(KEY_CLOCK_FONT_FAMILY, "monospace") ?: "monospace"
        set(v) = prefs.edit().putString(KEY_CLOCK_FONT_FAMILY, v).apply()

    /** Theme mode. Default "dark". */
    var themeMode: String
        get() = prefs.getString(KEY_THEME_MODE, "dark") ?: "dark"
        set(v) = prefs.edit().putString(KEY_THEME_MODE, v).apply()

    /** Neutral accent palette. Default "mono". */
    var accentKit: String
        get() = prefs.getString(KEY_ACCENT_KIT, "mono") ?: "mono"
        set(v) = prefs.edit().putString(KEY_ACCENT_KIT, v).apply()

    // Per-CLI accent palettes, all defaulting to "default".
    var accentClaude: String
        get() = prefs.getString(KEY_ACCENT_CLAUDE, "default") ?: "default"
        set(v) = prefs.edit().putString(KEY_ACCENT_CLAUDE, v).apply()

    /**
     * Each per-tool accent key is read and written on its own, and "default" is returned until one
     * is written.
     */
    var accentGemini: String
        get() = prefs.getString(KEY_ACCENT_GEMINI, "default") ?: "default"
        set(v) = prefs.edit().putString(KEY_ACCENT_GEMINI, v).apply()

    var accentQwen: String
        get() = prefs.getString(KEY_ACCENT_QWEN, "default") ?: "default"
        set(v) = prefs.edit().putString(KEY_ACCENT_QWEN, v).apply()

    var accentOpencode: String
        get() = prefs.getString(KEY_ACCENT_OPENCODE, "default") ?: "default"
        set(v) = prefs.edit().putString(KEY_ACCENT_OPENCODE, v).apply()

    var accentOpenai: String
        get() = prefs.getString(KEY_ACCENT_OPENAI, "default") ?: "default"
        set(v) = prefs.edit().putString(KEY_ACCENT_OPENAI, v).apply()

    var accentAnthropic: String
        get() = prefs.getString(KEY_ACCENT_ANTHROPIC, "default") ?: "default"
        set(v) = prefs.edit().putString(KEY_ACCENT_ANTHROPIC, v).apply()

    /** FAB vertical drag offset. 0 = default position. */
    var fabOffsetY: Float
        get() = prefs.getFloat(KEY_FAB_OFFSET_Y, 0f)
        set(v) = prefs.edit().putFloat(KEY_FAB_OFFSET_Y, v).apply()

    /** Quick-action strip is pinned open. */
    var chipsPinned: Boolean
        get() = prefs.getBoolean(KEY_CHIPS_PINNED, false)
        set(v) = prefs.edit().putBoolean(KEY_CHIPS_PINNED, v).apply()

    /** IME-suppressed mode. Default on. */
    var kbSuppressed: Boolean
        get() = prefs.getBoolean(KEY_KB_SUPPRESSED, true)
        set(v) = prefs.edit().putBoolean(KEY_KB_SUPPRESSED, v).apply()

    /** One-shot migration flag for the keyboard-suppress default. */
    var kbSuppressDefaultV2: Boolean
        get() = prefs.getBoolean(KEY_KB_SUPPRESS_DEFAULT_V2, false)
        set(v) = prefs.edit().putBoolean(KEY_KB_SUPPRESS_DEFAULT_V2, v).apply()

    /** Backspace repeat tick interval. Range 30–200 ms; default 80 ms. */
    var backspaceRepeatMs: Int
        get() = prefs.getInt(KEY_BACKSPACE_REPEAT_MS, 80)
        set(v) { prefs.edit().putInt(KEY_BACKSPACE_REPEAT_MS, v.coerceIn(30, 200)).apply() }

    /** Pane drag long-press duration in ms. Range 200–1500, default 500. */
    var dragActivationMs: Long
        get() = prefs.getLong(KEY_DRAG_ACTIVATION_MS, 500L)
        set(v) { prefs.edit().putLong(KEY_DRAG_ACTIVATION_MS, v.coerceIn(200L, 1500L)).apply() }

    // ── Clock system / mini-clock / screensaver ──────────────────────
    var miniClockVisible: Boolean
        get() = prefs.getBoolean(KEY_MINI_CLOCK_VISIBLE, true)
        set(v) = prefs.edit().putBoolean(KEY_MINI_CLOCK_VISIBLE, v).apply()

    /** Lock-overlay clock text size in SP. Range 28-96, default 52. */
    var lockClockSizeSp: Float
        get() = prefs.getFloat(KEY_LOCK_CLOCK_SIZE_SP, 52f)
        set(v) = prefs.edit().putFloat(KEY_LOCK_CLOCK_SIZE_SP, v.coerceIn(28f, 96f)).apply()

    /**
     * Drift defaults on. Its interval and amplitude below are clamped only when written.
     */
    var lockClockDriftEnabled: Boolean
        get() = prefs.getBoolean(KEY_LOCK_DRIFT_ENABLED, true)
        set(v) = prefs.edit().putBoolean(KEY_LOCK_DRIFT_ENABLED, v).apply()

    /** Drift cycle duration in ms. Range 4-60s, default 11s. */
    var lockClockDriftIntervalMs: Long
        get() = prefs.getLong(KEY_LOCK_DRIFT_INTERVAL, 11_000L)
        set(v) = prefs.edit().putLong(KEY_LOCK_DRIFT_INTERVAL, v.coerceIn(4_000L, 60_000L)).apply()

    /** Drift amplitude in dp. Range 0-80, default 24. */
    var lockClockDriftAmplitudeDp: Int
        get() = prefs.getInt(KEY_LOCK_DRIFT_AMPLITUDE, 24)
        set(v) = prefs.edit().putInt(KEY_LOCK_DRIFT_AMPLITUDE, v.coerceIn(0, 80)).apply()

    /**
     * Pane indicators on the lock overlay default on.
     */
    var lockClockShowPaneIndicators: Boolean
        get() = prefs.getBoolean(KEY_LOCK_PANE_INDICATORS, true)
        set(v) = prefs.edit().putBoolean(KEY_LOCK_PANE_INDICATORS, v).apply()

    /** Lock-overlay opacity. Range 0.5-1.0, default 0.8. */
    var lockOverlayOpacity: Float
        get() = prefs.getFloat(KEY_LOCK_OVERLAY_OPACITY, 0.8f)
        set(v) = prefs.edit().putFloat(KEY_LOCK_OVERLAY_OPACITY, v.coerceIn(0.5f, 1.0f)).apply()

    /** Screensaver idle timeout in seconds. Default 0. */
    var screensaverTimeoutSec: Int
        get() = prefs.getInt(KEY_SCREENSAVER_TIMEOUT_SEC, 0)
        set(v) = prefs.edit().putInt(KEY_SCREENSAVER_TIMEOUT_SEC, v.coerceAtLeast(0)).apply()

    // ── Mini-clock pill ──────────────────────────────────────────────
    /** Clock pill normalized center X (0..1). Default 0.5. */
    var clockPillX: Float
        get() = prefs.getFloat(KEY_CLOCK_PILL_X, 0.5f)
        set(v) = prefs.edit().putFloat(KEY_CLOCK_PILL_X, v.coerceIn(0f, 1f)).apply()

    /** Clock pill normalized center Y (0..1). Default 0.5. */
    var clockPillY: Float
        get() = prefs.getFloat(KEY_CLOCK_PILL_Y, 0.5f)
        set(v) = prefs.edit().putFloat(KEY_CLOCK_PILL_Y, v.coerceIn(0f, 1f)).apply()

    /** Clock pill docked to the rail. Default true. */
    var clockDockedToRail: Boolean
        get() = prefs.getBoolean(KEY_CLOCK_DOCKED, true)
        set(v) = prefs.edit().putBoolean(KEY_CLOCK_DOCKED, v).apply()

    /** Snap spot index; defaults to 1 when docked to the rail, else 0. */
    var clockSnapSpot: Int
        get() = prefs.getInt(KEY_CLOCK_SNAP_SPOT, if (clockDockedToRail) 1 else 0)
        set(v) = prefs.edit().putInt(KEY_CLOCK_SNAP_SPOT, v).apply()

    // ── Control Panel brightness + scroll-fade ───────────────────────
    /** Range 0-1, default 1.0. */
    var controlPanelBrightness: Float
        get() = prefs.getFloat(KEY_CP_BRIGHTNESS, 1f)
        set(v) = prefs.edit().putFloat(KEY_CP_BRIGHTNESS, v.coerceIn(0f, 1f)).apply()

    /** Brightness faded to on scroll. Range 0-1, default 1.0. */
    var controlPanelScrollFadeTarget: Float
        get() = prefs.getFloat(KEY_CP_SCROLL_FADE, 1f)
        set(v) = prefs.edit().putFloat(KEY_CP_SCROLL_FADE, v.coerceIn(0f, 1f)).apply()

    // ── Voice tuning ─────────────────────────────────────────────────
    /** Range 500–6000 ms, default 3000. */
    var voiceCompleteSilenceMs: Long
        get() = prefs.getLong(KEY_VOICE_COMPLETE_SIL, 3000L)
        set(v) = prefs.edit().putLong(KEY_VOICE_COMPLETE_SIL, v.coerceIn(500L, 6000L)).apply()

    /** Range 300–4000 ms, default 2000. */
    var voicePossiblyCompleteSilenceMs: Long
        get() = prefs.getLong(KEY_VOICE_POSSIBLE_SIL, 2000L)
        set(v) = prefs.edit().putLong(KEY_VOICE_POSSIBLE_SIL, v.coerceIn(300L, 4000L)).apply()

    /** Minimum speech length. Range 0–6000 ms, default 2000. */
    var voiceMinimumLengthMs: Long
        get() = prefs.getLong(KEY_VOICE_MIN_LENGTH, 2000L)
        set(v) = prefs.edit().putLong(KEY_VOICE_MIN_LENGTH, v.coerceIn(0L, 6000L)).apply()

    /** Append a period to the final hypothesis. Default false. */
    var voiceAutoPeriod: Boolean
        get() = prefs.getBoolean(KEY_VOICE_AUTO_PERIOD, false)
        set(v) = prefs.edit().putBoolean(KEY_VOICE_AUTO_PERIOD, v).apply()

    /** Case-insensitive dedup against the prior hypothesis. Default true. */
    var voiceCaseInsensitiveDedup: Boolean
        get() = prefs.getBoolean(KEY_VOICE_DEDUP, true)
        set(v) = prefs.edit().putBoolean(KEY_VOICE_DEDUP, v).apply()

    /**
     * Plain boolean, false until set.
     */
    var voiceGoogleOnly: Boolean
        get() = prefs.getBoolean(KEY_VOICE_GOOGLE_ONLY, false)
        set(v) = prefs.edit().putBoolean(KEY_VOICE_GOOGLE_ONLY, v).apply()

    /** Disable Enter during speech. Default true. */
    var voiceEnterGracefulWrapUp: Boolean
        get() = prefs.getBoolean(KEY_VOICE_ENTER_GATE, true)
        set(v) = prefs.edit().putBoolean(KEY_VOICE_ENTER_GATE, v).apply()

    /** Enter re-enable delay. Range 0–2000 ms, default 300. */
    var voiceEnterReenableDelayMs: Long
        get() = prefs.getLong(KEY_VOICE_ENTER_DELAY, 300L)
        set(v) = prefs.edit().putLong(KEY_VOICE_ENTER_DELAY, v.coerceIn(0L, 2000L)).apply()

    // ── Persist ──────────────────────────────────────────────────────
    var sessionPersistEnabled: Boolean
        get() = prefs.getBoolean(KEY_SESSION_PERSIST, true)
        set(v) = prefs.edit().putBoolean(KEY_SESSION_PERSIST, v).apply()

    /**
     * Auto-persist defaults off, while sessionPersistEnabled defaults on; the two are stored as
     * separate keys.
     */
    var sessionPersistAuto: Boolean
        get() = prefs.getBoolean(KEY_SESSION_PERSIST_AUTO, false)
        set(v) = prefs.edit().putBoolean(KEY_SESSION_PERSIST_AUTO, v).apply()

    /** Persist endpoint derived from [apiBaseUrl]. */
    val persistEndpoint: String
        get() = "${apiBaseUrl.trimEnd('/')}/argus-api/persist"

    /** Sessions endpoint. Empty falls back to one derived from [apiBaseUrl]. */
    var sessionsEndpoint: String
        get() {
            // A missing or blank value is replaced on each read by apiBaseUrl, minus one trailing
            // slash, plus "/argus-api/sessions". A custom value is returned verbatim.
            val v = prefs.getString(KEY_SESSIONS_ENDPOINT, "")
            return if (v.isNullOrBlank()) "${apiBaseUrl.trimEnd('/')}/argus-api/sessions" else v
        }
        set(v) = prefs.edit().putString(KEY_SESSIONS_ENDPOINT, v).apply()

    /** Bearer token for the sessions API. Stored in the secure prefs. */
    var sessionsApiToken: String
        get() = securePrefs.getString(KEY_SESSIONS_TOKEN, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_SESSIONS_TOKEN, v).apply()

    /** Cloudflare Access service-token credentials. Stored trimmed in the secure prefs. */
    var cfAccessClientId: String
        get() = securePrefs.getString(KEY_CF_CLIENT_ID, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_CF_CLIENT_ID, v.trim()).apply()

    /**
     * The secret is trimmed of surrounding whitespace before it is stored, like the client id, so
     * a pasted value with a trailing newline is saved without it.
     */
    var cfAccessClientSecret: String
        get() = securePrefs.getString(KEY_CF_CLIENT_SECRET, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_CF_CLIENT_SECRET, v.trim()).apply()

    /** SSH private key. Stored in the secure prefs. */
    var sshPrivateKey: String
        get() = securePrefs.getString(KEY_SSH_PRIVATE_KEY, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_SSH_PRIVATE_KEY, v).apply()

    /** HTTP-Basic credentials for ttyd. Stored in the secure prefs. */
    var ttydUser: String
        get() = securePrefs.getString(KEY_TTYD_USER, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_TTYD_USER, v.trim()).apply()

    /**
     * The password is stored exactly as given, unlike ttydUser, which is trimmed, so leading or
     * trailing spaces in it are kept.
     */
    var ttydPass: String
        get() = securePrefs.getString(KEY_TTYD_PASS, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_TTYD_PASS, v).apply()

    // ── Terminal appearance ──────────────────────────────────────────
    var termFontSize: Int
        get() = prefs.getInt(KEY_TERM_FONT_SIZE, 15)
        set(v) = prefs.edit().putInt(KEY_TERM_FONT_SIZE, v).apply()
    /**
     * The default is one comma-separated string of font family names, returned as a single value.
     */
    var termFontFamily: String
        get() = prefs.getString(KEY_TERM_FONT_FAMILY, "JetBrains Mono,Cascadia Code,monospace") ?: "JetBrains Mono,Cascadia Code,monospace"
        set(v) = prefs.edit().putString(KEY_TERM_FONT_FAMILY, v).apply()
    /**
     * Cursor style is a free string, "block" until changed.
     */
    var termCursorStyle: String
        get() = prefs.getString(KEY_TERM_CURSOR_STYLE, "block") ?: "block"
        set(v) = prefs.edit().putString(KEY_TERM_CURSOR_STYLE, v).apply()
    /**
     * Cursor blink defaults on.
     */
    var termCursorBlink: Boolean
        get() = prefs.getBoolean(KEY_TERM_CURSOR_BLINK, true)
        set(v) = prefs.edit().putBoolean(KEY_TERM_CURSOR_BLINK, v).apply()

    // ── PTY create-form flag defaults ────────────────────────────────
    var skipPermsDefault: Boolean
        get() = prefs.getBoolean(KEY_SKIP_PERMS, false)
        set(v) = prefs.edit().putBoolean(KEY_SKIP_PERMS, v).apply()
    /**
     * Each create-form flag is its own boolean; lastDetach defaults true and the others default
     * false.
     */
    var lastDetach: Boolean
        get() = prefs.getBoolean(KEY_LAST_DETACH, true)
        set(v) = prefs.edit().putBoolean(KEY_LAST_DETACH, v).apply()
    /**
     * Stored independently of lastDetach, so nothing here keeps the combinations consistent.
     */
    var lastAttachIf: Boolean
        get() = prefs.getBoolean(KEY_LAST_ATTACH_IF, false)
        set(v) = prefs.edit().putBoolean(KEY_LAST_ATTACH_IF, v).apply()
    /**
     * Defaults false.
     */
    var lastDetachOthers: Boolean
        get() = prefs.getBoolean(KEY_LAST_DETACH_OTHERS, false)
        set(v) = prefs.edit().putBoolean(KEY_LAST_DETACH_OTHERS, v).apply()
    /**
     * Defaults false.
     */
    var lastRemain: Boolean
        get() = prefs.getBoolean(KEY_LAST_REMAIN, false)
        set(v) = prefs.edit().putBoolean(KEY_LAST_REMAIN, v).apply()
    /**
     * Defaults false.
     */
    var lastLog: Boolean
        get() = prefs.getBoolean(KEY_LAST_LOG, false)
        set(v) = prefs.edit().putBoolean(KEY_LAST_LOG, v).apply()

    // ── Terminal renderer ────────────────────────────────────────────
    /** Terminal renderer. Default "canvas". */
    var termRenderer: String
        get() = prefs.getString(KEY_TERM_RENDERER, "canvas") ?: "canvas"
        set(v) = prefs.edit().putString(KEY_TERM_RENDERER, v).apply()

    /** Link behavior. Default "sheet". */
    var termLinkBehavior: String
        get() = prefs.getString(KEY_TERM_LINK_BEHAVIOR, "sheet") ?: "sheet"
        set(v) = prefs.edit().putString(KEY_TERM_LINK_BEHAVIOR, v).apply()

    /**
     * Defaults on.
     */
    var termUnicode11: Boolean
        get() = prefs.getBoolean(KEY_TERM_UNICODE11, true)
        set(v) = prefs.edit().putBoolean(KEY_TERM_UNICODE11, v).apply()

    /** Terminal scrollback line cap (default 1000). */
    var termScrollback: Int
        get() = prefs.getInt(KEY_TERM_SCROLLBACK, 1000)
        set(v) = prefs.edit().putInt(KEY_TERM_SCROLLBACK, v).apply()

    /** Lines per scroll step. Default 5; writes are clamped to 1..50. */
    var termScrollLines: Int
        get() = prefs.getInt(KEY_TERM_SCROLL_LINES, 5)
        set(v) = prefs.edit().putInt(KEY_TERM_SCROLL_LINES, v.coerceIn(1, 50)).apply()

    /**
     * Defaults on.
     */
    var termHideUsageLine: Boolean
        get() = prefs.getBoolean(KEY_TERM_HIDE_USAGE, true)
        set(v) = prefs.edit().putBoolean(KEY_TERM_HIDE_USAGE, v).apply()

    /**
     * Empty string until a name is saved.
     */
    var lastWindowName: String
        get() = prefs.getString(KEY_LAST_WINDOW_NAME, "") ?: ""
        set(v) = prefs.edit().putString(KEY_LAST_WINDOW_NAME, v).apply()

    /** Terminal endpoint URL. When empty, derived as `${baseUrl}/terminal/`. */
    var terminalEndpoint: String
        get() {
            // A non-blank custom value is used verbatim. Otherwise one trailing slash is trimmed
            // from baseUrl before "/terminal/" is appended, so a base of "X/" yields
            // "X/terminal/".
            val custom = prefs.getString(KEY_TERMINAL_ENDPOINT, "") ?: ""
            return if (custom.isNotBlank()) custom else "${baseUrl.trimEnd('/')}/terminal/"
        }
        set(v) = prefs.edit().putString(KEY_TERMINAL_ENDPOINT, v).apply()

    /** Terminal endpoint with an `arg=pane<N>` query parameter appended. */
    fun terminalEndpointForNewPane(paneNumber: Int): String {
        // Reads the resolved endpoint, so a custom value that already carries a query string is
        // respected.
        val base = terminalEndpoint
        // Picks '&' when the base already has a '?', else '?'. For example, "E/terminal/" with
        // pane 3 gives "E/terminal/?arg=pane3", and "E/t?a=1" gives "E/t?a=1&arg=pane3".
        val sep = if (base.contains("?")) "&" else "?"
        return "$base${sep}arg=pane$paneNumber"
    }

    // ── Session list pinned IDs ──────────────────────────────────────
    fun loadPinnedSessionIds(): Set<String> =
        prefs.getStringSet(KEY_PINNED_SESSIONS, emptySet()) ?: emptySet()

    /** Toggle pin status for a session ID. */
    fun togglePinnedSession(id: String) {
        // Edits a new mutable copy rather than the set returned by getStringSet. remove() returns
        // false when the id was absent, which turns the call into an add. For example, toggling b
        // in {a,b} gives {a}, and toggling c then gives {a,c}.
        val current = loadPinnedSessionIds().toMutableSet()
        if (!current.remove(id)) current.add(id)
        prefs.edit().putStringSet(KEY_PINNED_SESSIONS, current).apply()
    }

    // ── Tmux quick-access pinning ────────────────────────────────────
    fun loadPinnedTmuxNames(): Set<String> =
        prefs.getStringSet(KEY_PINNED_TMUX, emptySet()) ?: emptySet()

    /** Toggle pin for a tmux instance name. */
    fun togglePinnedTmux(name: String) {
        // Same toggle as for session ids, but under its own key, so a tmux name and a session id
        // with the same text do not affect each other.
        val current = loadPinnedTmuxNames().toMutableSet()
        if (!current.remove(name)) current.add(name)
        prefs.edit().putStringSet(KEY_PINNED_TMUX, current).apply()
    }

    // ── Pinned projects + Tools ──────────────────────────────────────

    /** Pinned projects, stored as JSON. */
    fun loadPinnedProjects(): List<PinnedProject> {
        // A missing key and JSON that fails to parse both yield an empty list. The unparsable text
        // stays stored until the next save overwrites it.
        val json = prefs.getString(KEY_PINNED_PROJECTS, null) ?: return emptyList()
        return try {
            // The anonymous TypeToken subclass records List<PinnedProject> so Gson builds
            // PinnedProject elements rather than generic maps.
            val type = object : TypeToken<List<PinnedProject>>() {}.type
            gson.fromJson<List<PinnedProject>>(json, type) ?: emptyList()
        } catch (e: Exception) { emptyList() }
    }

    fun savePinnedProjects(list: List<PinnedProject>) {
        // Replaces the whole stored list with one JSON string, keeping the order given.
        prefs.edit().putString(KEY_PINNED_PROJECTS, gson.toJson(list)).apply()
    }

    /** Toggle a project pin by its folder (add at the front with label, or remove). */
    fun togglePinnedProject(folder: String, label: String) {
        // Matches on folder only, so the label plays no part in removal. A new pin gets a random
        // UUID id and goes to index 0: [p1,p2] plus a new folder becomes [n,p1,p2], and toggling
        // p2's folder then gives [n,p1].
        val list = loadPinnedProjects().toMutableList()
        val idx = list.indexOfFirst { it.folder == folder }
        if (idx >= 0) list.removeAt(idx)
        else list.add(0, PinnedProject(id = java.util.UUID.randomUUID().toString(),
            label = label, folder = folder))
        savePinnedProjects(list)
    }

    /** Tools. On first read, seeds two default web tools. */
    fun loadTools(): List<Tool> {
        // Only a missing key seeds the defaults. A saved empty list is the string "[]", so
        // deleting every tool does not bring the defaults back; factoryReset does.
        val json = prefs.getString(KEY_TOOLS, null)
        if (json == null) {
            val defaults = listOf(
                Tool(id = "default-grafana", name = "Grafana",
                    url = "https://grafana.host.example/d/mobile-ops?kiosk"),
                Tool(id = "default-od", name = "",
                    url = "https://od.host.example")
            )
            // The defaults are written before they are returned, so their ids stay stable for
            // later upserts and deletes.
            saveTools(defaults)
            return defaults
        }
        // Malformed JSON returns an empty list without reseeding or overwriting the stored text.
        return try {
            val type = object : TypeToken<List<Tool>>() {}.type
            gson.fromJson<List<Tool>>(json, type) ?: emptyList()
        } catch (e: Exception) { emptyList() }
    }

    fun saveTools(tools: List<Tool>) {
        // Used by seeding, upsert and delete alike; each call rewrites the full list.
        prefs.edit().putString(KEY_TOOLS, gson.toJson(tools)).apply()
    }

    /** Upsert a tool by id. */
    fun addOrUpdateTool(tool: Tool) {
        // Replacing in place keeps the tool's position, and a new id is appended at the end:
        // [a,b,c] with b' gives [a,b',c], and adding d gives [a,b,c,d]. On a fresh install
        // loadTools seeds first, so the first upsert adds to the two seeded tools.
        val list = loadTools().toMutableList()
        val idx = list.indexOfFirst { it.id == tool.id }
        if (idx >= 0) list[idx] = tool else list.add(tool)
        saveTools(list)
    }

    fun deleteTool(id: String) {
        // Filters by id and saves even when nothing matched, rewriting the same list.
        saveTools(loadTools().filterNot { it.id == id })
    }

    // ── Launch tiles ─────────────────────────────────────────────────
    /** Launch tiles sorted by [LaunchTile.order]. On first read, seeds Claude/Gemini/Qwen. */
    fun loadTiles(): List<LaunchTile> {
        // Same seed-on-missing rule as tools; the three seeded tiles carry orders 0, 1 and 2.
        val json = prefs.getString(KEY_TILES, null)
        if (json == null) {
            val defaults = listOf(
                LaunchTile(
                    "default-claude", "Claude", "ic_ai_claude",
                    "claude", "claude",
                    order = 0,
                ),
                LaunchTile(
                    "default-gemini", "Gemini", "ic_ai_gemini",
                    "gemini", "gemini",
                    order = 1,
                ),
                LaunchTile(
                    "default-qwen", "Qwen", "ic_brain_top_lucide",
                    "qwen", "qwen",
                    order = 2,
                ),
            )
            saveTiles(defaults)
            return defaults
        }
        return try {
            val type = object : TypeToken<List<LaunchTile>>() {}.type
            // Sorted ascending by order. sortedBy is stable, so tiles with equal order keep their
            // stored sequence.
            val list = gson.fromJson<List<LaunchTile>>(json, type) ?: emptyList()
            list.sortedBy { it.order }
        } catch (e: Exception) { emptyList() }
    }

    fun saveTiles(tiles: List<LaunchTile>) {
        // Stored in the order given, but reads re-sort by the order field, which therefore decides
        // display sequence, not list position.
        prefs.edit().putString(KEY_TILES, gson.toJson(tiles)).apply()
    }

    /** Upsert a tile by id. */
    fun addOrUpdateTile(tile: LaunchTile) {
        // Works on the sorted list from loadTiles, so after an upsert the stored list follows the
        // order field, with a new tile appended last until the next read sorts it by its own order
        // value.
        val list = loadTiles().toMutableList()
        val idx = list.indexOfFirst { it.id == tile.id }
        if (idx >= 0) list[idx] = tile else list.add(tile)
        saveTiles(list)
    }

    fun deleteTile(id: String) {
        // Deletes by id over the sorted list and saves the rest.
        saveTiles(loadTiles().filterNot { it.id == id })
    }

    // ── AI commands sections ─────────────────────────────────────────
    /**
     * The AI command sections. On first read, seeds the built-in sections. Returns
     * the saved sections sorted by order; falls back to the built-ins on parse error.
     */
    fun loadAiSections(): List<AiCommands.Section> {
        // A missing key seeds and persists the built-in sections from AiCommands.
        val json = prefs.getString(KEY_AI_SECTIONS, null)
        if (json == null) {
            saveAiSections(AiCommands.builtinSections)
            return AiCommands.builtinSections
        }
        return try {
            val type = object : TypeToken<List<AiCommands.Section>>() {}.type
            val list = gson.fromJson<List<AiCommands.Section>>(json, type) ?: emptyList()
            // Sorted ascending by order, like tiles.
            list.sortedBy { it.order }
        } catch (e: Exception) {
            // Unlike tools and tiles, a parse failure returns the built-ins, but they are not
            // saved; the unparsable text stays until a save.
            AiCommands.builtinSections
        }
    }

    fun saveAiSections(sections: List<AiCommands.Section>) {
        prefs.edit().putString(KEY_AI_SECTIONS, gson.toJson(sections)).apply()
    }

    /** Upsert a section by id. */
    fun addOrUpdateAiSection(section: AiCommands.Section) {
        // Because it goes through loadAiSections, an upsert after a parse failure works on the
        // built-ins, and its save replaces the unparsable text.
        val list = loadAiSections().toMutableList()
        val idx = list.indexOfFirst { it.id == section.id }
        if (idx >= 0) list[idx] = section else list.add(section)
        saveAiSections(list)
    }

    fun deleteAiSection(id: String) {
        // A deleted built-in does not return on load once any list is stored;
        // resetAiSectionToDefault is the way to bring one back.
        saveAiSections(loadAiSections().filterNot { it.id == id })
    }

    /** Restore one built-in section to its default definition. No-op if [id] isn't a built-in. */
    fun resetAiSectionToDefault(id: String) {
        // Looks the id up among the built-ins only. The upsert then replaces an edited copy at its
        // position, or appends the built-in if it had been deleted.
        val builtin = AiCommands.builtinSections.firstOrNull { it.id == id } ?: return
        addOrUpdateAiSection(builtin)
    }

    /** Clears both the plain and the secure pref stores. */
    fun factoryReset() {
        // Each clear has its own try, so a failure in one store does not stop the other; after a
        // fallback, both calls clear the same store. Afterwards reads return defaults, tools,
        // tiles and sections reseed, and flowInstanceId mints a new id.
        try { prefs.edit().clear().apply() } catch (e: Exception) {}
        try { securePrefs.edit().clear().apply() } catch (e: Exception) {}
    }

    // ── Biometrics ───────────────────────────────────────────────────
    /** Biometric grace window in ms; default 5 min. */
    var biometricGraceMs: Long
        get() = prefs.getLong(KEY_BIOMETRIC_GRACE_MS, 5L * 60L * 1000L)
        set(v) = prefs.edit().putLong(KEY_BIOMETRIC_GRACE_MS, v).apply()

    /**
     * Defaults off; stored separately from biometricEnabled and the grace window.
     */
    var biometricTrustDeviceUnlock: Boolean
        get() = prefs.getBoolean(KEY_BIOMETRIC_TRUST_UNLOCK, false)
        set(v) = prefs.edit().putBoolean(KEY_BIOMETRIC_TRUST_UNLOCK, v).apply()

    // ── Panes ────────────────────────────────────────────────────────
    fun savePanes(panes: List<PaneState>) {
        // Saves panes in the given order as one JSON string.
        prefs.edit().putString(KEY_PANES, gson.toJson(panes)).apply()
    }

    fun loadPanes(): List<PaneState> {
        // A missing key or unparsable JSON yields an empty list.
        val json = prefs.getString(KEY_PANES, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<PaneState>>() {}.type
            gson.fromJson<List<PaneState>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    // ── Layouts ──────────────────────────────────────────────────────
    /** Persists layouts sorted newest-first by createdAt. */
    fun saveLayouts(layouts: List<LayoutPreset>) {
        // Sorts newest createdAt first before writing, so the stored list is always in that order,
        // however callers arrange it.
        val sorted = layouts.sortedByDescending { it.createdAt }
        prefs.edit().putString(KEY_LAYOUTS, gson.toJson(sorted)).apply()
    }

    fun loadLayouts(): List<LayoutPreset> {
        // A missing key or unparsable JSON yields an empty list; otherwise the stored newest-first
        // order is returned.
        val json = prefs.getString(KEY_LAYOUTS, null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<LayoutPreset>>() {}.type
            gson.fromJson<List<LayoutPreset>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** Inserts [preset] at the front, replacing any layout with the same name. */
    fun addLayout(preset: LayoutPreset) {
        // The name is the identity: any layout with the same name is removed, the preset is put
        // first, and the save re-sorts by createdAt. For example, [A t=5, B t=3] plus C t=4 is
        // stored as [A, C, B].
        val current = loadLayouts().toMutableList()
        current.removeAll { it.name == preset.name }
        current.add(0, preset)
        saveLayouts(current)
    }

    /** Deletes the layout whose name equals [name]. */
    fun deleteLayout(name: String) {
        // Removes every layout with that name and saves the rest, re-sorted.
        val current = loadLayouts().filter { it.name != name }
        saveLayouts(current)
    }

    /**
     * Builds a default name for [panes]: last folder segments joined by " + ".
     * Falls back to "Layout" when no folder names are found.
     */
    fun suggestLayoutName(panes: List<PaneState>): String {
        // Trimming lets "/srv/" and "/srv" both strip the same "/srv/" prefix below.
        val top = topLevelDir.trimEnd('/')
        val names = panes
            .mapNotNull { pane ->
                val folder = try { Uri.parse(pane.url).getQueryParameter("folder") } catch (e: Exception) { null }
                        ?: return@mapNotNull null
                // With top "/srv", folder "/srv/proj/app" becomes "proj/app" and then "app", and
                // "/srv/proj" becomes "proj". A folder ending in '/' leaves a blank name and is
                // dropped.
                folder.removePrefix(top.let { "$it/" }).substringAfterLast('/').takeIf { it.isNotBlank() }
            }
            .distinct()
        // Names are deduplicated before joining. The joined text is kept whole when it is at most
        // 50 characters or has at most two names; otherwise four long names give "alpha + beta + 2
        // more". No names gives "Layout".
        return if (names.isEmpty()) "Layout"
        else names.joinToString(" + ").let { if (it.length <= 50 || names.size <= 2) it else "${names.take(2).joinToString(" + ")} + ${names.size - 2} more" }
    }

    // ── Recents ──────────────────────────────────────────────────────
    /**
     * Loads the recents list. Migrates the legacy string-only list (as CODESERVER
     * entries with lastActiveAt=0) on first call and then removes the legacy key.
     */
    fun loadRecentPanes(): List<RecentPane> {
        // The new-format key takes precedence; once it exists, the legacy key is never read.
        val newJson = prefs.getString(KEY_RECENT_PANES, null)
        if (newJson != null) {
            return try {
                val type = object : TypeToken<List<RecentPane>>() {}.type
                gson.fromJson<List<RecentPane>>(newJson, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
        // Migration path: convert the legacy list, persist, remove the old key.
        val oldJson = prefs.getString(KEY_RECENTS, null) ?: return emptyList()
        val oldList = try {
            val type = object : TypeToken<List<String>>() {}.type
            gson.fromJson<List<String>>(oldJson, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        val migrated = oldList.map { url ->
            RecentPane(url = url, type = PaneType.CODESERVER, lastActiveAt = 0L)
        }
        // The new key is written before the old one is removed, so a second call reads the new
        // key. If the legacy JSON fails to parse, an empty list is saved and the legacy key is
        // still removed.
        saveRecentPanes(migrated)
        prefs.edit().remove(KEY_RECENTS).apply()
        return migrated
    }

    fun saveRecentPanes(panes: List<RecentPane>) {
        prefs.edit().putString(KEY_RECENT_PANES, gson.toJson(panes)).apply()
    }

    /** Folder paths from CODESERVER-type recents. */
    fun loadRecentFolders(): List<String> =
        loadRecentPanes().filter { it.type == PaneType.CODESERVER }.map { it.url }

    /** Records a code-server folder path in the recents list. */
    fun addRecentFolder(folderPath: String) {
        // Blank paths are ignored; the entry is stamped with the current time.
        if (folderPath.isBlank()) return
        recordRecentPane(RecentPane(url = folderPath, type = PaneType.CODESERVER, lastActiveAt = System.currentTimeMillis()))
    }

    /** URLs from BROWSER-type recents. */
    fun loadRecentBrowserUrls(): List<String> =
        loadRecentPanes().filter { it.type == PaneType.BROWSER }.map { it.url }

    /** Records a browser URL in the recents list. */
    fun addRecentBrowserUrl(url: String) {
        // Blank URLs are ignored; the entry is stamped with the current time.
        if (url.isBlank()) return
        recordRecentPane(RecentPane(url = url, type = PaneType.BROWSER, lastActiveAt = System.currentTimeMillis()))
    }

    /**
     * Records a RecentPane at the front. De-dupes by (url + type), stamps the
     * current time when lastActiveAt is 0, caps at MAX_RECENTS.
     */
    fun recordRecentPane(pane: RecentPane) {
        // Blank URLs are rejected here too, so direct callers get the same rule.
        if (pane.url.isBlank()) return
        val current = loadRecentPanes().toMutableList()
        // Duplicates are matched on url and type together, so the same url as a browser entry and
        // as a code-server entry are kept apart.
        current.removeAll { it.url == pane.url && it.type == pane.type }
        // A lastActiveAt of 0 is replaced by the current time; any other value is kept, so callers
        // can record an earlier time.
        current.add(0, pane.copy(lastActiveAt = if (pane.lastActiveAt == 0L) System.currentTimeMillis() else pane.lastActiveAt))
        // Drops from the end, so the entries furthest from the front go first. For example, 10
        // stored plus a new one gives 11, and the last is removed to get back to MAX_RECENTS.
        while (current.size > MAX_RECENTS) current.removeAt(current.lastIndex)
        saveRecentPanes(current)
    }

    /**
     * Builds the pane URL for [input] and records its folder in the recents list.
     * Plain paths become "baseUrl/?folder=…"; http(s) URLs are returned as-is.
     */
    fun buildPaneUrl(input: String): String {
        val trimmed = input.trim()
        // Empty or whitespace-only input returns baseUrl and records nothing.
        if (trimmed.isEmpty()) return baseUrl
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) {
            // With topLevelDir "/srv", "proj" becomes "/srv/proj", and "/abs/x" is kept as given.
            val folderPath = if (trimmed.startsWith("/")) trimmed
                             else "$topLevelDir/${trimmed.trimStart('/')}"
            // Every plain-path call records the folder in recents before the URL is built.
            addRecentFolder(folderPath)
            // "/" is left unencoded, so slashes stay literal while other reserved characters are
            // percent-encoded: "/srv/my proj" becomes "/srv/my%20proj".
            val encodedFolder = Uri.encode(folderPath, "/")
            return "$baseUrl/?folder=$encodedFolder"
        }
        // Full http(s) URLs are returned unchanged; a folder query parameter, if present, is still
        // recorded as a recent folder.
        val folder = extractFolderFromUrl(trimmed)
        if (folder != null) addRecentFolder(folder)
        return trimmed
    }

    /**
     * getQueryParameter throws on opaque URIs; the catch turns that into null.
     */
    private fun extractFolderFromUrl(url: String): String? = try {
        Uri.parse(url).getQueryParameter("folder")
    } catch (e: Exception) { null }

    // ── Keybar ───────────────────────────────────────────────────────

    /** Second keybar row. Default off. */
    var keybarRow2Enabled: Boolean
        get() = prefs.getBoolean(KEY_KEYBAR_ROW2, false)
        set(v) = prefs.edit().putBoolean(KEY_KEYBAR_ROW2, v).apply()

    // ── Scratch note ─────────────────────────────────────────────────
    var scratchAutoCapture: Boolean
        get() = prefs.getBoolean(KEY_SCRATCH_AUTOCAPTURE, false)
        set(v) = prefs.edit().putBoolean(KEY_SCRATCH_AUTOCAPTURE, v).apply()

    /**
     * Defaults off.
     */
    var scratchAutoOpen: Boolean
        get() = prefs.getBoolean(KEY_SCRATCH_AUTO_OPEN, false)
        set(v) = prefs.edit().putBoolean(KEY_SCRATCH_AUTO_OPEN, v).apply()

    // ── Flow Devices ─────────────────────────────────────────────────

    var flowEnabled: Boolean
        get() = prefs.getBoolean(KEY_FLOW_ENABLED, false)
        set(v) = prefs.edit().putBoolean(KEY_FLOW_ENABLED, v).apply()

    /**
     * Defaults off; stored separately from flowEnabled.
     */
    var flowKeyboardEnabled: Boolean
        get() = prefs.getBoolean(KEY_FLOW_KB_ENABLED, false)
        set(v) = prefs.edit().putBoolean(KEY_FLOW_KB_ENABLED, v).apply()

    /** Device label; falls back to the device model when unset. */
    var flowDeviceName: String
        get() {
            // A missing or blank name falls back to the device model at read time. The fallback is
            // not stored, so it follows the model until a name is set.
            val stored = prefs.getString(KEY_FLOW_DEVICE_NAME, "")
            return if (!stored.isNullOrBlank()) stored else android.os.Build.MODEL
        }
        set(v) = prefs.edit().putString(KEY_FLOW_DEVICE_NAME, v).apply()

    /** Peer device id. Empty = unpaired. */
    var flowPeerDeviceId: String
        get() = prefs.getString(KEY_FLOW_PEER_ID, "") ?: ""
        set(v) = prefs.edit().putString(KEY_FLOW_PEER_ID, v).apply()

    /** Where the peer sits relative to this device. Default "left". */
    var flowPeerSide: String
        get() = prefs.getString(KEY_FLOW_PEER_SIDE, "left") ?: "left"
        set(v) = prefs.edit().putString(KEY_FLOW_PEER_SIDE, v).apply()

    /**
     * Role string, "off" until set.
     */
    var flowRole: String
        get() = prefs.getString(KEY_FLOW_ROLE, "off") ?: "off"
        set(v) = prefs.edit().putString(KEY_FLOW_ROLE, v).apply()

    /** Transport hint. Default "auto". */
    var flowTransport: String
        get() = prefs.getString(KEY_FLOW_TRANSPORT, "auto") ?: "auto"
        set(v) = prefs.edit().putString(KEY_FLOW_TRANSPORT, v).apply()

    /**
     * Default port when none is stored; writes are not range-checked.
     */
    var flowPort: Int
        get() = prefs.getInt(KEY_FLOW_PORT, 5577)
        set(v) = prefs.edit().putInt(KEY_FLOW_PORT, v).apply()

    /** Pairing token, stored trimmed in the secure prefs. */
    var flowPairingToken: String
        get() = securePrefs.getString(KEY_FLOW_TOKEN, "") ?: ""
        set(v) = securePrefs.edit().putString(KEY_FLOW_TOKEN, v.trim()).apply()

    /** Stable 8-character instance id, minted once on first read. */
    val flowInstanceId: String
        get() {
            // A val with a side effect: the first read of a missing or blank value takes the first
            // eight characters of a random UUID and saves them. Later reads return that same value
            // until the key is cleared.
            var v = prefs.getString(KEY_FLOW_INSTANCE, "") ?: ""
            if (v.isBlank()) {
                v = java.util.UUID.randomUUID().toString().take(8)
                prefs.edit().putString(KEY_FLOW_INSTANCE, v).apply()
            }
            return v
        }

    // ── Screenshot FAB ───────────────────────────────────────────────
    var shotFabPinned: Boolean
        get() = prefs.getBoolean(KEY_SHOT_FAB_PINNED, false)
        set(v) = prefs.edit().putBoolean(KEY_SHOT_FAB_PINNED, v).apply()

    /** FAB center, normalized (0..1). Defaults to center. */
    var shotFabX: Float
        get() = prefs.getFloat(KEY_SHOT_FAB_X, 0.5f)
        set(v) { prefs.edit().putFloat(KEY_SHOT_FAB_X, v.coerceIn(0f, 1f)).apply() }

    /**
     * Y is clamped to 0..1 like X and defaults to the center.
     */
    var shotFabY: Float
        get() = prefs.getFloat(KEY_SHOT_FAB_Y, 0.5f)
        set(v) { prefs.edit().putFloat(KEY_SHOT_FAB_Y, v.coerceIn(0f, 1f)).apply() }

    // ── Markup drawing ───────────────────────────────────────────────
    /** Markup color; empty = unset. */
    var markupColor: String
        get() = prefs.getString(KEY_MARKUP_COLOR, "") ?: ""
        set(v) = prefs.edit().putString(KEY_MARKUP_COLOR, v).apply()

    /** Markup stroke width (default 8). */
    var markupStrokeWidth: Float
        get() = prefs.getFloat(KEY_MARKUP_STROKE_W, 8f)
        set(v) = prefs.edit().putFloat(KEY_MARKUP_STROKE_W, v).apply()

    // ── Keybar autohide + enabled-key list ───────────────────────────

    /** Fade out the keybar after [keybarAutoHideSec] seconds of inactivity. Default off. */
    var keybarAutoHide: Boolean
        get() = prefs.getBoolean(KEY_KEYBAR_AUTOHIDE, false)
        set(v) = prefs.edit().putBoolean(KEY_KEYBAR_AUTOHIDE, v).apply()

    /** Idle-collapse timeout in seconds. Range 15–300. Default 60. */
    var keybarAutoHideSec: Int
        get() = prefs.getInt(KEY_KEYBAR_AUTOHIDE_SEC, 60).coerceIn(15, 300)
        set(v) = prefs.edit().putInt(KEY_KEYBAR_AUTOHIDE_SEC, v.coerceIn(15, 300)).apply()

    /** Enabled keybar prefKeys. Default = all keys. */
    var keybarEnabledKeys: Set<String>
        get() = prefs.getStringSet(KEY_KEYBAR_KEYS, null)?.toSet()
            ?: KeybarKeys.ALL_PREF_KEYS
        set(v) = prefs.edit().putStringSet(KEY_KEYBAR_KEYS, HashSet(v)).apply()

    /** Keybar alignment. Falls back to the legacy right-align bool: "right" if set, else "left". */
    var keybarAlign: String
        get() {
            // A stored string wins even when the legacy boolean is also set. The legacy key is
            // only read here, never written or removed: with no align value and the legacy flag
            // true, the result is "right".
            val stored = prefs.getString(KEY_KEYBAR_ALIGN, null)
            if (stored != null) return stored
            return if (prefs.getBoolean(KEY_KEYBAR_RIGHT, false)) "right" else "left"
        }
        set(v) = prefs.edit().putString(KEY_KEYBAR_ALIGN, v).apply()

    /** Saved keybar-key order (prefKeys). Empty = roster order. */
    var keybarOrder: List<String>
        get() = prefs.getString(KEY_KEYBAR_ORDER, null)?.let {
            // A missing key or bad JSON gives an empty list, which keybarResolvedOrder treats as
            // roster order.
            try {
                val t = object : TypeToken<List<String>>() {}.type
                gson.fromJson<List<String>>(it, t) ?: emptyList()
            } catch (e: Exception) { emptyList() }
        } ?: emptyList()
        set(v) = prefs.edit().putString(KEY_KEYBAR_ORDER, gson.toJson(v)).apply()

    /** User-created keybar keys. */
    var keybarCustomKeys: List<KeybarKeys.CustomKey>
        get() = prefs.getString(KEY_KEYBAR_CUSTOM, null)?.let {
            // A missing key or bad JSON gives no custom keys.
            try {
                val t = object : TypeToken<List<KeybarKeys.CustomKey>>() {}.type
                gson.fromJson<List<KeybarKeys.CustomKey>>(it, t) ?: emptyList()
            } catch (e: Exception) { emptyList() }
        } ?: emptyList()
        set(v) = prefs.edit().putString(KEY_KEYBAR_CUSTOM, gson.toJson(v)).apply()

    /** Per-key style overrides: prefKey → label/icon/color override. */
    var keybarKeyStyles: Map<String, KeyStyleOverride>
        get() = prefs.getString(KEY_KEYBAR_STYLES, null)?.let {
            // A missing key or bad JSON gives no overrides.
            try {
                val t = object : TypeToken<Map<String, KeyStyleOverride>>() {}.type
                gson.fromJson<Map<String, KeyStyleOverride>>(it, t) ?: emptyMap()
            } catch (e: Exception) { emptyMap() }
        } ?: emptyMap()
        set(v) = prefs.edit().putString(KEY_KEYBAR_STYLES, gson.toJson(v)).apply()

    /** Set or clear one key's style override. An override with no fields set clears it. */
    fun setKeybarKeyStyle(prefKey: String, override: KeyStyleOverride?) {
        // Reads the whole map through the property, edits a copy, and writes the whole map back
        // through the setter.
        val m = keybarKeyStyles.toMutableMap()
        // A null override, or one whose three fields are all null, removes the entry, so an empty
        // override is never stored.
        if (override == null || (override.label == null && override.icon == null && override.color == null)) {
            m.remove(prefKey)
        } else {
            m[prefKey] = override
        }
        keybarKeyStyles = m
    }

    /** Resolved presentation for one keybar key: label, icon drawable res, and style. */
    data class KeyPresentation(val label: String, val iconRes: Int, val style: KeybarKeys.Style)

    fun keybarPresentation(prefKey: String): KeyPresentation {
        /**
         * Three sources feed the result: the built-in definition, a custom key with the same id,
         * and a style override. Any of them may be absent.
         */
        val def = KeybarKeys.ALL.firstOrNull { it.prefKey == prefKey }
        val cust = keybarCustomKeys.firstOrNull { it.id == prefKey }
        val ov = keybarKeyStyles[prefKey]
        /**
         * An override icon replaces the built-in default; with neither, the name is null.
         */
        val iconName: String? = ov?.icon ?: def?.defaultIcon
        // A non-blank override label wins; a built-in with a default icon and no
        // icon override renders icon-only (empty label).
        val ovLabel = ov?.label
        /**
         * Label precedence, traced: override label "Go" gives "Go"; a built-in with a default icon
         * and no icon override gives ""; a built-in with an icon override but no label gives its
         * own label; a custom key gives its label; an unknown id gives the id itself.
         */
        val label = when {
            !ovLabel.isNullOrBlank() -> ovLabel
            def?.defaultIcon != null && ov?.icon == null -> ""
            def?.label != null -> def.label
            cust != null -> cust.label
            else -> prefKey
        }
        /**
         * Uses the override color when styleForName yields a style; otherwise the built-in's
         * style, and KC for custom or unknown keys.
         */
        val style = ov?.color?.let { KeybarKeys.styleForName(it) }
            ?: def?.style ?: KeybarKeys.Style.KC
        /**
         * The icon name, possibly null, is passed to KeybarKeys.iconRes unchanged.
         */
        return KeyPresentation(label, KeybarKeys.iconRes(iconName), style)
    }

    /**
     * The saved order (limited to keys that still exist — built-ins + custom)
     * followed by any remaining keys in roster order.
     */
    fun keybarResolvedOrder(): List<String> {
        // The roster is the built-in default order followed by custom key ids in their stored
        // order.
        val all = KeybarKeys.DEFAULT_ORDER + keybarCustomKeys.map { it.id }
        val valid = all.toSet()
        // Saved ids that no longer exist are dropped.
        val saved = keybarOrder.filter { it in valid }
        // With roster [a,b,c,x] and saved order [c,z,a], z is dropped, giving [c,a], and the
        // remaining [b,x] follow, for [c,a,b,x].
        return saved + all.filter { it !in saved.toSet() }
    }

    /**
     * SerializedName fixes the JSON field names, so renaming these Kotlin properties keeps stored
     * overrides readable. A null field means that aspect is not overridden.
     */
    data class KeyStyleOverride(
        @SerializedName("label") val label: String? = null,
        @SerializedName("icon")  val icon: String? = null,
        @SerializedName("color") val color: String? = null,
    )

    /**
     * The name is the identity used by addLayout and deleteLayout. createdAt defaults to
     * construction time and drives the newest-first sort.
     */
    data class LayoutPreset(
        @SerializedName("name")        val name: String,
        @SerializedName("panes")       val panes: List<PaneState>,
        @SerializedName("description") val description: String? = null,
        @SerializedName("createdAt")   val createdAt: Long = System.currentTimeMillis(),
    )

    /**
     * These strings are the on-disk key and file names, so changing one orphans whatever was
     * stored under the old name.
     */
    companion object {
        /**
         * File name of the plain store.
         */
        private const val PREFS = "argus_prefs"
        /**
         * File name of the encrypted store; it is unused after a fallback.
         */
        private const val SECURE_PREFS = "argus_secure_prefs"

        /**
         * Read by baseUrl and by every endpoint derived from it.
         */
        private const val KEY_BASE_URL       = "base_url"
        // Optional override for the sidecar API base. Empty falls back to baseUrl.
        private const val KEY_API_BASE_URL   = "api_base_url"
        /**
         * Read by topLevelDir, which buildPaneUrl and suggestLayoutName use for relative paths.
         */
        private const val KEY_TOP_DIR        = "top_level_dir"
        private const val KEY_FIRST_RUN      = "first_run_complete"
        private const val KEY_FAB_BOUNCE_SHOWN = "fab_bounce_shown"
        private const val KEY_MAX_ROWS       = "max_rows"
        private const val KEY_MAX_COLS       = "max_cols"
        private const val KEY_BIOMETRIC      = "biometric_enabled"
        private const val KEY_DEBUG_MODE     = "debug_mode"
        private const val KEY_ERUDA_ENABLED  = "eruda_enabled"
        private const val KEY_MIC_MODE       = ""
        private const val KEY_MIC_PUNCT      = "mic_punctuation"
        private const val KEY_MIC_CONTINUOUS = "mic_continuous"
        private const val KEY_MIC_SILENCE_MS = ""
        /**
         * Used as a prefix: "_mods" and "_keycode" are appended to form two separate keys.
         */
        private const val KEY_MIC_SHORTCUT   = "mic_shortcut"
        private const val KEY_SPEN_MODE      = "spen_mode"
        private const val KEY_QUICK_ACTIONS  = "quick_action_chips"
        private const val KEY_PASTE_CONFIRM  = "paste_confirm"
        private const val KEY_HIDE_SYSTEM_BARS = "hide_system_bars"
        private const val KEY_CHIP_AUTO_COLLAPSE = "chip_auto_collapse"
        // Chip mode preferences
        private const val KEY_ENTER_MODE = "enter_chip_mode"
        private const val KEY_COPY_MODE  = "copy_chip_mode"
        private const val KEY_PASTE_MODE = "paste_chip_mode"
        private const val KEY_CLOCK_FONT_SIZE = "clock_font_size_sp"
        private const val KEY_CLOCK_PAD_H     = "clock_padding_h"
        private const val KEY_CLOCK_PAD_V     = "clock_padding_v"
        private const val KEY_CLOCK_COLOR     = "clock_color_hex"
        private const val KEY_CLOCK_24H       = "clock_is_24h"
        private const val KEY_CLOCK_AMPM      = "clock_show_ampm"
        private const val KEY_CLOCK_FONT_FAMILY = "clock_font_family"
        private const val KEY_THEME_MODE      = "theme_mode"
        private const val KEY_ACCENT_KIT      = "accent_kit"
        private const val KEY_ACCENT_CLAUDE   = "accent_claude"
        private const val KEY_ACCENT_GEMINI   = "accent_gemini"
        private const val KEY_ACCENT_QWEN     = "accent_qwen"
        private const val KEY_ACCENT_OPENCODE   = "accent_opencode"
        private const val KEY_ACCENT_OPENAI     = "accent_openai"
        private const val KEY_ACCENT_ANTHROPIC  = "accent_anthropic"
        private const val KEY_FAB_OFFSET_Y    = "fab_offset_y"
        private const val KEY_CHIPS_PINNED    = "chips_pinned"
        private const val KEY_KB_SUPPRESSED      = "kb_suppressed"
        /**
         * Flag key backing kbSuppressDefaultV2; it is only stored and returned here.
         */
        private const val KEY_KB_SUPPRESS_DEFAULT_V2 = "kb_suppress_default_v2"
        private const val KEY_BACKSPACE_REPEAT_MS = "backspace_repeat_ms"
        private const val KEY_DRAG_ACTIVATION_MS  = "drag_activation_ms"
        // migration flags
        private const val MIGRATION_VOICE_PREFS_DROPPED = "voice_prefs_migrated_v2"
        // Voice keys
        private const val KEY_MIC_SEND_ON_DONE = "mic_send_on_done"
        private const val KEY_MIC_AUTO_CAP     = "mic_auto_cap"
        private const val KEY_MIC_LOCALE       = "mic_locale"
        private const val KEY_MIC_HAPTIC       = "mic_haptic"
        // S-Pen + quick actions
        private const val KEY_SPEN_SINGLE_TAP        = "spen_single_tap"
        private const val KEY_SPEN_DOUBLE_TAP        = "spen_double_tap"
        private const val KEY_SPEN_DEFAULT_COLOR     = "spen_default_color"
        private const val KEY_KEYBAR_ROW2            = "keybar_row2_enabled"
        private const val KEY_SCRATCH_AUTOCAPTURE   = "scratch_autocapture"
        private const val KEY_SCRATCH_AUTO_OPEN    = "scratch_auto_open"
        // Flow Devices
        private const val KEY_FLOW_ENABLED           = "flow_enabled"
        private const val KEY_FLOW_KB_ENABLED        = "flow_keyboard_enabled"
        private const val KEY_FLOW_DEVICE_NAME       = "flow_device_name"
        private const val KEY_FLOW_PEER_ID           = "flow_peer_device_id"
        private const val KEY_FLOW_PEER_SIDE         = "flow_peer_side"
        private const val KEY_FLOW_ROLE              = "flow_role"
        private const val KEY_FLOW_TRANSPORT         = "flow_transport"
        private const val KEY_FLOW_PORT              = "flow_port"
        /**
         * Read and written through securePrefs but not in init's migration list.
         */
        private const val KEY_FLOW_TOKEN             = "flow_pairing_token"
        private const val KEY_FLOW_INSTANCE          = "flow_instance_id"
        private const val KEY_SHOT_FAB_PINNED        = "shot_fab_pinned"
        private const val KEY_SHOT_FAB_X             = ""
        private const val KEY_SHOT_FAB_Y             = ""
        private const val KEY_MARKUP_COLOR           = "markup_color"
        private const val KEY_MARKUP_STROKE_W        = "markup_stroke_w"
        private const val KEY_CHIP_HAPTIC            = "chip_haptic"
        private const val KEY_PANE_COLLAPSE_MODE     = "pane_collapse_mode"
        // Keybar autohide + enabled-key list
        private const val KEY_KEYBAR_AUTOHIDE        = "keybar_auto_hide"
        private const val KEY_KEYBAR_AUTOHIDE_SEC    = "keybar_auto_hide_sec"
        private const val KEY_KEYBAR_KEYS            = "keybar_enabled_keys"
        /**
         * Read by keybarAlign only when no align string is stored.
         */
        private const val KEY_KEYBAR_RIGHT           = "keybar_right_align"  // legacy bool (migration read)
        private const val KEY_KEYBAR_ALIGN           = "keybar_align"
        private const val KEY_KEYBAR_ORDER           = "keybar_order"        // saved prefKey order
        private const val KEY_KEYBAR_CUSTOM          = "keybar_custom_keys"  // user-created keys
        private const val KEY_KEYBAR_STYLES          = "keybar_key_styles"   // prefKey → label/icon/color override
        // Clock pill
        private const val KEY_CLOCK_PILL_X        = "clock_pill_x"
        private const val KEY_CLOCK_PILL_Y        = "clock_pill_y"
        private const val KEY_CLOCK_DOCKED        = "clock_docked_rail"
        private const val KEY_CLOCK_SNAP_SPOT     = "clock_snap_spot"
        private const val KEY_CP_BRIGHTNESS            = "control_panel_brightness"
        private const val KEY_CP_SCROLL_FADE           = "control_panel_scroll_fade_target"
        // Voice tuning
        private const val KEY_VOICE_COMPLETE_SIL    = "voice_complete_silence_ms"
        private const val KEY_VOICE_POSSIBLE_SIL    = "voice_possibly_complete_silence_ms"
        private const val KEY_VOICE_MIN_LENGTH      = "voice_minimum_length_ms"
        private const val KEY_VOICE_AUTO_PERIOD     = "voice_auto_period"
        private const val KEY_VOICE_DEDUP           = "voice_case_insensitive_dedup"
        private const val KEY_VOICE_GOOGLE_ONLY     = "voice_google_only"
        private const val KEY_VOICE_ENTER_GATE      = "voice_enter_disable_during_speech"
        private const val KEY_VOICE_ENTER_DELAY     = "voice_enter_reenable_delay_ms"
        // Clock system / mini-clock / screensaver
        private const val KEY_MINI_CLOCK_VISIBLE         = "mini_clock_visible"
        private const val KEY_LOCK_CLOCK_SIZE_SP          = "lock_clock_size_sp"
        private const val KEY_LOCK_DRIFT_ENABLED          = "lock_clock_drift_enabled"
        private const val KEY_LOCK_DRIFT_INTERVAL         = "lock_clock_drift_interval_ms"
        private const val KEY_LOCK_DRIFT_AMPLITUDE        = "lock_clock_drift_amplitude_dp"
        private const val KEY_LOCK_PANE_INDICATORS        = "lock_clock_show_pane_indicators"
        private const val KEY_LOCK_OVERLAY_OPACITY        = "lock_overlay_opacity"
        private const val KEY_SCREENSAVER_TIMEOUT_SEC     = "screensaver_timeout_sec"
        private const val KEY_BIOMETRIC_GRACE_MS = "biometric_grace_ms"
        private const val KEY_BIOMETRIC_TRUST_UNLOCK = "biometric_trust_device_unlock"
        // Session list pinned IDs
        private const val KEY_PINNED_SESSIONS = "pinned_session_ids"
        // Tmux-instance pinning; separate from the session IDs above.
        private const val KEY_PINNED_TMUX = "pinned_tmux_names"
        // Projects/Tools
        private const val KEY_PINNED_PROJECTS = "pinned_projects_json"
        private const val KEY_TOOLS = "tools_json"
        // Launch tiles
        private const val KEY_TILES = "tiles_json"
        // AI command sections
        private const val KEY_AI_SECTIONS = "ai_sections_json"
        private const val KEY_LAST_WINDOW_NAME = "last_window_name"
        // Persist
        private const val KEY_SESSION_PERSIST = "session_persist_enabled"
        private const val KEY_SESSION_PERSIST_AUTO = "session_persist_auto"
        private const val KEY_SESSIONS_ENDPOINT = "sessions_endpoint"
        /**
         * This and the five keys after it are the names moved to the secure store by init.
         */
        private const val KEY_SESSIONS_TOKEN = "sessions_api_token"
        private const val KEY_CF_CLIENT_ID = "cf_access_client_id"
        private const val KEY_CF_CLIENT_SECRET = "cf_access_client_secret"
        private const val KEY_SSH_PRIVATE_KEY = "ssh_private_key"
        private const val KEY_TTYD_USER = "ttyd_basic_user"
        private const val KEY_TTYD_PASS = "ttyd_basic_pass"
        // Terminal appearance
        private const val KEY_TERM_FONT_SIZE = "term_font_size"
        private const val KEY_TERM_FONT_FAMILY = "term_font_family"
        private const val KEY_TERM_CURSOR_STYLE = "term_cursor_style"
        private const val KEY_TERM_CURSOR_BLINK = "term_cursor_blink"
        // PTY create-form flags
        private const val KEY_SKIP_PERMS = "skip_perms_default"
        private const val KEY_LAST_DETACH = "last_detach"
        private const val KEY_LAST_ATTACH_IF = "last_attach_if"
        private const val KEY_LAST_DETACH_OTHERS = "last_detach_others"
        private const val KEY_LAST_REMAIN = "last_remain"
        private const val KEY_LAST_LOG = "last_log"
        // Terminal renderer
        private const val KEY_TERM_RENDERER = "term_renderer"
        private const val KEY_TERM_LINK_BEHAVIOR = "term_link_behavior"
        private const val KEY_TERM_UNICODE11 = "term_unicode11"
        private const val KEY_TERM_SCROLLBACK = "term_scrollback"
        private const val KEY_TERM_SCROLL_LINES = "term_scroll_lines"
        private const val KEY_TERM_HIDE_USAGE = "term_hide_usage_line"
        private const val KEY_TERMINAL_ENDPOINT = "terminal_endpoint"
        // Default terminal color theme (xterm theme JSON).
        const val OD_TERMINAL_THEME_JSON: String =
            """{"background":"#0D0D0D","foreground":"#FFFFFF","cursor":"#C15F3C","cursorAccent":"#0D0D0D","selectionBackground":"rgba(193,95,60,0.25)","black":"#1E1E1E","red":"#C0392B","green":"#3FB950","yellow":"#D29922","blue":"#4D9EDA","magenta":"#B06EC0","cyan":"#4DB8B0","white":"#FFFFFF","brightBlack":"#4E4E4E","brightRed":"#D9534F","brightGreen":"#56D364","brightYellow":"#E8BB3F","brightBlue":"#79B8F8","brightMagenta":"#C678DD","brightCyan":"#6ACFCA","brightWhite":"#FFFFFF"}"""
        /**
         * Panes are saved and loaded whole under this key.
         */
        private const val KEY_PANES = "panes_json"
        private const val KEY_LAYOUTS = "layouts"
        /**
         * Read once by loadRecentPanes and then removed.
         */
        private const val KEY_RECENTS = "recent_folders_json"  // legacy — read for migration only
        /**
         * Holds the current recents format that loadRecentPanes reads first.
         */
        private const val KEY_RECENT_PANES = "recent_panes_json"
        const val DEFAULT_BASE_URL   = "https://code.host.example"
        const val DEFAULT_TOP_DIR  = "/home/claude"
        /**
         * With the default column count this gives maxPanes of 2 × 3 = 6.
         */
        const val DEFAULT_MAX_ROWS   = 2
        const val DEFAULT_MAX_COLS   = 3
        /**
         * Comma-separated action ids, stored and returned as one string by quickActionChips.
         */
        const val DEFAULT_QUICK_ACTIONS = "backspace,tab,enter,copy,paste,select_all,cut,undo,redo,tmux_next"

        // Cap on the recents list.
        const val MAX_RECENTS = 10
    }
}
