/*
 * Holds the built-in slash-command lists for four AI command-line tools and turns them into Tool
 * entries that carry icon resources. Section and CmdRow have Gson field names, while Cmd and Tool
 * are plain runtime types. tools is derived from builtinSections when the object is first
 * initialised.
 */
package network.domian.argus

import com.google.gson.annotations.SerializedName

object AiCommands {

    /**
     * The serialised form of one command; the tools list turns each of these into a Cmd.
     */
    data class CmdRow(@SerializedName("cmd") val cmd: String, @SerializedName("desc") val desc: String)
    /**
     * One tool's command list with its id, title, icon name and order value; all four built-in
     * sections set builtin to true.
     */
    data class Section(
        @SerializedName("id")       val id: String,
        @SerializedName("title")    val title: String,
        @SerializedName("icon")     val icon: String?,
        @SerializedName("order")    val order: Int = 0,
        @SerializedName("commands") val commands: List<CmdRow>,
        @SerializedName("builtin")  val builtin: Boolean = false,
    )

    data class Cmd(val cmd: String, val desc: String)
    /**
     * iconRes holds the resource id that KeybarKeys.iconRes resolves from the section's icon name.
     */
    data class Tool(val id: String, val label: String, val iconRes: Int, val commands: List<Cmd>)

    /**
     * Four sections with order values 0 to 3, each keeping its commands in the order they are
     * written.
     */
    val builtinSections: List<Section> = listOf(
        Section("claude", "Claude Code", "claude", 0, listOf(
            CmdRow("/clear", "Clear conversation history"),
            CmdRow("/compact", "Compact the conversation context"),
            CmdRow("/context", "Show context-window usage"),
            CmdRow("/model", "Switch the active model"),
            CmdRow("/resume", "Resume a previous session"),
            CmdRow("/agents", "Manage subagents"),
            CmdRow("/cost", "Show token cost for this session"),
            CmdRow("/memory", "Edit CLAUDE.md memory files"),
            CmdRow("/config", "Open settings"),
            CmdRow("/permissions", "View / edit tool permissions"),
            CmdRow("", "Manage MCP servers"),
            CmdRow("/review", "Review a pull request"),
            CmdRow("/init", "Generate a CLAUDE.md for the repo"),
            CmdRow("/status", "Version + account status"),
            CmdRow("/doctor", "Diagnose the installation"),
            CmdRow("", "Toggle vim editing mode"),
            CmdRow("/export", "Export the conversation"),
            CmdRow("/help", "List available commands"),
        ), builtin = true),
        Section("gemini", "Gemini CLI", "gemini", 1, listOf(
            CmdRow("/help", "Show help"),
            CmdRow("/tools", "List available tools"),
            CmdRow("", "List MCP servers + tools"),
            CmdRow("/memory", "Manage hierarchical memory (GEMINI.md)"),
            CmdRow("/stats", "Session stats (tokens, duration)"),
            CmdRow("/chat", "Save / resume / list chat checkpoints"),
            CmdRow("/compress", "Compress context into a summary"),
            CmdRow("/clear", "Clear the screen"),
            CmdRow("/theme", "Change the theme"),
            CmdRow("/auth", "Change auth method"),
            CmdRow("/editor", "Set external editor"),
            CmdRow("/restore", "Restore project to a checkpoint"),
            CmdRow("/about", "Version info"),
            CmdRow("/quit", "Exit the CLI"),
        ), builtin = true),
        Section("opencode", "OpenCode", "opencode", 2, listOf(
            CmdRow("/help", "Show help"),
            CmdRow("/init", "Create / update AGENTS.md"),
            CmdRow("/models", "Switch the model"),
            CmdRow("/sessions", "List / switch sessions"),
            CmdRow("/new", "Start a new session"),
            CmdRow("/share", "Share the session"),
            CmdRow("/undo", "Undo the last message"),
            CmdRow("/redo", "Redo the last undo"),
            CmdRow("/compact", "Compact the session"),
            CmdRow("/editor", "Open the external editor"),
            CmdRow("/exit", "Exit"),
        ), builtin = true),
        Section("codex", "Codex", "codex", 3, listOf(
            CmdRow("/model", "Choose model + reasoning effort"),
            CmdRow("/approvals", "Set the approval mode"),
            CmdRow("/diff", "Show git diff of pending changes"),
            CmdRow("/clear", "Clear the conversation"),
            CmdRow("/compact", "Summarize to free up context"),
            CmdRow("/new", "Start a new chat"),
            CmdRow("/init", "Create an AGENTS.md"),
            CmdRow("", "List MCP servers"),
            CmdRow("/status", "Session status"),
            CmdRow("/help", "Show help"),
            CmdRow("/quit", "Exit"),
        ), builtin = true),
    )

    /**
     * Builds one Tool per built-in section, in list order, copying the id and title and resolving
     * the nullable icon name to a resource.
     */
    val tools: List<Tool> = builtinSections.map {
        Tool(it.id, it.title, KeybarKeys.iconRes(it.icon), it.commands.map { c -> Cmd(c.cmd, c.desc) })
    }
}
