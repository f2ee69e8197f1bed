/*
 * Builds the terminal keybar and its popups for MainActivity. setupKeybar inflates the bar into
 * keybarHolder once and gives every built-in key a listener that dispatches on its prefKey.
 * applyKeybarPrefs later binds to that same inflated view, so it must run after setupKeybar. Each
 * key looks up the active terminal only when pressed, so it follows focus changes. When no
 * terminal pane is active, keys that send text do nothing.
 */
package network.domian.argus

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.domian.argus.databinding.KeybarAiCommandsPopupBinding
import network.domian.argus.databinding.KeybarCustomKeyBinding
import network.domian.argus.databinding.KeybarMorePopupBinding
import network.domian.argus.databinding.KeybarTerminalBinding

// The terminal keybar in keybarHolder: each key acts on the active terminal pane.

/** What the terminal keys send, as a terminal (xterm) expects them. */
private val TERMINAL_KEYS = mapOf(
    "esc" to "\u001b", "tab" to "\t", "shift_tab" to "\u001b[Z",
    "up" to "\u001b[A", "down" to "\u001b[B", "right" to "\u001b[C", "left" to "\u001b[D",
    "ctrl_c" to "\u0003", "ctrl_d" to "\u0004", "ctrl_z" to "\u001a", "ctrl_l" to "\u000c",
    "pgup" to "\u001b[5~", "pgdn" to "\u001b[6~", "home" to "\u001b[H", "end" to "\u001b[F",
    "prefix" to MainActivity.TMUX_PREFIX,
    "split_v" to MainActivity.TMUX_PREFIX + "\"", "split_h" to MainActivity.TMUX_PREFIX + "%"
)

/**
 * Looked up by id on every access instead of being cached.
 */
private val MainActivity.keybarHolder get() = findViewById<FrameLayout>(R.id.keybarHolder)

/**
 * This is null when the active pane is not a terminal, so sending keys becomes a no-op.
 */
private val MainActivity.activeTerminal
    get() = panes.find { it.paneId == activePaneId }?.takeIf { it.paneType == PaneType.TERMINAL }

/** Inflates the bar into keybarHolder and wires its keys; the file picker is registered here, before start. */
internal fun MainActivity.setupKeybar() {
    val bar = KeybarTerminalBinding.inflate(layoutInflater, keybarHolder, true)
    // Cancelling the picker yields an empty list, which is ignored.
    val pickFiles = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) lifecycleScope.launch { handlePickedFiles(uris) }
    }
    for (key in KeybarKeys.ALL) bar.root.findViewById<View>(key.id).setOnClickListener { v ->
        val pane = activeTerminal
        // Any prefKey not matched here must be a TERMINAL_KEYS entry, because getValue throws for
        // a missing key.
        when (key.prefKey) {
            "detach", "copy" -> pane?.let { onTmuxCommand(it, key.prefKey) }
            "refit" -> pane?.let { p -> p.nudgeTerminalFit(true); sessionOf(p)?.let { s -> lifecycleScope.launch(Dispatchers.IO) { RefitTerminalSessionWork(s, this@setupKeybar)() } } }
            "more" -> showKeybarMore(v)
            "ai" -> showKeybarAiCommands(v)
            "clip" -> showScratchpad()
            "file" -> pickFiles.launch(arrayOf("*/*"))
            "shot" -> screenshotFab.triggerFromKeybar()
            else -> pane?.injectFlowTermText(TERMINAL_KEYS.getValue(key.prefKey))
        }
    }
}

/**
 * Lays the keys out as the prefs say: enabled keys in the saved order, aligned and styled; custom
 * keys send their text. Hidden built-ins stay in the row, gone, so the bar always binds.
 */
internal fun MainActivity.applyKeybarPrefs() {
    // Assumes setupKeybar already attached the bar as keybarHolder's first child.
    val bar = KeybarTerminalBinding.bind(keybarHolder.getChildAt(0))
    val row = bar.keybarScroll.getChildAt(0) as LinearLayout
    val builtins = KeybarKeys.ALL.associate { it.prefKey to bar.root.findViewById<AppCompatButton>(it.id) }
    // Keeps child 0 and removes the rest, so a row of 12 loses 11 views. The builtins map above
    // still holds the removed buttons so they can be added back.
    row.removeViews(1, row.childCount - 1)
    row.gravity = Gravity.CENTER_VERTICAL or when (prefs.keybarAlign) {
        "right" -> Gravity.END
        "center" -> Gravity.CENTER_HORIZONTAL
        else -> Gravity.START
    }
    val enabled = prefs.keybarEnabledKeys
    // Sorting on a boolean puts enabled keys, which sort as false, first. Because the sort is
    // stable, each group keeps its saved order.
    for (prefKey in prefs.keybarResolvedOrder().sortedBy { it !in enabled }) {
        // A disabled custom key is skipped entirely, while a disabled built-in is still added and
        // then hidden.
        val button = builtins[prefKey] ?: if (prefKey !in enabled) continue else {
            // The first call throws if no custom key has this id, so the resolved order must only
            // list known custom ids.
            val custom = prefs.keybarCustomKeys.first { it.id == prefKey }
            KeybarCustomKeyBinding.inflate(layoutInflater, row, false).root.apply {
                // With sendEnter set, a carriage return follows the text so the shell runs it.
                setOnClickListener { activeTerminal?.injectFlowTermText(if (custom.sendEnter) custom.text + "\r" else custom.text) }
            }
        }
        val look = prefs.keybarPresentation(prefKey)
        button.visibility = if (prefKey in enabled) View.VISIBLE else View.GONE
        button.text = look.label
        // The icon sits at the start edge, and 0 leaves the other edges empty.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(look.iconRes, 0, 0, 0)
        button.setBackgroundResource(look.style.bgRes)
        button.setTextColor(look.style.textColor)
        row.addView(button)
    }
}

