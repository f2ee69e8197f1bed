/*
 * Builds the add-pane dialog and the helpers it uses. The user picks a pane kind on a tab and
 * fills that tab's form, and confirm() turns the form into a URL, pane type, label and accent for
 * the constructor callback before the dialog dismisses itself. On the terminal tab, the chip
 * groups, switches and text fields all lead through the companion handlers into
 * updateTerminalPreview, which redraws a tmux command from the visible controls only. Terminal
 * modes other than attach POST a session request off the main thread and open the pane from the
 * server's reply. Mutable state shared by the callbacks lives in Ref.ObjectRef holders and in
 * knownSessionNames, which a coroutine fills after onCreate; onStop dismisses the popups and
 * cancels that scope.
 */
package network.domian.argus

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.domian.argus.databinding.DialogAddPaneBinding
import org.json.JSONObject

/**
 * Word pool for randomSessionName, which takes one random entry from this list and one from
 * ARGUS_NAME_NOUNS.
 */
private val ARGUS_NAME_ADJECTIVES = listOf(
    "silent", "stormy", "golden", "iron", "blue", "crimson", "quiet", "swift",
    "amber", "jade", "lunar", "misty", "frost", "ember", "slate", "copper",
    "violet", "dusk", "dawn", "hidden", "rapid", "still", "bright", "shadow",
)
private val ARGUS_NAME_NOUNS = listOf(
    "river", "peak", "", "hawk", "crane", "pine", "ridge", "harbor",
    "vale", "grove", "mesa", "delta", "cove", "bluff", "reef", "dune",
    "glade", "brook", "summit", "cedar", "falls", "marsh", "willow", "canyon",
)

/**
 * Names a new session after the last path segment of dir, lowercased, cleaned and cut to 24
 * characters, with "session" used when nothing is left, and then appends a timestamp of the
 * current time. For example, "/home/me/Web" gives the leaf "Web", which is lowercased to "web"
 * before the cleaning steps.
 */
fun sessionNameFromDir(dir: String): String {
    // substringAfterLast returns the whole string when there is no slash, so a bare name such as
    // "api" is kept as its own leaf.
    val leaf = dir.trim().trimEnd(*charArrayOf()).substringAfterLast('/')
    val clean = leaf.lowercase().replace(Regex(""), "-").trim(*charArrayOf()).take(24)
    val safe = clean.ifBlank { "session" }
    // The timestamp uses Locale.US, so its digits and text don't change with the device language.
    val timestamp = java.text.SimpleDateFormat("", java.util.Locale.US).format(java.util.Date())
    return "$safe-$timestamp"
}

/**
 * Shortens a path for display by replacing a leading home dir with "~". With home "/srv/code", the
 * path "/srv/code" gives "~", "/srv/code/app" gives "~/app", and "/srv/codebase" is returned
 * unchanged. A blank path gives "".
 */
fun abbrevHomePath(path: String, home: String): String {
    if (path.isBlank()) return ""
    val h = home.trimEnd(*charArrayOf())
    return when {
        path == h                   -> "~"
        // The prefix test uses "$h/" rather than h alone, so a sibling directory such as
        // "/srv/codebase" is not taken for a child of "/srv/code".
        path.startsWith("$h/")      -> "~/${path.removePrefix("$h/")}"
        else                        -> path
    }
}


/**
 * Keeps only the largest nonzero unit of an age given in seconds: days when at least one whole day
 * has passed, else hours together with minutes, else minutes, else an empty string. Negative input
 * is clamped to 0. For example, 90061 s gives d=1 and takes the day branch, while 3720 s gives h=1
 * and m=2 and takes the hour branch.
 */
fun formatSessionAgeShort(sec: Long): String {
    val s = sec.coerceAtLeast(0)
    val d = s / 86400
    val h = (s % 86400) / 3600
    // Taking s % 3600 counts only the minutes within the current hour, not the total minutes.
    val m = (s % 3600) / 60
    return when {
        d > 0 -> "${d}"
        h > 0 -> "${h}${m}"
        m > 0 -> "${m}"
        else  -> ""
    }
}

/**
 * Returns "adjective-noun-xxxx" with four random hex digits, for example "amber-cove-3f0a".
 * confirmTerminal falls back to it when new-session mode has neither a name nor a dir.
 */
private fun randomSessionName(): String {
    val a = ARGUS_NAME_ADJECTIVES.random()
    val n = ARGUS_NAME_NOUNS.random()
    // Each of the four characters is drawn on its own from 16 hex digits, which gives 65536
    // suffixes per word pair.
    val suffix = (1..4).map { "0123456789abcdef".random() }.joinToString("")
    return "$a-$n-$suffix"
}

/**
 * Default window name for new sessions. It takes the device name from global settings, else
 * Build.MODEL, else "argus", then lowercases and cleans it, caps it at 28 characters, and falls
 * back to "argus" again if the result is blank.
 */
