package network.domian.argus

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.Toast

/**
 * Launch Qwen Code on the server for the chosen model and open a terminal
 * pane on the returned target via ?arg=. Shows a toast if the launch gave
 * no target.
 */
internal suspend fun launchQwenPane(
    prefs: AppPrefs,
    chosen: QwenModel,
    context: Context,
    badge: String,
    onConfirmResolved: (String, PaneType, String, String) -> Unit,
    tileAccent: String,
    parentDialog: Dialog,
) {
    val fetcher = SessionFetcher()
    val target = fetcher.launchQwenCode(
        prefs.baseUrl, prefs.sessionsApiToken,
        prefs.cfAccessClientId, prefs.cfAccessClientSecret,
        chosen.ollamaId, "/home/claude/argus",
    )
    // A null or blank target opens no pane and leaves the dialog open.
    if (target.isNullOrBlank()) {
        Toast.makeText(context, "Couldn't launch Qwen Code — check server log", Toast.LENGTH_LONG).show()
        return
    }
    val base = prefs.terminalEndpoint
    // Uses "&" when the endpoint already has a query, e.g. "host/term?x=1" becomes
    // "host/term?x=1&arg=...".
    val sep = if ('?' in base) "&" else "?"
    // Uri.encode escapes the target so characters like ':' or spaces cannot break the query.
    val url = "$base${sep}arg=${Uri.encode(target)}"
    val label = "qwen-code · ${chosen.ollamaId} @ $badge"
    onConfirmResolved.invoke(url, PaneType.TERMINAL, label, tileAccent)
    parentDialog.dismiss()
}
