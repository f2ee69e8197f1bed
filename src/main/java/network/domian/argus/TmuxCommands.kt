/*
 * A fixed catalogue of tmux and shell shortcuts, grouped for display. Each Cmd carries a display
 * label, a readable key hint, a type and the Android key code of the final key to send. The same
 * key code can appear twice with different types: KEYCODE_C is "prefix c" (new window) under
 * PREFIX and Ctrl+C (SIGINT) under CTRL, so the type alone decides how a key is sent.
 */
package network.domian.argus

import android.view.KeyEvent

/**
 * Grouped tmux and shell key shortcuts.
 *
 * type: "PREFIX" = key follows the tmux prefix chord; "CTRL" = direct control char.
 */
object TmuxCommands {

    /**
     * Every entry uses either "PREFIX" or "CTRL" for type; keys is a plain string and is not
     * parsed into keyCode.
     */
    data class Cmd(val label: String, val keys: String, val type: String, val keyCode: Int)
    data class Group(val label: String, val commands: List<Cmd>)

    /**
     * Groups and commands keep their list order, and a command's position within its group is all
     * that identifies it apart from its fields.
     */
    val groups = listOf(
        Group("Windows", listOf(
            Cmd("New window",      "prefix c", "PREFIX", KeyEvent.KEYCODE_C),
            Cmd("Next window",     "prefix n", "PREFIX", KeyEvent.KEYCODE_N),
            Cmd("Previous window", "prefix p", "PREFIX", KeyEvent.KEYCODE_P),
            Cmd("Last window",     "prefix l", "PREFIX", KeyEvent.KEYCODE_L),
            Cmd("Rename window",   "prefix ,", "PREFIX", KeyEvent.KEYCODE_COMMA)
        )),
        Group("Panes", listOf(
            Cmd("Zoom pane",  "prefix z", "PREFIX", KeyEvent.KEYCODE_Z),
            Cmd("Cycle pane", "prefix o", "PREFIX", KeyEvent.KEYCODE_O),
            Cmd("Kill pane",  "prefix x", "PREFIX", KeyEvent.KEYCODE_X)
        )),
        Group("Session", listOf(
            Cmd("Detach",           "prefix d",  "PREFIX", KeyEvent.KEYCODE_D),
            Cmd("Copy / scroll mode","prefix [", "PREFIX", KeyEvent.KEYCODE_LEFT_BRACKET)
        )),
        Group("Line edit", listOf(
            Cmd("Start of line",        "Ctrl+A", "CTRL", KeyEvent.KEYCODE_A),
            Cmd("End of line",          "Ctrl+E", "CTRL", KeyEvent.KEYCODE_E),
            Cmd("Reverse history search","Ctrl+R", "CTRL", KeyEvent.KEYCODE_R),
            Cmd("Clear line before cursor","Ctrl+U","CTRL", KeyEvent.KEYCODE_U),
            Cmd("Kill to end of line",  "Ctrl+K", "CTRL", KeyEvent.KEYCODE_K),
            Cmd("Delete previous word", "Ctrl+W", "CTRL", KeyEvent.KEYCODE_W),
            Cmd("Clear screen",         "Ctrl+L", "CTRL", KeyEvent.KEYCODE_L)
        )),
        Group("Signals", listOf(
            Cmd("Interrupt (SIGINT)", "Ctrl+C", "CTRL", KeyEvent.KEYCODE_C),
            Cmd("EOF / logout",       "Ctrl+D", "CTRL", KeyEvent.KEYCODE_D),
            Cmd("Suspend (SIGTSTP)",  "Ctrl+Z", "CTRL", KeyEvent.KEYCODE_Z)
        ))
    )
}