fun defaultWindowName(ctx: Context): String {
    val dev = Settings.Global.getString(ctx.contentResolver, "device_name") ?: Build.MODEL ?: "argus"
    return dev.lowercase().replace(Regex(""), "-").trim(*charArrayOf()).take(28).ifBlank { "argus" }
}

/**
 * The add-pane dialog: six tabs (terminal, browser, folder, URL, AI, dashboard) over their forms.
 * Confirming hands (url, type, label, tile accent) to [onConfirmResolved] and closes the dialog;
 * empty input adds nothing.
 */
class AddPaneDialog(
    context: Context,
    val prefs: AppPrefs,
    private val onConfirmResolved: (String, PaneType, String, String) -> Unit,
) : Dialog(context, R.style.ThemeOverlay_Argus_Dialog) {

    /**
     * Tag for the ArgusLog warning that confirmTerminal writes when a session cannot be created.
     */
    val LOG_TAG = "AddPaneDialog"
    /**
     * Main-dispatcher scope for the pickers, the session fetch, the endpoint test, agent spawns
     * and Qwen launches. It is internal so that showOpenDirPicker can launch into it, and onStop
     * cancels it together with all of its coroutines.
     */
    internal val scope = MainScope()
    private lateinit var binding: DialogAddPaneBinding
    /**
     * The Ref holders let the listeners and companion functions share mutable state with the
     * dialog. confirm() branches on this value, which starts as CODESERVER.
     */
    private val currentType = Ref.ObjectRef<PaneType>().apply { element = PaneType.CODESERVER }
    /**
     * Set by onTileClick and cleared by the none tile; openTerminal takes the pane's label and
     * accent from it.
     */
    private val selectedTile = Ref.ObjectRef<LaunchTile?>()
    /**
     * The open popups are kept here so that showContainer and onStop can dismiss them.
     */
    private val sessionPickerPopup = Ref.ObjectRef<PopupWindow?>()
    private val dirPickerPopup = Ref.ObjectRef<PopupWindow?>()
    /** Names of the server's tmux sessions, filled once the dialog opens. */
    private val knownSessionNames = mutableSetOf<String>()

    /**
     * Reads through binding, so it can only be used after onCreate has inflated the layout;
     * binding is lateinit and throws if read earlier.
     */
    val aiLocalEndpointUrl: EditText get() = binding.aiLocalEndpointUrl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is created here, so nothing may read it before onCreate runs.
        binding = DialogAddPaneBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        // Makes the dialog span the screen width while its height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val b = binding

        // Terminal form: every listener gets the same 16 controls and re-renders the preview.
        b.termModeChips.setOnCheckedStateChangeListener(AddPaneModeChipListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this))
        // One listener instance serves both the shell and the split chip groups.
        val chips = AddPaneShellSplitChipListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this)
        b.termShellChips.setOnCheckedStateChangeListener(chips)
        b.termSplitChips.setOnCheckedStateChangeListener(chips)
        b.termTogDetach.setOnCheckedChangeListener(AddPaneDetachSwitchListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this))
        b.termTogRemain.setOnCheckedChangeListener(AddPaneRemainSwitchListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this))
        b.termTogLog.setOnCheckedChangeListener(AddPaneLogSwitchListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this))
        b.termTogAttachIf.setOnCheckedChangeListener(AddPaneAttachIfSwitchListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this))
        b.termTogDetachOthers.setOnCheckedChangeListener(AddPaneDetachOthersSwitchListener(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this))
        val watcher = TerminalPreviewWatcher(b.termModeChips, b.termSplitOpts, b.termShellChips, b.termSplitChips,
            b.termSession, b.termWindow, b.termDir, b.termCmd, b.termTogDetach, b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, this)
        // The same watcher is attached to all four text fields, so typing in any of them redraws
        // the preview.
        for (e in listOf(b.termSession, b.termWindow, b.termDir, b.termCmd)) e.addTextChangedListener(watcher)
        // The default checks and switch states are set after the listeners are attached, so they
        // go through those listeners and the preview starts out matching the form.
        b.termModeChips.check(R.id.termModeNew)
        b.termShellChips.check(R.id.termShellBash)
        b.termSplitChips.check(R.id.termSplit50)
        // The terminal switches start from the values stored in prefs.
        b.termTogDetach.isChecked = prefs.lastDetach
        b.termTogRemain.isChecked = prefs.lastRemain
        b.termTogLog.isChecked = prefs.lastLog
        b.termTogAttachIf.isChecked = prefs.lastAttachIf
        b.termTogDetachOthers.isChecked = prefs.lastDetachOthers
        b.termTogSkipPerms.isChecked = prefs.skipPermsDefault

        // Pickers: a tap on the session field lists the server's sessions, on a folder field its dirs.
        b.termSession.setOnClickListener { scope.launch { addPaneSessionPicker(this@AddPaneDialog, b.termSession, sessionPickerPopup, b.termSession) } }
        // startDir opens the picker at an absolute path already typed in the field, else at the
        // top-level dir. The folder tab below uses the same picker but writes into folderUrl.
        b.termDir.setOnClickListener { showOpenDirPicker(b.termDir, this, dirPickerPopup, startDir(b.termDir), b.termDir) }
        b.folderUrl.setOnClickListener { showOpenDirPicker(b.termDir, this, dirPickerPopup, startDir(b.folderUrl), b.folderUrl) }

        // Launch tiles: the seeded kinds take the layout's tiles, other tiles get one of their own.
        val tileViews = LinkedHashMap<View, LaunchTile>()
        val fixed = mutableMapOf<String, LinearLayout>("claude" to b.aiTileClaude, "gemini" to b.aiTileGemini, "qwen" to b.aiTileQwen, "opencode" to b.aiTileOpencode)
        for (tile in prefs.loadTiles().filter { it.enabled }) {
            // A tile's kind is the first word of its startup script, so "claude --resume" takes
            // the layout's Claude tile. remove() takes the view out of the map, so a second
            // enabled tile of the same kind gets a new LinearLayout instead of sharing the first
            // one's view.
            val v = fixed.remove(tile.startupScript.substringBefore(' ')) ?: LinearLayout(context).also {
                // Created tiles copy the none tile's padding so that they line up with the
                // layout's tiles.
                it.setPadding(b.aiTileNone.paddingLeft, b.aiTileNone.paddingTop, b.aiTileNone.paddingRight, b.aiTileNone.paddingBottom)
                it.addView(TextView(b.aiTileRow.context))
                b.aiTileRow.addView(it)
            }
            (v.getChildAt(0) as TextView).text = tile.name
            tileViews[v] = tile
        }
        // The layout tiles that are left over belong to kinds with no enabled tile, so they are
        // hidden.
        fixed.values.forEach { it.visibility = View.GONE }
        for ((v, tile) in tileViews) v.setOnClickListener(AddPaneClickListener(tile, selectedTile, QWEN_MODELS, this, tileViews,
            b.aiClaudeConfig, b.termCmd, b.termModeChips, b.aiModelChips, b.termTogSkipPerms))
        // Claude's model and skip-permissions choices rewrite its command as they change.
        val claudeOptions = { selectedTile.element?.takeIf { b.aiClaudeConfig.visibility == View.VISIBLE }
            ?.let { b.termCmd.setText(tileCommand(it, b.aiModelChips, b.termTogSkipPerms)) } }
        // claudeOptions does nothing unless a tile is selected and the Claude options are shown.
        // When it does act, it replaces termCmd in full, so any hand edit to the command is
        // overwritten.
        b.aiModelChips.setOnCheckedStateChangeListener { _, _ -> claudeOptions() }
        b.termTogSkipPerms.setOnCheckedChangeListener { _, _ -> claudeOptions() }
        // The none tile undoes a tile choice: it clears the selection, the highlights, the Claude
        // options, the Qwen model rows and the command.
        b.aiTileNone.setOnClickListener {
            selectedTile.element = null
            tileViews.keys.forEach { it.setBackgroundColor(0) }
            b.aiClaudeConfig.visibility = View.GONE
            b.aiModelList.removeAllViews()
            b.termCmd.setText("")
        }

        b.dialogTabs.addOnTabSelectedListener(AddPaneDialogTabListener(currentType, b.containerFolder, b.containerUrl, b.containerTerminal,
            b.containerBrowser, b.containerAi, this, b.folderRecentList, b.folderRecentLabel, b.urlRecentList, b.urlRecentLabel,
            b.browserRecentList, b.browserRecentLabel, b.aiProviderGemini, b.folderUrl, b.genericUrl, b.termModeChips, b.termSession,
            sessionPickerPopup, b.termSplitOpts, b.termShellChips, b.termSplitChips, b.termWindow, b.termDir, b.termCmd, b.termTogDetach,
            b.termTogRemain, b.termTogLog, b.termTogAttachIf, b.termTogDetachOthers, b.termPreview, knownSessionNames, b.browserUrl))
        // The third tab starts out selected.
        b.dialogTabs.getTabAt(2)?.select()

        b.aiLocalEndpointTest.setOnClickListener {
            // The button is disabled before the test starts, so it cannot be tapped while it stays
            // disabled.
            b.aiLocalEndpointTest.isEnabled = false
            scope.launch { runEndpointTest(b.aiLocalEndpointTest, this@AddPaneDialog) }
        }
        b.dialogClose.setOnClickListener { dismiss() }
        b.dialogCancel.setOnClickListener { dismiss() }
        b.dialogConfirm.setOnClickListener { confirm() }
        // After the dialog opens, fetches the server's tmux sessions with the base URL and
        // credentials from prefs and records their names. updateTerminalPreview uses these names
        // to mark a new-session name that already exists.
        scope.launch {
            val sessions = SessionFetcher().fetchTmuxSessions(prefs.baseUrl, prefs.sessionsApiToken, prefs.cfAccessClientId, prefs.cfAccessClientSecret)
            knownSessionNames.addAll(sessions.map { it.name })
            b.termCmd.text = b.termCmd.text  // re-renders the preview through the watcher
        }
    }

    /**
     * Closes both popups and cancels the scope, so no pending fetch or picker touches the views
     * after the dialog stops.
     */
    override fun onStop() {
        super.onStop()
        sessionPickerPopup.element?.dismiss()
        dirPickerPopup.element?.dismiss()
        scope.cancel()
    }

    /** An absolute path typed in [e], else the top-level dir. */
    private fun startDir(e: EditText): String =
        e.text.toString().trim().takeIf { it.startsWith("/") } ?: prefs.topLevelDir

    /**
     * Each branch quietly does nothing when its field is blank. The URL, browser and endpoint AI
     * branches record the value as a recent entry before the pane is added, while the folder
     * branch turns its path into a pane URL through prefs.buildPaneUrl. Terminal panes and agent
     * spawns finish later, in coroutines.
     */
    private fun confirm() {
        val b = binding
        when (currentType.element) {
            PaneType.CODESERVER -> {
                val folder = b.folderUrl.text.toString().trim()
                if (folder.isNotEmpty()) resolve(prefs.buildPaneUrl(folder), PaneType.CODESERVER, "")
            }
            PaneType.URL -> {
                val url = b.genericUrl.text.toString().trim()
                if (url.isEmpty()) return
                prefs.recordRecentPane(RecentPane(url = url, type = PaneType.URL, lastActiveAt = 0L))
                resolve(url, PaneType.URL, "")
            }
            PaneType.BROWSER -> {
                val url = b.browserUrl.text.toString().trim()
                if (url.isEmpty()) return
                prefs.addRecentBrowserUrl(url)
                resolve(url, PaneType.BROWSER, "")
            }
            PaneType.AI -> confirmAi()
            PaneType.DASHBOARD -> resolve("file:///android_asset/dashboard.html", PaneType.DASHBOARD, "")
            PaneType.TERMINAL -> confirmTerminal()
        }
    }

    /**
     * The synchronous paths of confirm and openTerminal end here, so the callback runs before the
     * dialog closes.
     */
    private fun resolve(url: String, type: PaneType, label: String, accent: String = "") {
        onConfirmResolved(url, type, label, accent)
        dismiss()
    }

    /** An agent chip spawns that agent on the server; otherwise the endpoint opens as an AI pane. */
    private fun confirmAi() {
        val b = binding
        val agent = checkedText(b.dialogAgentChips)
        if (agent != null) {
            // The switches are read on the main thread before the coroutine starts, because the IO
            // block must not touch views.
            val write = b.switchAllowWrite.isChecked
            val deep = b.switchDeepSearch.isChecked
            val skip = b.switchSkipPerms.isChecked
            val background = b.switchBackground.isChecked
            scope.launch {
                // On success the dialog shows a toast and closes without calling
                // onConfirmResolved, so the dialog itself adds no pane. On failure the message
                // goes in the hint and the dialog stays open.
                val ok = withContext(Dispatchers.IO) { postSpawn(this@AddPaneDialog, agent, write, deep, skip, background) }
                if (ok) {
                    Toast.makeText(context, "Spawned $agent", Toast.LENGTH_SHORT).show()
                    dismiss()
                } else b.dialogHint.text = "Couldn't spawn $agent"
            }
            return
        }
        val endpoint = b.aiLocalEndpointUrl.text.toString().trim()
        if (endpoint.isEmpty()) return
        prefs.recordRecentPane(RecentPane(url = endpoint, type = PaneType.AI, lastActiveAt = 0L))
        resolve(endpoint, PaneType.AI, "")
    }

    /**
     * Attach opens the named session; the other modes create it on the server first (a blank name
     * on "new session" is derived from the dir, else random) and open the pane on its answer.
     */
    private fun confirmTerminal() {
        val b = binding
        // When no mode chip is checked, checkedChipId is View.NO_ID, so MODE_NAMES gives null for
        // it.
        val mode = b.termModeChips.checkedChipId
        val window = b.termWindow.text.toString().trim()
        val dir = b.termDir.text.toString().trim()
        var name = b.termSession.text.toString().trim()
        // Attach with a blank name does nothing and sends no request.
        if (mode == R.id.termModeAttach) {
            if (name.isNotEmpty()) openTerminal(name, window)
            return
        }
        // Only new-session mode may leave the name blank: "/srv/app" in the dir field gives
        // sessionNameFromDir("/srv/app"), and an empty dir gives a random name. The other modes
        // return silently.
        if (name.isEmpty()) {
            if (mode != R.id.termModeNew) return
            name = if (dir.isNotEmpty()) sessionNameFromDir(dir) else randomSessionName()
        }
        val split = mode == R.id.termModeSplitH || mode == R.id.termModeSplitV
        // org.json's put with a null value drops the key, so empty optional fields are left out of
        // the body. The split value is sent only in the split modes, where a chip reading "50%"
        // becomes 50. The switches are sent through on(), so a hidden switch is sent as false.
        val body = JSONObject()
            .put("name", name)
            .put("cwd", dir.ifEmpty { null })
            .put("window", window.ifEmpty { if (mode == R.id.termModeNew) defaultWindowName(context) else null })
            .put("command", b.termCmd.text.toString().trim().ifEmpty { null })
            .put("mode", MODE_NAMES[mode])
            .put("shell", checkedText(b.termShellChips))
            .put("split", if (split) checkedText(b.termSplitChips)?.removeSuffix("%")?.toIntOrNull() else null)
            .put("detach", b.termTogDetach.on())
            .put("remain", b.termTogRemain.on())
            .put("log", b.termTogLog.on())
            .put("attach_if", b.termTogAttachIf.on())
            .put("detach_others", b.termTogDetachOthers.on())
        // trimEnd('/') avoids a double slash when the base URL ends in "/".
        val createUrl = "${prefs.baseUrl.trimEnd('/')}/argus-api/tmux-sessions"
        val hasToken = prefs.sessionsApiToken.isNotBlank()
        // The confirm button stays disabled while the request runs and is enabled again when the
        // reply arrives.
        b.dialogConfirm.isEnabled = false
        scope.launch {
            // requestSession returns the status code, the raw body and the parsed JSON, which is
            // null when it is missing.
            val (code, raw, json) = withContext(Dispatchers.IO) { requestSession(createUrl, hasToken, body) }
            b.dialogConfirm.isEnabled = true
            // Success needs both a 200 status and parsed JSON. The server's name and window
            // replace the ones in the form, and the name falls back to the requested one when the
            // reply has none.
            if (code == 200 && json != null) {
                openTerminal(json.optString("name", name), json.optString("window", ""))
            } else {
                ArgusLog.w(LOG_TAG, "create session $name: $code $raw")
                // The message uses the JSON "error" field when it is not blank, else the raw body,
                // and a negative code is shown as "no connection".
                val err = json?.optString("error").takeUnless { it.isNullOrBlank() } ?: raw
                b.dialogHint.text = "Couldn't create $name (${if (code < 0) "no connection" else "HTTP $code"}) $err".trim()
            }
        }
    }

    /** A TERMINAL pane on "name" or "name:window", the way launchQwenPane builds it. */
    private fun openTerminal(name: String, window: String) {
        val target = if (window.isEmpty()) name else "$name:$window"
        val base = prefs.terminalEndpoint
        val sep = if ('?' in base) "&" else "?"
        val tile = selectedTile.element
        // The pane label is the selected tile's name when there is one, else the target. The
        // accent is the tile's accentKit or "".
        resolve("$base${sep}arg=${Uri.encode(target)}", PaneType.TERMINAL, tile?.name ?: target, tile?.accentKit ?: "")
    }

    /** The live tmux command for the form's state. Hidden options don't count. */
    fun updateTerminalPreview(
        termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
        termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
        termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat,
        termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
        termPreview: TextView, knownSessionNames: Set<String>, dialog: AddPaneDialog,
    ) {
        val mode = termModeChips.checkedChipId
        val name = termSession.text.toString().trim()
        // A blank name is shown as "…", so the preview still reads as a whole command.
        val s = name.ifEmpty { "…" }
        val window = termWindow.text.toString().trim()
        val target = if (window.isEmpty()) s else "$s:$window"
        val dir = termDir.text.toString().trim()
        val cmd = termCmd.text.toString().trim()
        // Each fragment begins with its own space, so the fragments can be joined directly. For
        // example, new mode with name "api", dir "/srv", no command, detach on and a shell chip
        // reading "bash" gives "tmux new-session -d -s api -c /srv bash".
        val d = if (termTogDetach.on()) " -d" else ""
        val n = if (window.isEmpty()) "" else " -n $window"
        val c = if (dir.isEmpty()) "" else " -c $dir"
        // A typed command is wrapped in single quotes. Without one, the text of the checked shell
        // chip runs instead, or nothing if no chip is checked.
        val run = if (cmd.isNotEmpty()) " '$cmd'" else " " + (checkedText(termShellChips) ?: "")
        val lines = mutableListOf<String>()
        when (mode) {
            // Attach takes its -d from the detach-others switch, not from the detach switch.
            R.id.termModeAttach -> lines += "tmux attach-session${if (termTogDetachOthers.on()) " -d" else ""} -t $target"
            R.id.termModeMirror -> lines += "tmux new-session$d -t $s"
            R.id.termModeNewWin -> lines += "tmux new-window$d -t $s$n$c$run"
            // -l takes the split chip's text as it is, for example "50%".
            R.id.termModeSplitH, R.id.termModeSplitV -> lines +=
                "tmux split-window ${if (mode == R.id.termModeSplitH) "-h" else "-v"}$d -l ${checkedText(termSplitChips)} -t $target$c$run"
            else -> {
                // The note appears only in new-session mode, when the name is already known and
                // attach-if is off. With attach-if on, -A makes tmux attach to the existing
                // session instead.
                if (name in knownSessionNames && !termTogAttachIf.on()) lines += "# $name exists"
                lines += "tmux new-session${if (termTogAttachIf.on()) " -A" else ""}$d -s $s$n$c$run"
            }
        }
        // Remain and log apply to the same target as the main line. onModeChipsChanged hides both
        // switches for attach and mirror, so on() leaves these lines out in those modes.
        if (termTogRemain.on()) lines += "tmux set-option -t $target remain-on-exit on"
        if (termTogLog.on()) lines += "tmux pipe-pane -o -t $target 'cat >> ~/$s.log'"
        termPreview.text = lines.joinToString("\n")
    }

    /**
     * Adds one row to aiModelList for model m. Tapping it launches the Qwen pane in the dialog
     * scope, with the model's badge, the tile's accent and onConfirmResolved passed straight
     * through.
     */
    private fun addQwenModelRow(m: QwenModel, tile: LaunchTile) {
        val row = network.domian.argus.databinding.RowAiModelBinding.inflate(LayoutInflater.from(context), binding.aiModelList, true)
        row.aiModelName.text = m.label
        row.aiModelDesc.text = m.ollamaId
        row.aiModelBadge.text = m.badge
        row.root.setOnClickListener {
            scope.launch { launchQwenPane(prefs, m, context, m.badge, onConfirmResolved, tile.accentKit ?: "", this@AddPaneDialog) }
        }
    }

    companion object {
        private val QWEN_MODELS = listOf(QwenModel("Qwen3 Coder 30B", "qwen3-coder:30b", "local"))
        /**
         * Maps the mode chip ids to the strings sent as "mode". An id that is not in the map gives
         * null, and the key is then left out of the body.
         */
        private val MODE_NAMES = mapOf(
            R.id.termModeAttach to "attach", R.id.termModeNew to "new", R.id.termModeNewWin to "new-window",
            R.id.termModeSplitH to "split-h", R.id.termModeSplitV to "split-v", R.id.termModeMirror to "mirror",
        )

        /**
         * Selects [tile]. Qwen lists its models (a tap launches it on the server); the other tiles
         * fill the terminal form with a new session running the tile's script (Claude with its
         * model and skip-permissions choices).
         */
        fun onTileClick(
            tile: LaunchTile, selectedTile: Ref.ObjectRef<*>, qwenModels: List<*>, dialog: AddPaneDialog, tileViews: LinkedHashMap<*, *>,
            aiClaudeConfig: View, termCmd: EditText, termModeChips: ChipGroup, aiModelChips: ChipGroup, termTogSkipPerms: SwitchCompat, view: View,
        ) {
            // The holder comes in typed as ObjectRef<*> and is cast back, so that the selected
            // tile can be written into it.
            @Suppress("UNCHECKED_CAST")
            (selectedTile as Ref.ObjectRef<LaunchTile?>).element = tile
            // Highlights only the clicked view and clears the background of every other tile.
            for (v in tileViews.keys) (v as View).setBackgroundColor(if (v == view) dialog.context.getColor(R.color.argus_raised) else 0)
            val kind = tile.startupScript.substringBefore(' ')
            aiClaudeConfig.visibility = if (kind == "claude") View.VISIBLE else View.GONE
            // The model list is cleared on every click, so choosing another tile after Qwen
            // removes the Qwen rows.
            dialog.binding.aiModelList.removeAllViews()
            if (kind == "qwen") {
                for (m in qwenModels) dialog.addQwenModelRow(m as QwenModel, tile)
                return
            }
            // Tiles other than Qwen switch the form to new-session mode and write the tile's
            // command; Qwen returns above without touching the form.
            termModeChips.check(R.id.termModeNew)
            termCmd.setText(tileCommand(tile, aiModelChips, termTogSkipPerms))
        }

        /** The tile's script, for Claude with its model and skip-permissions choices. */
        fun tileCommand(tile: LaunchTile, aiModelChips: ChipGroup, termTogSkipPerms: SwitchCompat): String {
            // For example, a "claude" script with a model chip reading "sonnet" and skip-perms on
            // gives "claude --model sonnet --dangerously-skip-permissions". A "gemini" script is
            // returned unchanged.
            val kind = tile.startupScript.substringBefore(' ')
            val model = if (kind == "claude") checkedText(aiModelChips) else null
            return buildString {
                append(tile.startupScript)
                if (model != null) append(" --model ").append(model)
                if (kind == "claude" && termTogSkipPerms.isChecked) append(" --dangerously-skip-permissions")
            }
        }

        /** Mode chips: show the fields and options the mode uses, then re-render the preview. */
        fun onModeChipsChanged(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, group: ChipGroup, checkedIds: MutableList<Int>,
        ) {
            // An empty selection gives null, which the checks below treat as a mode that is
            // neither attach, mirror, split nor new.
            val mode = checkedIds.firstOrNull()
            val attach = mode == R.id.termModeAttach
            val mirror = mode == R.id.termModeMirror
            // Attach keeps only the window field and detach-others, while mirror keeps only
            // detach. Hiding a switch matters because on() reports it as off, both in the preview
            // and in the request that confirmTerminal sends.
            termWindow.show(!mirror)
            termDir.show(!attach && !mirror)
            termCmd.show(!attach && !mirror)
            termShellChips.show(!attach && !mirror)
            termSplitOpts.show(mode == R.id.termModeSplitH || mode == R.id.termModeSplitV)
            termTogDetach.show(!attach)
            termTogRemain.show(!attach && !mirror)
            termTogLog.show(!attach && !mirror)
            termTogAttachIf.show(mode == R.id.termModeNew)
            termTogDetachOthers.show(attach)
            preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)
        }

        /** Shell and split chips only change the preview. */
        fun onShellSplitChipsChanged(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, group: ChipGroup, checkedIds: MutableList<Int>,
        ) = preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)

        // The five switches (detach, remain, log, attach-if, detach-others) keep their last state
        // in the prefs as the next form's default.
        fun onDetachToggled(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, buttonView: CompoundButton, isChecked: Boolean,
        ) {
            // The new state is stored in prefs before the preview is redrawn; the other four
            // toggle handlers below follow the same pattern.
            dialog.prefs.lastDetach = isChecked
            preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)
        }

        fun onRemainToggled(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, buttonView: CompoundButton, isChecked: Boolean,
        ) {
            dialog.prefs.lastRemain = isChecked
            preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)
        }

        fun onLogToggled(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, buttonView: CompoundButton, isChecked: Boolean,
        ) {
            dialog.prefs.lastLog = isChecked
            preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)
        }

        /**
         * Attach-if also decides whether the preview shows -A and whether it shows the note that a
         * session name already exists.
         */
        fun onAttachIfToggled(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, buttonView: CompoundButton, isChecked: Boolean,
        ) {
            dialog.prefs.lastAttachIf = isChecked
            preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)
        }

        fun onDetachOthersToggled(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog, buttonView: CompoundButton, isChecked: Boolean,
        ) {
            dialog.prefs.lastDetachOthers = isChecked
            preview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, dialog)
        }

        /**
         * Every companion handler ends here. The cast turns knownSessionNames from Set<*> back
         * into the Set<String> that updateTerminalPreview takes.
         */
        @Suppress("UNCHECKED_CAST")
        private fun preview(
            termModeChips: ChipGroup, termSplitOpts: LinearLayout, termShellChips: ChipGroup, termSplitChips: ChipGroup,
            termSession: EditText, termWindow: EditText, termDir: EditText, termCmd: EditText,
            termTogDetach: SwitchCompat, termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
            termPreview: TextView, knownSessionNames: Set<*>, dialog: AddPaneDialog,
        ) = dialog.updateTerminalPreview(termModeChips, termSplitOpts, termShellChips, termSplitChips, termSession, termWindow, termDir, termCmd,
            termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames as Set<String>, dialog)
    }
}

