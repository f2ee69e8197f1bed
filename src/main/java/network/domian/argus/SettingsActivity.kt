/*
 * Builds a settings screen where every control is bound to one AppPrefs property. The toggle,
 * slider, seek and spinner helpers set the control from the stored value, then attach a listener
 * that writes each change straight back. Text fields are the exception: they are loaded in a batch
 * and written in onPause. Lists of tools, tiles, keybar keys, AI sections and layouts are rebuilt
 * from prefs by their render functions, which the companion's dialog handlers call again after
 * each save or delete.
 */
package network.domian.argus

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.slider.Slider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.domian.argus.databinding.ActivitySettingsBinding
import network.domian.argus.databinding.RowLayoutSettingBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Settings: the nav rail scrolls one column of pages; each control loads from and saves to the
 * AppPrefs property it stands for. Text fields are saved when the screen is left.
 */
class SettingsActivity : AppCompatActivity() {

    /**
     * Created first in onCreate, before the theme and views. The companion handlers reach it
     * through activity.prefs.
     */
    lateinit var prefs: AppPrefs
    /**
     * Set in onCreate right after super. Every setup and render function reads it, so none of them
     * may run earlier.
     */
    internal lateinit var binding: ActivitySettingsBinding
    /**
     * Coroutines on this scope run on the main thread and may update views. onDestroy cancels it,
     * so a test or server call still pending when the screen closes stops there.
     */
    private val scope = MainScope()