/** The More popup: tmux commands (after the prefix) and line-edit control keys. */
private fun MainActivity.showKeybarMore(anchor: View) {
    val b = KeybarMorePopupBinding.inflate(layoutInflater)
    // Passing true makes the popup focusable, so a touch outside it dismisses it.
    val popup = PopupWindow(b.root, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    // Indexes the commands by label; each getValue below throws if its label is missing from
    // TmuxCommands.
    val cmds = TmuxCommands.groups.flatMap { it.commands }.associateBy { it.label }
    listOf(
        b.mtNewWin to cmds.getValue("New window"), b.mtNext to cmds.getValue("Next window"),
        b.mtPrev to cmds.getValue("Previous window"), b.mtRename to cmds.getValue("Rename window"),
        b.mtZoom to cmds.getValue("Zoom pane"), b.mtKill to cmds.getValue("Kill pane"),
        b.mtFind to TmuxCommands.Cmd("Find window", "prefix f", "PREFIX", android.view.KeyEvent.KEYCODE_F),
        b.mtPalette to TmuxCommands.Cmd("Command prompt", "prefix :", "PREFIX", android.view.KeyEvent.KEYCODE_SEMICOLON),
        b.mtCtrlA to cmds.getValue("Start of line"), b.mtCtrlE to cmds.getValue("End of line"),
        b.mtCtrlK to cmds.getValue("Kill to end of line"), b.mtCtrlU to cmds.getValue("Clear line before cursor"),
        b.mtCtrlW to cmds.getValue("Delete previous word"), b.mtCtrlR to cmds.getValue("Reverse history search")
    ).forEach { (button, cmd) ->
        button.text = cmd.label
        button.setOnClickListener {
            // "prefix c" → Ctrl-B then c; "Ctrl+A" → the control character of A.
            val text = if (cmd.type == "PREFIX") MainActivity.TMUX_PREFIX + cmd.keys.removePrefix("prefix ")
                else (cmd.keys.last().uppercaseChar() - '@').toChar().toString()
            // For "Ctrl+E" the last character 'E' (69) minus '@' (64) gives 5, the Ctrl-E byte. If
            // no terminal is active the text is dropped, but the popup still closes.
            activeTerminal?.injectFlowTermText(text)
            popup.dismiss()
        }
    }
    popup.showAsDropDown(anchor)
}

/** The AI popup: the sections prefs keeps, filtered by the search text; a tap inserts the command. */
private fun MainActivity.showKeybarAiCommands(anchor: View) {
    // Inflated against keybarHolder only to get layout params, without attaching, so the width
    // below comes from the layout XML.
    val b = KeybarAiCommandsPopupBinding.inflate(layoutInflater, keybarHolder, false)
    val popup = PopupWindow(b.root, b.root.layoutParams.width, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    val sections = prefs.loadAiSections()
    // A holder lets the same render lambda be handed to the text watcher and called again on each
    // edit.
    val render = Ref.ObjectRef<(String) -> Unit>()
    render.element = { query ->
        b.aiCmdContainer.removeAllViews()
        for (section in sections) {
            // Matching ignores case and checks both the command and its description; an empty
            // query matches every row.
            val rows = section.commands.filter { it.cmd.contains(query, true) || it.desc.contains(query, true) }
            // A section with no matches is skipped, header included.
            if (rows.isEmpty()) continue
            b.aiCmdContainer.addView(TextView(this).apply { text = section.title; setTextColor(0xFFFFFFFF.toInt()); setTypeface(typeface, android.graphics.Typeface.BOLD) })
            for (row in rows) b.aiCmdContainer.addView(TextView(this).apply {
                text = "${row.cmd}  ${row.desc}"
                setTextColor(0xFFFFFFFF.toInt())
                setPadding(16, 12, 16, 12)
                // The command is inserted without submitting, so it can be edited before running.
                setOnClickListener { insertCommandIntoActivePane(row.cmd, submit = false); popup.dismiss() }
            })
        }
    }
    // The first render uses an empty query and lists every section.
    render.element("")
    b.aiCmdSearch.addTextChangedListener(AiCommandsTextWatcher(render))
    popup.showAsDropDown(anchor)
}