/**
 * GONE rather than INVISIBLE, so hidden controls take up no space in the layout.
 */
private fun View.show(on: Boolean) { visibility = if (on) View.VISIBLE else View.GONE }

/** A shown switch that is on. */
private fun SwitchCompat.on() = isChecked && visibility == View.VISIBLE

/** The text of the checked chip of [group], or null. */
private fun checkedText(group: ChipGroup): String? =
    group.findViewById<Chip>(group.checkedChipId)?.text?.toString()

/**
 * Shows the container for [type] (none for the dashboard), closes the session dropdown, and fills
 * the tab's recent list or, for the terminal, its preview.
 */
fun showContainer(
    containerFolder: View, containerUrl: View, containerTerminal: View, containerBrowser: View, containerAi: View,
    dialog: AddPaneDialog, folderRecentList: LinearLayout, tvFolderRecentLabel: TextView, urlRecentList: LinearLayout,
    tvUrlRecentLabel: TextView, browserRecentList: LinearLayout, tvBrowserRecentLabel: TextView, aiProviderGemini: LinearLayout,
    etFolderUrl: EditText, etGenericUrl: EditText, termModeChips: ChipGroup, termSession: EditText,
    sessionPickerPopup: Ref.ObjectRef<PopupWindow?>, termSplitOpts: LinearLayout, termShellChips: ChipGroup,
    termSplitChips: ChipGroup, termWindow: EditText, termDir: EditText, termCmd: EditText, termTogDetach: SwitchCompat,
    termTogRemain: SwitchCompat, termTogLog: SwitchCompat, termTogAttachIf: SwitchCompat, termTogDetachOthers: SwitchCompat,
    termPreview: TextView, knownSessionNames: Set<String>, etBrowserUrl: EditText, type: PaneType,
) {
    // Each type shows at most one of the five containers, and the dashboard shows none of them.
    containerFolder.show(type == PaneType.CODESERVER)
    containerUrl.show(type == PaneType.URL)
    containerTerminal.show(type == PaneType.TERMINAL)
    containerBrowser.show(type == PaneType.BROWSER)
    containerAi.show(type == PaneType.AI)
    // The session dropdown is closed on every tab change.
    sessionPickerPopup.element?.dismiss()
    val prefs = dialog.prefs
    when (type) {
        // Pinned projects come first, then the recent folders with home shortened to "~".
        // distinctBy keeps the first entry for each folder, so a folder that is both pinned and
        // recent shows once, under its pinned label.
        PaneType.CODESERVER -> fillRecentList(dialog, folderRecentList, tvFolderRecentLabel, etFolderUrl, R.drawable.ic_folder_lucide,
            (prefs.loadPinnedProjects().map { it.label to it.folder } +
                prefs.loadRecentFolders().map { abbrevHomePath(it, prefs.topLevelDir) to it }).distinctBy { it.second })
        // Only recent panes of type URL are listed here, with the URL used as both the text and
        // the value.
        PaneType.URL -> fillRecentList(dialog, urlRecentList, tvUrlRecentLabel, etGenericUrl, R.drawable.ic_forward,
            prefs.loadRecentPanes().filter { it.type == PaneType.URL }.map { it.url to it.url })
        PaneType.BROWSER -> fillRecentList(dialog, browserRecentList, tvBrowserRecentLabel, etBrowserUrl, R.drawable.ic_forward,
            prefs.loadRecentBrowserUrls().map { it to it })
        // The terminal tab has no recent list; switching to it redraws the preview instead.
        PaneType.TERMINAL -> dialog.updateTerminalPreview(termModeChips, termSplitOpts, termShellChips, termSplitChips,
            termSession, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf,
            termTogDetachOthers, termPreview, knownSessionNames, dialog)
        else -> {}
    }
}