    // Text fields and their prefs. The endpoints come first: a field still showing the value
    // derived from the old base URL is then left unsaved.
    private val fields by lazy {
        // Lazy because binding does not exist while the activity is constructed; the first access
        // comes from loadFields in setupGeneral. Each pair links a field to a property reference
        // whose get and set the load and save loops call.
        with(binding) {
            listOf(
                settingsTerminalEndpoint to prefs::terminalEndpoint,
                settingsSessionsEndpoint to prefs::sessionsEndpoint,
                settingsBaseUrl to prefs::baseUrl,
                settingsTopDir to prefs::topLevelDir,
                settingsSessionsToken to prefs::sessionsApiToken,
                settingsCfClientId to prefs::cfAccessClientId,
                settingsCfClientSecret to prefs::cfAccessClientSecret,
                settingsTtydUser to prefs::ttydUser,
                settingsTtydPass to prefs::ttydPass,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = AppPrefs(this)
        // The theme is applied before super.onCreate and inflation, so the inflated views and
        // every attrColor lookup resolve against it.
        ThemeManager.apply(this, prefs)
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.settingsBack.setOnClickListener { finish() }
        // The setup functions bind the fixed controls once. The render calls below fill the lists
        // that change, and they run again after edits.
        setupNav(); setupGeneral(); setupAppearance(); setupTerminal(); setupKeybar(); setupVoice()
        setupPenAndShortcut(); setupClock(); setupSecurity(); setupData(); setupLogs(); setupAbout()
        renderTools(); renderTiles(); renderKeys(); renderAiSections(); renderLayouts()
    }

    override fun onPause() {
        // Runs whenever the screen is left, including recreate() after a theme or accent change,
        // so typed text survives the rebuild.
        saveFields()
        super.onPause()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Overwrites whatever the fields show, dropping unsaved edits.
     */
    private fun loadFields() = fields.forEach { (et, p) -> et.setText(p.get()) }

    private fun saveFields() = fields.forEach { (et, p) ->
        val v = et.text.toString().trim()
        // Values are trimmed before comparing, so a field that differs only by surrounding spaces
        // writes nothing.
        if (v != p.get()) p.set(v)
    }

    private fun setupNav() = with(binding) {
        // Thirteen nav/page pairs. The whole list goes to every listener, so one click can restyle
        // all the items.
        val items = listOf(navGeneral to pageGeneral, navAppearance to pageAppearance, navTerminal to pageTerminal,
            navKeybar to pageKeybar, navVoice to pageVoice, navSPen to pageSPen, navShortcut to pageShortcut,
            navClock to pageClock, navSecurity to pageSecurity, navLayouts to pageLayouts, navData to pageData,
            navLogs to pageLogs, navAbout to pageAbout)
        // Resolved once against the current theme and shared by every nav listener.
        val on = attrColor(R.attr.accentColor)
        val off = attrColor(R.attr.argusOnSurfaceMuted)
        items.forEach { it.first.setOnClickListener(SettingsScrollClickListener(on, off, items, this@SettingsActivity, settingsScrollView)) }
    }

    private fun setupGeneral() = with(binding) {
        // This first load fills all nine text fields, not only the ones on this page.
        loadFields()
        showToken()
        settingsTokenShow.setOnClickListener {
            // Kotlin's infix or binds tighter than ==, so this compares against the combined
            // password type. Any other type, such as the visible one set below, counts as shown.
            val hidden = settingsSessionsToken.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            settingsSessionsToken.inputType = InputType.TYPE_CLASS_TEXT or
                if (hidden) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            settingsTokenShow.text = if (hidden) "Hide" else "Show"
        }
        // Clears the stored token at once rather than waiting for onPause.
        settingsTokenClear.setOnClickListener {
            settingsSessionsToken.setText("")
            prefs.sessionsApiToken = ""
            showToken()
        }
        settingsTokenTest.setOnClickListener {
            // Saves, then reloads, so the fields show what prefs now hold. The test then uses the
            // stored endpoint, token and access values rather than unsaved text.
            saveFields()
            loadFields()
            showToken()
            settingsTokenBadge.text = "Testing…"
            scope.launch {
                val r = SessionFetcher().fetch(prefs.sessionsEndpoint, prefs.sessionsApiToken, prefs.cfAccessClientId, prefs.cfAccessClientSecret)
                // OK reports the session count. Every result other than the three named ones shows
                // as unreachable.
                settingsTokenBadge.text = when (r.result) {
                    SessionFetcher.Result.OK -> "Works: ${r.sessions.size} sessions"
                    SessionFetcher.Result.AUTH_REQUIRED -> "Token refused"
                    SessionFetcher.Result.ENDPOINT_NOT_FOUND -> "Sessions address not found"
                    else -> "Server not reachable"
                }
                settingsTokenBadge.setTextColor(getColor(if (r.result == SessionFetcher.Result.OK) R.color.argus_green else R.color.argus_red))
            }
        }
        // The int pref goes through the float slider: a value of 4.0 saves 4.
        slider(settingsMaxRows, settingsMaxRowsValue, prefs.maxRows.toFloat(), { "Most rows: ${it.toInt()}" }) { prefs.maxRows = it.toInt() }
        slider(settingsMaxCols, settingsMaxColsValue, prefs.maxCols.toFloat(), { "Most columns: ${it.toInt()}" }) { prefs.maxCols = it.toInt() }
        settingsAddTool.setOnClickListener { showToolDialog(Tool(UUID.randomUUID().toString(), "", "")) }
        pageGeneral.findViewWithTag<View>("addTile").setOnClickListener {
            // A new tile goes after the highest order in use. Orders 0 and 3 give 4; with no
            // tiles, -1 + 1 gives 0.
            val order = (prefs.loadTiles().maxOfOrNull { it.order } ?: -1) + 1
            // The empty name makes the dialog title read New tile.
            showTileDialog(LaunchTile(UUID.randomUUID().toString(), "", "ic_brain_top_lucide", "", order = order))
        }
    }

    private fun showToken() {
        val t = prefs.sessionsApiToken
        // Only the last four characters are shown; a shorter token is shown whole.
        binding.settingsTokenMasked.text = if (t.isEmpty()) "No token saved" else "Saved: ••••${t.takeLast(4)}"
    }

    private fun setupAppearance() = with(binding) {
        for (m in ThemeManager.modes) {
            val row = layoutInflater.inflate(R.layout.row_theme_option, settingsThemeList, false)
            row.findViewById<TextView>(R.id.themeName).text = m.label
            // The check marks the current theme. INVISIBLE keeps its space, so the rows line up.
            row.findViewById<View>(R.id.themeCheck).visibility = if (m.id == prefs.themeMode) View.VISIBLE else View.INVISIBLE
            // recreate() runs only on a real change and rebuilds the screen under the new theme.
            row.setOnClickListener { if (m.id != prefs.themeMode) { prefs.themeMode = m.id; recreate() } }
            settingsThemeList.addView(row)
        }
        // Fourteen accents in rows of four give rows of 4, 4, 4 and 2. Zero width with weight 1
        // shares each row equally, so the last two items take half each.
        ACCENTS.chunked(4).forEach { line ->
            val lineView = LinearLayout(this@SettingsActivity)
            line.forEach { kit ->
                val mark = if (kit == prefs.accentKit) "✓ " else ""
                lineView.addView(item(mark + kit.replaceFirstChar { it.uppercase() }) {
                    if (kit != prefs.accentKit) { prefs.accentKit = kit; recreate() }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            settingsAccentGrid.addView(lineView)
        }
        toggle(settingsHideSystemBars, prefs.hideSystemBars) { prefs.hideSystemBars = it }
        // Stored as a fraction and shown as a percent: 0.35 reads 35%.
        slider(settingsControlPanelBrightness, settingsControlPanelBrightnessValue, prefs.controlPanelBrightness,
            { "Control panel brightness: ${(it * 100).roundToInt()}%" }) { prefs.controlPanelBrightness = it }
        slider(settingsControlPanelScrollFade, settingsControlPanelScrollFadeValue, prefs.controlPanelScrollFadeTarget,
            { "Brightness while scrolling: ${(it * 100).roundToInt()}%" }) { prefs.controlPanelScrollFadeTarget = it }
        toggle(settingsChipAutoCollapse, prefs.chipAutoCollapse) { prefs.chipAutoCollapse = it }
        toggle(settingsPasteConfirm, prefs.pasteConfirm) { prefs.pasteConfirm = it }
        // Each pair maps the shown label to the stored value, and the spinner selects its item by
        // the stored value.
        spinner(settingsChipHaptic, listOf("Off" to "off", "Light" to "tick", "Click" to "click", "Strong" to "heavy"),
            prefs.chipHapticIntensity) { prefs.chipHapticIntensity = it }
        spinner(settingsEnterChipMode, listOf("Enter" to "enter", "Ctrl+Enter" to "ctrl_enter", "Shift+Enter" to "shift_enter"),
            prefs.enterChipMode) { prefs.enterChipMode = it }
        spinner(settingsCopyChipMode, listOf("Copy" to "copy", "Cut" to "cut", "Select all" to "select_all"),
            prefs.copyChipMode) { prefs.copyChipMode = it }
        spinner(settingsPasteChipMode, listOf("Paste" to "paste", "Undo" to "undo", "Redo" to "redo"),
            prefs.pasteChipMode) { prefs.pasteChipMode = it }
    }

    private fun setupTerminal() = with(binding) {
        // Font size is an int on the SeekBar and is saved as it moves.
        seek(termFontSizeSlider, termFontSizeValue, prefs.termFontSize, { "Font size: $it" }, { prefs.termFontSize = it })
        spinner(termFontFamilySpinner, listOf("JetBrains Mono" to "JetBrains Mono,Cascadia Code,monospace",
            "Cascadia Code" to "Cascadia Code,monospace", "System monospace" to "monospace"), prefs.termFontFamily) { prefs.termFontFamily = it }
        spinner(termCursorStyleSpinner, listOf("Block" to "block", "Underline" to "underline", "Bar" to "bar"),
            prefs.termCursorStyle) { prefs.termCursorStyle = it }
        toggle(termCursorBlinkSwitch, prefs.termCursorBlink) { prefs.termCursorBlink = it }
        spinner(termRendererSpinner, listOf("Canvas" to "canvas", "WebGL" to "webgl", "DOM" to "dom"),
            prefs.termRenderer) { prefs.termRenderer = it }
        // Scrollback is shown in hundreds. 5000 lines puts the bar at 50, and moving it to 51
        // stores 5100. A stored 1050 starts the bar at 10, so the next move saves whole hundreds.
        seek(termScrollbackSlider, termScrollbackValue, prefs.termScrollback / 100, { "Scrollback: ${it * 100} lines" },
            { prefs.termScrollback = it * 100 })
        // The step is saved as it moves and sent to the server when the finger lifts.
        seek(termScrollLinesSlider, termScrollLinesValue, prefs.termScrollLines, { "Lines per scroll step: $it" },
            { prefs.termScrollLines = it }) {
            // Invoking the sender returns whether the server took the value; only a refusal is
            // reported.
            scope.launch {
                if (!ScrollLinesSender(this@SettingsActivity, prefs.termScrollLines)()) toast("The server did not take the scroll step")
            }
        }
    }

    private fun setupKeybar() = with(binding) {
        keybarAddKey.setOnClickListener {
            // Custom keys get custom_ plus the first eight characters of a random UUID.
            val id = "custom_" + UUID.randomUUID().toString().take(8)
            // The empty label makes the dialog say New key. Passing a CustomKey selects the custom
            // path, so the text and Enter controls stay visible.
            showKeyDialog(KeybarKeys.Key(0, id, ""), KeybarKeys.CustomKey(id, "", ""))
        }
        spinner(settingsKeybarAlign, listOf("Left" to "left", "Centre" to "center", "Right" to "right"),
            prefs.keybarAlign) { prefs.keybarAlign = it }
        toggle(settingsKeybarRow2, prefs.keybarRow2Enabled) { prefs.keybarRow2Enabled = it }
        slider(settingsBackspaceRepeat, settingsBackspaceRepeatValue, prefs.backspaceRepeatMs.toFloat(),
            { "Backspace repeat: ${it.toInt()} ms" }) { prefs.backspaceRepeatMs = it.toInt() }
        // Saved as Long milliseconds.
        slider(settingsDragActivation, settingsDragActivationValue, prefs.dragActivationMs.toFloat(),
            { "Hold to drag a pane: ${it.toInt()} ms" }) { prefs.dragActivationMs = it.toLong() }
    }

    /** One row per key in bar order: on/off, move up/down, edit. */
    internal fun renderKeys() {
        val box = binding.keybarKeysContainer
        // Rebuilt from scratch on each call, so the rows always match the stored order.
        box.removeAllViews()
        val customs = prefs.keybarCustomKeys
        val order = prefs.keybarResolvedOrder()
        val enabled = prefs.keybarEnabledKeys
        order.forEachIndexed { i, id ->
            val custom = customs.firstOrNull { it.id == id }
            // A built-in key is found by its pref key. Otherwise a key is built from the custom
            // label, or from the id when no custom key matches.
            val key = KeybarKeys.ALL.firstOrNull { it.prefKey == id } ?: KeybarKeys.Key(0, id, custom?.label ?: id)
            val row = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
            row.addView(CheckBox(this).apply {
                // An empty presentation label falls back to the key's own label.
                text = prefs.keybarPresentation(id).label.ifEmpty { key.label }
                isChecked = id in enabled
                // Reads the enabled set fresh at each change instead of the snapshot above, so
                // several toggles without a re-render all take effect.
                setOnCheckedChangeListener { _, on ->
                    prefs.keybarEnabledKeys = if (on) prefs.keybarEnabledKeys + id else prefs.keybarEnabledKeys - id
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            // moveKey ignores out-of-range targets, so ↑ on the first row and ↓ on the last do
            // nothing.
            row.addView(item("↑", true) { moveKey(order, i, i - 1) })
            row.addView(item("↓", true) { moveKey(order, i, i + 1) })
            row.addView(item("Edit", true) { showKeyDialog(key, custom) })
            box.addView(row)
        }
    }

    private fun moveKey(order: List<String>, from: Int, to: Int) {
        if (to !in order.indices) return
        // removeAt runs before add. For [a, b, c], moving 2 to 1 removes c to leave [a, b], then
        // inserts it at 1 for [a, c, b]. The whole order is stored, then the rows are redrawn.
        prefs.keybarOrder = order.toMutableList().apply { add(to, removeAt(from)) }
        renderKeys()
    }

    /** The key dialog; [custom] is null for a built-in key, whose text and Enter are fixed. */
    private fun showKeyDialog(key: KeybarKeys.Key, custom: KeybarKeys.CustomKey?) {
        // A built-in key gets a CustomKey with empty text, so the shared controls have values to
        // show.
        val ck = custom ?: KeybarKeys.CustomKey(key.prefKey, key.label, "")
        val ov = prefs.keybarKeyStyles[key.prefKey]
        // A built-in key shows its label override if one is set, else its default; a custom key
        // shows its own label.
        val labelIn = edit("Label", if (custom == null) ov?.label ?: key.label else ck.label)
        val textIn = edit("Text to send", ck.text)
        val enter = CheckBox(this).apply { text = "Press Enter after it"; isChecked = ck.sendEnter }
        // Built-in keys send fixed text, so these controls are hidden for them.
        if (custom == null) { textIn.visibility = View.GONE; enter.visibility = View.GONE }
        // The spinner callbacks write into these boxes, and the save handler reads them when Save
        // is pressed.
        val iconRef = Ref.ObjectRef<String>().apply { element = ov?.icon ?: "" }
        val colorRef = Ref.ObjectRef<String>().apply { element = ov?.color ?: "" }
        val icons = Spinner(this)
        // "" keeps the default icon and "none" asks for no icon. The rest use the first element of
        // each ICONS entry as both label and value.
        spinner(icons, listOf("Default" to "", "No icon" to "none") + KeybarKeys.ICONS.map { it.first to it.first }, iconRef.element) { iconRef.element = it }
        val colors = Spinner(this)
        spinner(colors, listOf("Default" to "") + KeybarKeys.PALETTE.map { it.first to it.first }, colorRef.element) { colorRef.element = it }
        // Save gets no listener here because AlertDialog buttons set this way dismiss on click.
        // The show listener replaces it, so an empty label can keep the dialog open.
        val dialog = AlertDialog.Builder(this).setTitle(if (key.label.isEmpty()) "New key" else "Edit key")
            .setView(column(labelIn, textIn, enter, label("Icon"), icons, label("Colour"), colors))
            .setPositiveButton("Save", null).setNegativeButton("Cancel", null).create()
        // The label passed on is the default for a built-in key, which lets Save drop an override
        // equal to it.
        dialog.setOnShowListener(SettingsDialogShowListener(dialog, labelIn, textIn, custom != null, this, enter,
            iconRef, colorRef, ck, if (custom == null) key.label else ck.label, key))
        dialog.show()
    }

    private fun setupVoice() = with(binding) {
        val punct = listOf(R.id.settingsMicPunctOff to "off", R.id.settingsMicPunctAuto to "auto", R.id.settingsMicPunctSpoken to "spoken")
        // A stored value not in the list selects Off.
        settingsMicPunctGroup.check((punct.firstOrNull { it.second == prefs.micPunctuation } ?: punct[0]).first)
        // The listener also fires when a button is unchecked; only the newly checked one is saved.
        settingsMicPunctGroup.addOnButtonCheckedListener { _, id, on ->
            if (on) prefs.micPunctuation = punct.first { it.first == id }.second
        }
        toggle(settingsMicContinuous, prefs.micContinuous) { prefs.micContinuous = it }
        toggle(settingsMicSendOnDone, prefs.micSendOnDone) { prefs.micSendOnDone = it }
        toggle(settingsMicAutoCap, prefs.micAutoCap) { prefs.micAutoCap = it }
        toggle(settingsMicHaptic, prefs.micHaptic) { prefs.micHaptic = it }
        showLocale()
        settingsMicLocale.setOnClickListener { showLocaleDropdown() }
        // startActivity throws when no app handles voice input settings. runCatching swallows
        // that, so the tap then does nothing.
        settingsMicTrainGoogle.setOnClickListener { runCatching { startActivity(Intent(Settings.ACTION_VOICE_INPUT_SETTINGS)) } }
        slider(settingsVoiceCompleteSilence, settingsVoiceCompleteSilenceValue, prefs.voiceCompleteSilenceMs.toFloat(),
            { "Speech done after ${it.toInt()} ms of silence" }) { prefs.voiceCompleteSilenceMs = it.toLong() }
        slider(settingsVoicePossibleSilence, settingsVoicePossibleSilenceValue, prefs.voicePossiblyCompleteSilenceMs.toFloat(),
            { "Maybe done after ${it.toInt()} ms of silence" }) { prefs.voicePossiblyCompleteSilenceMs = it.toLong() }
        slider(settingsVoiceMinLength, settingsVoiceMinLengthValue, prefs.voiceMinimumLengthMs.toFloat(),
            { "Listen at least ${it.toInt()} ms" }) { prefs.voiceMinimumLengthMs = it.toLong() }
        toggle(settingsVoiceAutoPeriod, prefs.voiceAutoPeriod) { prefs.voiceAutoPeriod = it }
        toggle(settingsVoiceDedup, prefs.voiceCaseInsensitiveDedup) { prefs.voiceCaseInsensitiveDedup = it }
        toggle(settingsVoiceGoogleOnly, prefs.voiceGoogleOnly) { prefs.voiceGoogleOnly = it }
        toggle(settingsVoiceEnterGate, prefs.voiceEnterGracefulWrapUp) { prefs.voiceEnterGracefulWrapUp = it }
        slider(settingsVoiceEnterDelay, settingsVoiceEnterDelayValue, prefs.voiceEnterReenableDelayMs.toFloat(),
            { "Enter back after ${it.toInt()} ms" }) { prefs.voiceEnterReenableDelayMs = it.toLong() }
    }

    private fun showLocale() {
        // An empty locale means the system language.
        binding.settingsMicLocale.text = "Language: " + prefs.micLocale.ifEmpty { "system" }
    }

    private fun showLocaleDropdown() {
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val scroller = ScrollView(this).apply { addView(list); setBackgroundColor(attrColor(R.attr.argusSurface)) }
        // 220 dp wide, as tall as its content, and focusable.
        val pop = PopupWindow(scroller, dp(220), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The first, empty tag is labelled System language. Picking any tag saves it, refreshes
        // the label and closes the popup.
        LOCALES.forEach { tag ->
            list.addView(item(tag.ifEmpty { "System language" }) { prefs.micLocale = tag; showLocale(); pop.dismiss() })
        }
        // Half the screen height in pixels goes to the layout listener, along with the popup.
        scroller.viewTreeObserver.addOnGlobalLayoutListener(DropdownHeightListener(scroller, resources.displayMetrics.heightPixels / 2, pop))
        pop.showAsDropDown(binding.settingsMicLocale)
    }

    private fun setupPenAndShortcut() = with(binding) {
        // Single and double press share these choices.
        val press = listOf("Quick actions" to "toggle_quick_actions", "Microphone" to "toggle_mic", "Nothing" to "none")
        spinner(settingsSPenSingleSpinner, press, prefs.sPenSingleTap) { prefs.sPenSingleTap = it }
        spinner(settingsSPenDoubleSpinner, press, prefs.sPenDoubleTap) { prefs.sPenDoubleTap = it }
        spinner(settingsSPenHoldSpinner, listOf("Hold to talk" to "hold_to_talk", "Nothing" to "none"), prefs.sPenMode) { prefs.sPenMode = it }
        showShortcut()
        settingsMicShortcut.setOnClickListener {
            // The recorder returns modifiers and a key code; both are stored before the label is
            // redrawn.
            ShortcutRecorderDialog(this@SettingsActivity) { mods, code ->
                prefs.micShortcutModifiers = mods
                prefs.micShortcutKeyCode = code
                showShortcut()
            }.show()
        }
    }

    private fun showShortcut() {
        val m = prefs.micShortcutModifiers
        // Modifiers always list in the order Ctrl, Alt, Shift, Meta, then the key name without
        // KEYCODE_: Ctrl and Shift with KEYCODE_M read Ctrl + Shift + M. Infix and binds tighter
        // than !=, so each flag is masked before the test.
        binding.settingsMicShortcutLabel.text = listOf(KeyEvent.META_CTRL_ON to "Ctrl", KeyEvent.META_ALT_ON to "Alt",
            KeyEvent.META_SHIFT_ON to "Shift", KeyEvent.META_META_ON to "Meta")
            .filter { m and it.first != 0 }.map { it.second }
            .plus(KeyEvent.keyCodeToString(prefs.micShortcutKeyCode).removePrefix("KEYCODE_")).joinToString(" + ")
    }

    private fun setupClock() = with(binding) {
        toggle(settingsMiniClockVisible, prefs.miniClockVisible) { prefs.miniClockVisible = it }
        // Each clock control that changes the look redraws the previews.
        toggle(settingsMiniClock24h, prefs.clockIs24h) { prefs.clockIs24h = it; showClock() }
        toggle(settingsClockShowAmPm, prefs.clockShowAmPm) { prefs.clockShowAmPm = it; showClock() }
        slider(settingsMiniClockSize, settingsMiniClockSizeValue, prefs.clockFontSizeSp.toFloat(),
            { "Clock size: ${it.toInt()} sp" }) { prefs.clockFontSizeSp = it.toInt(); showClock() }
        spinner(settingsClockFontFamily, listOf("Monospace" to "monospace", "Sans serif" to "sans-serif", "Serif" to "serif",
            "Condensed" to "sans-serif-condensed"), prefs.clockFontFamily) { prefs.clockFontFamily = it; showClock() }
        // The empty entry is labelled Default and clears the colour. Every other chip is a dot
        // painted in its own colour.
        CLOCK_COLOURS.forEach { hex ->
            settingsClockColorRow.addView(item(if (hex.isEmpty()) "Default" else "●") { prefs.clockColorHex = hex; showClock() }
                .apply { if (hex.isNotEmpty()) setTextColor(Color.parseColor(hex)) })
        }
        slider(settingsLockClockSize, settingsLockClockSizeValue, prefs.lockClockSizeSp,
            { "Lock clock size: ${it.toInt()} sp" }) { prefs.lockClockSizeSp = it; showClock() }
        toggle(settingsLockDriftEnabled, prefs.lockClockDriftEnabled) { prefs.lockClockDriftEnabled = it }
        // Stored in milliseconds and shown in seconds: 30000 ms shows 30, and choosing 45 stores
        // 45000.
        slider(settingsLockDriftInterval, settingsLockDriftIntervalValue, prefs.lockClockDriftIntervalMs / 1000f,
            { "Move every ${it.toInt()} s" }) { prefs.lockClockDriftIntervalMs = it.toLong() * 1000 }
        slider(settingsLockDriftAmplitude, settingsLockDriftAmplitudeValue, prefs.lockClockDriftAmplitudeDp.toFloat(),
            { "Move up to ${it.toInt()} dp" }) { prefs.lockClockDriftAmplitudeDp = it.toInt() }
        slider(settingsLockOverlayOpacity, settingsLockOverlayOpacityValue, prefs.lockOverlayOpacity,
            { "Lock screen shade: ${(it * 100).roundToInt()}%" }) { prefs.lockOverlayOpacity = it }
        toggle(settingsLockPaneIndicators, prefs.lockClockShowPaneIndicators) { prefs.lockClockShowPaneIndicators = it }
        // Draws the previews once at setup.
        showClock()
    }

    private fun showClock() = with(binding) {
        // 24-hour mode wins over the AM/PM toggle. In 12-hour mode with AM/PM on, 15:07 shows as
        // 3:07 PM.
        val fmt = if (prefs.clockIs24h) "HH:mm" else if (prefs.clockShowAmPm) "h:mm a" else "h:mm"
        // The time is taken once per call, so the previews do not tick.
        val now = SimpleDateFormat(fmt, Locale.getDefault()).format(Date())
        // An empty colour pref falls back to the theme's on-surface colour.
        val colour = prefs.clockColorHex.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) } ?: attrColor(R.attr.argusOnSurface)
        // Both previews share text, font and colour, and differ only in size.
        for ((v, size) in listOf(settingsMiniClockPreview to prefs.clockFontSizeSp.toFloat(), settingsLockClockPreview to prefs.lockClockSizeSp)) {
            v.text = now
            v.textSize = size
            v.typeface = Typeface.create(prefs.clockFontFamily, Typeface.NORMAL)
            v.setTextColor(colour)
        }
    }

    private fun setupSecurity() = with(binding) {
        toggle(settingsBiometric, prefs.biometricEnabled) { prefs.biometricEnabled = it }
        toggle(settingsBiometricTrustUnlock, prefs.biometricTrustDeviceUnlock) { prefs.biometricTrustDeviceUnlock = it }
        // Minutes become milliseconds, and Never is 0. A stored 600000 checks the 10 chip; a value
        // that matches none leaves them all unchecked.
        listOf(chipGrace5 to 5L, chipGrace10 to 10L, chipGrace30 to 30L, chipGraceNever to 0L).forEach { (chip, min) ->
            chip.isChecked = prefs.biometricGraceMs == min * 60_000L
            chip.setOnClickListener { prefs.biometricGraceMs = min * 60_000L }
        }
    }

    private fun setupData() = with(binding) {
        toggle(settingsSessionPersist, prefs.sessionPersistEnabled) { prefs.sessionPersistEnabled = it }
        toggle(settingsPersistAuto, prefs.sessionPersistAuto) { prefs.sessionPersistAuto = it }
        // This switch is found by tag rather than through a binding field.
        toggle(pageData.findViewWithTag("scratchAutoCapture"), prefs.scratchAutoCapture) { on ->
            prefs.scratchAutoCapture = on
            // The pref is saved before the server call, so it stays changed even when the server
            // refuses.
            scope.launch { if (!AutoCaptureSender(this@SettingsActivity, on)()) toast("The server did not take the change") }
        }
        settingsClearCookies.setOnClickListener {
            // flush writes the cleared cookie store to storage.
            CookieManager.getInstance().run { removeAllCookies(null); flush() }
            toast("Cookies cleared")
        }
        settingsResetSetup.setOnClickListener {
            AlertDialog.Builder(this@SettingsActivity).setTitle("Reset and set up again?")
                .setMessage("Every setting is cleared and the setup screen opens.")
                .setPositiveButton("Reset") { _, _ ->
                    prefs.factoryReset()
                    // The fields now show the cleared values, so leaving saves nothing back.
                    loadFields()
                    // New task plus clear task removes this screen and the rest of the back stack,
                    // so setup opens alone.
                    startActivity(Intent(this@SettingsActivity, FirstRunActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }
                .setNegativeButton("Cancel", null).show()
        }
    }

    private fun setupLogs() = with(binding) {
        // Shared by both debug switches, and each call sets both. The other switch's listener then
        // fires once with the same value and stops there, because setting an unchanged state
        // raises no callback.
        val debug: (Boolean) -> Unit = { on ->
            prefs.debugMode = on
            ArgusLog.setEnabled(on)
            settingsDebugMode.isChecked = on
            settingsLogDebugToggle.isChecked = on
            showLogs()
        }
        toggle(settingsDebugMode, prefs.debugMode, debug)
        toggle(settingsLogDebugToggle, prefs.debugMode, debug)
        settingsLogRefresh.setOnClickListener { showLogs() }
        settingsLogCopy.setOnClickListener {
            // Copies the whole exported log as plain text.
            getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("log", ArgusLog.exportText()))
            toast("Log copied")
        }
        settingsLogClear.setOnClickListener { ArgusLog.clear(); showLogs() }
        settingsExportLogsRow.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ArgusLog.exportText())
            startActivity(Intent.createChooser(send, "Share the log"))
        }
        settingsLogPath.text = ArgusLog.filePath()
        showLogs()
    }

    private fun showLogs() = with(binding) {
        settingsLogView.text = ArgusLog.exportText().ifEmpty { "The log is empty" }
        settingsLogStatus.text = "${ArgusLog.lineCount()} lines, recording ${if (ArgusLog.getEnabled()) "on" else "off"}"
        // Posted so the scroll runs after layout, when the view's height includes the new text.
        settingsLogScroll.post { settingsLogScroll.scrollTo(0, settingsLogView.height) }
    }

    private fun setupAbout() = with(binding) {
        settingsVersion.text = "Version ${BuildConfig.VERSION_NAME}"
        settingsBuild.text = "Build ${BuildConfig.VERSION_CODE} (${BuildConfig.BUILD_TYPE})"
        settingsMinSdk.text = "Lowest Android API: ${applicationInfo.minSdkVersion}"
        settingsTargetSdk.text = "Target Android API: ${applicationInfo.targetSdkVersion}"
        (settingsOdPackage.getChildAt(0) as TextView).text = BuildConfig.APPLICATION_ID
    }

    internal fun renderTools() {
        val box = binding.settingsToolsList
        box.removeAllViews()
        // Each row shows a name and address and opens the edit dialog.
        prefs.loadTools().forEach { t -> box.addView(item("${t.name}  ${t.url}") { showToolDialog(t) }) }
    }

    private fun showToolDialog(tool: Tool) {
        val name = edit("Name", tool.name)
        val url = edit("Address", tool.url)
        // Left empty, the colour is stored as null by the save handler.
        val color = edit("Colour, like #FF7A1A (optional)", tool.color ?: "")
        // The spinner writes the chosen kind here, and Save stores it as the tool's type.
        val typeRef = Ref.ObjectRef<String>().apply { element = tool.paneKind }
        val types = Spinner(this)
        spinner(types, listOf("Web page" to "url", "Terminal" to "terminal", "Browser" to "browser"), typeRef.element) { typeRef.element = it }
        // One listener serves Save and Delete and tells them apart by button.
        val l = SettingsDialogClickListener(name, url, typeRef, color, this, tool)
        AlertDialog.Builder(this).setTitle(if (tool.name.isEmpty()) "New tool" else "Edit tool")
            .setView(column(name, url, label("Opens as"), types, color))
            .setPositiveButton("Save", l).setNeutralButton("Delete", l).setNegativeButton("Cancel", null).show()
    }

    internal fun renderTiles() {
        val box = binding.pageGeneral.findViewWithTag<LinearLayout>("tilesList")
        box.removeAllViews()
        // Hidden tiles stay in the list, marked hidden.
        prefs.loadTiles().forEach { t -> box.addView(item(t.name + if (t.enabled) "" else " (hidden)") { showTileDialog(t) }) }
    }

    private fun showTileDialog(tile: LaunchTile) {
        val name = edit("Name", tile.name)
        val script = edit("Start command", tile.startupScript)
        val iconRef = Ref.ObjectRef<String>().apply { element = tile.icon }
        val accentRef = Ref.ObjectRef<String>().apply { element = tile.accentKit ?: "" }
        val shown = CheckBox(this).apply { text = "Show this tile"; isChecked = tile.enabled }
        val icons = Spinner(this)
        // Option values are resource entry names, matched against the tile's stored icon.
        spinner(icons, KeybarKeys.ICONS.map { it.first to resources.getResourceEntryName(it.second) }, tile.icon) { iconRef.element = it }
        val accents = Spinner(this)
        // "" means no accent and is saved as null.
        spinner(accents, listOf("No accent" to "") + ACCENTS.map { it to it }, accentRef.element) { accentRef.element = it }
        val l = SettingsConfirmClickListener(name, script, this, tile, iconRef, accentRef, shown)
        AlertDialog.Builder(this).setTitle(if (tile.name.isEmpty()) "New tile" else "Edit tile")
            .setView(column(name, script, label("Icon"), icons, label("Accent"), accents, shown))
            .setPositiveButton("Save", l).setNeutralButton("Delete", l).setNegativeButton("Cancel", null).show()
    }

    internal fun renderAiSections() {
        val box = binding.pageKeybar.findViewWithTag<LinearLayout>("aiSectionsList")
        box.removeAllViews()
        prefs.loadAiSections().forEach { s -> box.addView(item("${s.title}: ${s.commands.size} commands") { showAiSectionDialog(s) }) }
    }

    private fun showAiSectionDialog(section: AiCommands.Section) {
        val input = EditText(this).apply {
            // Written as cmd | desc lines, the format parseCommands reads, so saving untouched
            // text gives the same rows.
            setText(section.commands.joinToString("\n") { "${it.cmd} | ${it.desc}" })
            gravity = Gravity.TOP
        }
        val preview = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // The watcher renders through this ref; handleAiSectionShow sets the real renderer.
        val render = Ref.ObjectRef<(String) -> Unit>().apply { element = {} }
        // The watcher calls whatever render holds, which does nothing until the dialog is shown.
        input.addTextChangedListener(AiCommandsTextWatcher(render))
        val dialog = AlertDialog.Builder(this).setTitle(section.title)
            .setView(column(label("One command a line: /command | what it does"), input, preview))
            .setPositiveButton("Save", null).setNegativeButton("Delete", null)
            .apply { if (section.builtin) setNeutralButton("Reset", null) }.create()
        // Wiring waits for show because getButton returns null until the dialog has been created
        // and shown.
        dialog.setOnShowListener(SettingsAiSectionShowListener(dialog, input, this, preview, section, render))
        dialog.show()
    }

    internal fun renderLayouts(): Unit = with(binding) {
        val list = prefs.loadLayouts()
        // The empty-state view shows only when no layouts are stored.
        settingsLayoutsEmptyWrap.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        settingsLayoutsList.removeAllViews()
        for (l in list) {
            // Attached straight to the list, one row per layout.
            val row = RowLayoutSettingBinding.inflate(layoutInflater, settingsLayoutsList, true)
            row.rowName.text = l.name
            row.rowDescription.text = l.description ?: ""
            row.rowPaneCount.text = "${l.panes.size} panes"
            row.rowRename.setOnClickListener {
                val input = edit("Name", l.name)
                AlertDialog.Builder(this@SettingsActivity).setTitle("Rename layout").setView(column(input))
                    .setPositiveButton("Rename") { _, _ ->
                        val n = input.text.toString().trim()
                        // A blank name or the same name changes nothing.
                        if (n.isNotEmpty() && n != l.name) {
                            // Layouts are stored by name, so a rename deletes the old entry and
                            // adds a copy under the new name.
                            prefs.deleteLayout(l.name)
                            prefs.addLayout(l.copy(name = n))
                            renderLayouts()
                        }
                    }
                    .setNegativeButton("Cancel", null).show()
            }
            row.rowDelete.setOnClickListener { prefs.deleteLayout(l.name); renderLayouts() }
        }
    }

    // ── small view helpers ──

    private fun toggle(sw: CompoundButton, on: Boolean, save: (Boolean) -> Unit) {
        // The state is set before the listener, so loading the stored value saves nothing.
        sw.isChecked = on
        sw.setOnCheckedChangeListener { _, v -> save(v) }
    }

    private fun slider(s: Slider, label: TextView, value: Float, fmt: (Float) -> String, save: (Float) -> Unit) {
        // A stored value outside the slider's range shows at the nearest end. It is not written
        // back until the slider moves.
        s.value = value.coerceIn(s.valueFrom, s.valueTo)
        label.text = fmt(s.value)
        // Added after the value is set, so only later changes save.
        s.addOnChangeListener { _, v, _ -> label.text = fmt(v); save(v) }
    }

    private fun seek(sb: SeekBar, label: TextView, value: Int, fmt: (Int) -> String, save: (Int) -> Unit, done: () -> Unit = {}) {
        // SeekBar keeps progress between 0 and its max. The listener is set afterwards, so the
        // initial value saves nothing.
        sb.progress = value
        label.text = fmt(sb.progress)
        sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Saves on every change, including changes made in code.
            override fun onProgressChanged(s: SeekBar, p: Int, fromUser: Boolean) { label.text = fmt(p); save(p) }
            override fun onStartTrackingTouch(s: SeekBar) {}
            // done runs when the finger lifts, after the saves made while dragging.
            override fun onStopTrackingTouch(s: SeekBar) = done()
        })
    }

    private fun spinner(sp: Spinner, options: List<Pair<String, String>>, value: String, save: (String) -> Unit) {
        sp.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, options.map { it.first })
        // An unknown stored value gives index -1, which selects the first option.
        sp.setSelection(options.indexOfFirst { it.second == value }.coerceAtLeast(0))
        sp.onItemSelectedListener = SettingsSpinnerListener(save, options)
    }

    private fun item(text: String, accent: Boolean = false, click: () -> Unit) = TextView(this).apply {
        this.text = text
        setPadding(dp(8), dp(10), dp(8), dp(10))
        if (accent) setTextColor(attrColor(R.attr.accentColor))
        setOnClickListener { click() }
    }

    private fun edit(hint: String, value: String) = EditText(this).apply { this.hint = hint; setText(value) }

    private fun label(text: String) = TextView(this).apply { this.text = text; setPadding(0, dp(8), 0, 0) }

    /**
     * Wrapped in a ScrollView so tall dialog content scrolls.
     */
    private fun column(vararg views: View) = ScrollView(this).apply {
        addView(LinearLayout(this@SettingsActivity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(8), dp(20), 0)
            views.forEach { addView(it) }
        })
    }

    /**
     * Resolving with references followed leaves a colour attribute's value in data.
     */
    private fun attrColor(attr: Int) = TypedValue().also { theme.resolveAttribute(attr, it, true) }.data

    /**
     * Rounded to whole pixels: at density 2.75, dp(8) gives 22.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).roundToInt()

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        // The accent kits ThemeManager.accentOverlay knows.
        private val ACCENTS = listOf("argus", "netrunner", "opencode", "voltagent", "claude", "gemini", "openai",
            "qwen", "deepseek", "ollama", "anthropic", "mono", "audi", "ubuntu")
        // The empty tag stands for the system language.
        private val LOCALES = listOf("", "en-US", "en-GB", "de-DE", "fr-FR", "es-ES", "it-IT", "pt-BR", "nl-NL",
            "pl-PL", "sv-SE", "ja-JP", "ko-KR", "zh-CN")
        // The empty entry means the theme's default colour.
        private val CLOCK_COLOURS = listOf("", "#FFFFFF", "#FF7A1A", "#3FB950", "#2F81F7", "#E3B341", "#F85149")

        /** Nav click: marks the clicked item in [activeColor] and scrolls its page to the top. */
        fun handleScrollClick(activeColor: Int, idleColor: Int, items: List<*>, activity: SettingsActivity, scrollView: ScrollView, view: View?) {
            for (item in items) {
                // items is untyped, so each entry is cast back to a nav/page pair.
                val (nav, page) = item as Pair<*, *>
                // Matches by identity against the clicked view.
                val on = nav === view
                (nav as TextView).setTextColor(if (on) activeColor else idleColor)
                nav.background = if (on) ContextCompat.getDrawable(activity, R.drawable.bg_nav_item_active) else null
                // page.top is the page's offset in its parent, so this scrolls that page to the
                // top.
                if (on) scrollView.scrollTo(0, (page as View).top)
            }
        }

        /** Key dialog shown: its Save button is taken over so a refused label keeps the dialog open. */
        fun handleDialogShow(dialog: AlertDialog, labelInput: EditText, textInput: EditText, isCustom: Boolean, activity: SettingsActivity,
                             checkBox: CheckBox, iconRef: Ref.ObjectRef<*>, colorRef: Ref.ObjectRef<*>, customKey: KeybarKeys.CustomKey,
                             label: String, key: KeybarKeys.Key, dialogInterface: DialogInterface?) {
            // Replacing the listener stops AlertDialog from dismissing on Save; handleSaveClick
            // dismisses the dialog itself on success.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(SettingsSaveClickListener(labelInput, textInput, isCustom,
                activity, checkBox, iconRef, colorRef, customKey, label, key, dialog))
        }

        /**
         * Key dialog Save. [isCustom] marks a custom key: its label, text and Enter go to keybarCustomKeys
         * (a new one is also enabled and placed in the order); a built-in keeps a label override only
         * when it differs from [label], its default. Icon and colour go to the style overrides.
         */
        fun handleSaveClick(labelInput: EditText, textInput: EditText, isCustom: Boolean, activity: SettingsActivity, checkBox: CheckBox,
                            iconRef: Ref.ObjectRef<*>, colorRef: Ref.ObjectRef<*>, customKey: KeybarKeys.CustomKey, label: String,
                            key: KeybarKeys.Key, dialog: AlertDialog, view: View?) {
            val text = labelInput.text.toString().trim()
            // An empty label marks the field and keeps the dialog open.
            if (text.isEmpty()) {
                labelInput.error = "A key needs a label"
                return
            }
            val prefs = activity.prefs
            // Empty choices become null, meaning default.
            val icon = (iconRef.element as String).ifEmpty { null }
            val color = (colorRef.element as String).ifEmpty { null }
            if (isCustom) {
                val ck = customKey.copy(label = text, text = textInput.text.toString(), sendEnter = checkBox.isChecked)
                val list = prefs.keybarCustomKeys
                // A new custom key is appended, enabled and written into the order. An existing
                // one is replaced in place, leaving the enabled keys and order as they were.
                if (list.none { it.id == ck.id }) {
                    prefs.keybarCustomKeys = list + ck
                    prefs.keybarEnabledKeys = prefs.keybarEnabledKeys + ck.id
                    prefs.keybarOrder = prefs.keybarResolvedOrder()
                } else {
                    prefs.keybarCustomKeys = list.map { if (it.id == ck.id) ck else it }
                }
                // A custom key's style carries no label, because its label lives in the custom
                // key.
                prefs.setKeybarKeyStyle(ck.id, AppPrefs.KeyStyleOverride(icon = icon, color = color))
            } else {
                // The override label is null when it equals the default. With default Esc, typing
                // Esc stores none, while typing Escape stores it.
                prefs.setKeybarKeyStyle(key.prefKey, AppPrefs.KeyStyleOverride(text.takeIf { it != label }, icon, color))
            }
            activity.renderKeys()
            dialog.dismiss()
        }

        /** Tool dialog buttons: Save (a tool needs a name), Delete. */
        fun handleDialogClick(nameInput: EditText, urlInput: EditText, typeRef: Ref.ObjectRef<*>, colorInput: EditText,
                              activity: SettingsActivity, tool: Tool, dialogInterface: DialogInterface?, which: Int) {
            val prefs = activity.prefs
            when (which) {
                // Delete removes the tool by id.
                DialogInterface.BUTTON_NEUTRAL -> prefs.deleteTool(tool.id)
                DialogInterface.BUTTON_POSITIVE -> {
                    val name = nameInput.text.toString().trim()
                    // An empty name saves nothing and only shows a toast.
                    if (name.isEmpty()) {
                        Toast.makeText(activity, "A tool needs a name", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Address and colour are trimmed, and an empty colour becomes null.
                    prefs.addOrUpdateTool(tool.copy(name = name, url = urlInput.text.toString().trim(),
                        type = typeRef.element as String, color = colorInput.text.toString().trim().ifEmpty { null }))
                }
            }
            activity.renderTools()
        }

        /** Launch-tile dialog buttons: Save, Delete. */
        fun handleConfirm(nameInput: EditText, scriptInput: EditText, activity: SettingsActivity, tile: LaunchTile,
                          iconRef: Ref.ObjectRef<*>, accentRef: Ref.ObjectRef<*>, checkBox: CheckBox, dialogInterface: DialogInterface?, which: Int) {
            val prefs = activity.prefs
            when (which) {
                DialogInterface.BUTTON_NEUTRAL -> prefs.deleteTile(tile.id)
                // The name is trimmed and the start command kept as typed; an empty accent becomes
                // null.
                DialogInterface.BUTTON_POSITIVE -> prefs.addOrUpdateTile(tile.copy(name = nameInput.text.toString().trim(),
                    startupScript = scriptInput.text.toString(), icon = iconRef.element as String,
                    accentKit = (accentRef.element as String).ifEmpty { null }, enabled = checkBox.isChecked))
            }
            // Runs for Save and Delete only, since Cancel has no listener.
            activity.renderTiles()
        }

        /**
         * AI section dialog shown: sets the preview renderer the text watcher calls through [renderRef],
         * and wires Save, Delete and (for a built-in) Reset.
         */
        fun handleAiSectionShow(dialog: AlertDialog, input: EditText, activity: SettingsActivity, preview: LinearLayout,
                                section: AiCommands.Section, renderRef: Ref.ObjectRef<*>, dialogInterface: DialogInterface?) {
            // The ref arrives untyped and is cast back to the renderer type.
            @Suppress("UNCHECKED_CAST")
            val render = renderRef as Ref.ObjectRef<(String) -> Unit>
            // Each render replaces the preview rows with the parsed commands.
            render.element = { text ->
                preview.removeAllViews()
                parseCommands(text).forEach { preview.addView(TextView(activity).apply { this.text = "${it.cmd}  ${it.desc}" }) }
            }
            // The watcher fires only on changes, so the preview is drawn once here.
            render.element(input.text.toString())
            val prefs = activity.prefs
            // Builds a click listener that applies a change, redraws the section list and closes
            // the dialog.
            val done = { change: () -> Unit -> View.OnClickListener { change(); activity.renderAiSections(); dialog.dismiss() } }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(done {
                // Save parses the current text: "/help | show | all" becomes /help with "show |
                // all", and a line without a bar gets an empty description.
                prefs.addOrUpdateAiSection(section.copy(commands = parseCommands(input.text.toString())))
            })
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(done { prefs.deleteAiSection(section.id) })
            // The neutral button exists only for built-in sections, so getButton may return null
            // here.
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setOnClickListener(done { prefs.resetAiSectionToDefault(section.id) })
        }

        // "/command | what it does", one a line; blank lines are skipped.
        private fun parseCommands(text: String) = text.lines().filter { it.isNotBlank() }
            .map { AiCommands.CmdRow(it.substringBefore('|').trim(), it.substringAfter('|', "").trim()) }
    }
}