/** One row_recent_item per (text, value); a tap puts the value in [target]. */
private fun fillRecentList(dialog: AddPaneDialog, list: LinearLayout, label: TextView, target: EditText, iconRes: Int, items: List<Pair<String, String>>) {
    // The rows are rebuilt on each call, so repeated tab switches don't pile up duplicates.
    list.removeAllViews()
    // The heading is hidden when there are no items.
    label.show(items.isNotEmpty())
    for ((text, value) in items) {
        val row = network.domian.argus.databinding.RowRecentItemBinding.inflate(LayoutInflater.from(dialog.context), list, true)
        row.recentItemIcon.setImageResource(iconRes)
        row.recentItemText.text = text
        // After the value is filled in, the cursor is placed at its end.
        row.root.setOnClickListener { target.setText(value); target.setSelection(value.length) }
    }
}

/** A directory-picker row: icon, label (bold when [highlight]), and a "›" for [onSecondary] if given. */
fun showDirRow(dialog: AddPaneDialog, iconRes: Int, label: String, highlight: Boolean, onClick: () -> Unit, onSecondary: (() -> Unit)? = null): View {
    val ctx = dialog.context
    // Sizes are given in dp and multiplied by the screen density; at density 2.0, 12 dp becomes 24
    // px.
    val dp = ctx.resources.displayMetrics.density
    return LinearLayout(ctx).apply {
        gravity = android.view.Gravity.CENTER_VERTICAL
        setPadding((12 * dp).toInt(), (8 * dp).toInt(), (12 * dp).toInt(), (8 * dp).toInt())
        addView(ImageView(ctx).apply { setImageResource(iconRes) }, LinearLayout.LayoutParams((18 * dp).toInt(), (18 * dp).toInt()))
        addView(TextView(ctx).apply {
            text = label
            typeface = if (highlight) Typeface.create(Typeface.MONOSPACE, Typeface.BOLD) else Typeface.MONOSPACE
            setTextColor(ctx.getColor(if (highlight) R.color.argus_text else R.color.argus_muted))
            setPadding((10 * dp).toInt(), 0, 0, 0)
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        // The "›" has its own click listener, so a tap on it runs onSecondary rather than the
        // row's onClick.
        if (onSecondary != null) addView(TextView(ctx).apply {
            text = "›"
            textSize = 18f
            setPadding((12 * dp).toInt(), 0, (4 * dp).toInt(), 0)
            setOnClickListener { onSecondary() }
        })
        setOnClickListener { onClick() }
    }
}

/** Opens the directory picker at [path]; a chosen dir goes into [target]. */
fun showOpenDirPicker(termDir: EditText, dialog: AddPaneDialog, dirPickerPopup: Ref.ObjectRef<PopupWindow?>, path: String, target: EditText) {
    // Runs in the dialog scope, so a listing that is still loading is cancelled when the dialog
    // stops. termDir is passed in addition to target.
    dialog.scope.launch { addPaneDirPicker(dialog, path, dirPickerPopup, target, termDir) }
}
