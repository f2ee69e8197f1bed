/*
 * Loads the server's tmux sessions and lists them in a drop-down popup under an anchor view.
 * Tapping a row writes that session name into the session field and closes the popup. Each row
 * shows the name, the abbreviated working directory, the age and a LIVE or IDLE status from the
 * busy flag, and it marks the session whose name matches the field's current text. The popup is
 * kept in a shared Ref, so a later call or a row tap dismisses it.
 */
package network.domian.argus

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref

suspend fun addPaneSessionPicker(
    dialog: AddPaneDialog,
    termSession: EditText,
    sessionPickerPopup: Ref.ObjectRef<PopupWindow?>,
    anchor: View,
) {
    val baseUrl = dialog.prefs.baseUrl
    val fetcher = SessionFetcher()
    val sessions = fetcher.fetchTmuxSessions(
        baseUrl,
        dialog.prefs.sessionsApiToken,
        dialog.prefs.cfAccessClientId,
        dialog.prefs.cfAccessClientSecret
    )

    val root = LinearLayout(dialog.context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.bg_terminal_picker)
    }
    // Trimmed so stray spaces in the field still match, e.g. " work " marks the session named
    // work.
    val currentInput = termSession.text.toString().trim()
    if (sessions.isEmpty()) {
        root.addView(TextView(dialog.context).apply {
            text = "No active sessions"
            setTextColor(context.getColor(R.color.argus_muted))
            textSize = 12f
            typeface = Typeface.MONOSPACE
            setPadding(28, 28, 28, 28)
        })
    } else {
        val nowSec = System.currentTimeMillis() / 1000L
        for (s in sessions) {
            val row = LayoutInflater.from(dialog.context)
                .inflate(R.layout.row_session_picker, root, false)
            row.findViewById<View>(R.id.sessionActiveDot)
                .visibility = if (s.name == currentInput) View.VISIBLE else View.INVISIBLE
            row.findViewById<TextView>(R.id.sessionName).text = s.name
            row.findViewById<TextView>(R.id.sessionDir).text = abbrevHomePath(s.cwd, dialog.prefs.topLevelDir)
            // created is compared against epoch seconds, so a session created at 1000 and read at
            // 1090 passes 90 to the formatter.
            row.findViewById<TextView>(R.id.sessionAge).text = formatSessionAgeShort(nowSec - s.created)
            // The shared row layout's pane badge and kill action are hidden, which leaves the row
            // as a pure selector.
            row.findViewById<TextView>(R.id.sessionPaneBadge).visibility = View.GONE
            val st = row.findViewById<TextView>(R.id.sessionStatus)
            st.text = if (s.busy) "LIVE" else "IDLE"
            st.setTextColor(dialog.context.getColor(
                if (s.busy) R.color.sess_live else R.color.sess_idle
            ))
            row.findViewById<TextView>(R.id.sessionKill).visibility = View.GONE
            row.setOnClickListener { termSession.setText(s.name); sessionPickerPopup.element?.dismiss() }
            root.addView(row)
        }
    }
    val dp = dialog.context.resources.displayMetrics.density
    val maxH = (dialog.context.resources.displayMetrics.heightPixels * 0.45f).toInt()
    val scroll = ScrollView(dialog.context).apply {
        isScrollbarFadingEnabled = false
        addView(root)
    }
    sessionPickerPopup.element?.dismiss()
    // Width is the anchor's width but at least 240 dp; height is fixed at 45% of the screen, even
    // for short lists.
    val pw = PopupWindow(scroll, anchor.width.coerceAtLeast((240 * dp).toInt()), maxH, true)
        .apply { elevation = 8 * dp }
    if (anchor.isAttachedToWindow) pw.showAsDropDown(anchor, 0, (4 * dp).toInt())
    sessionPickerPopup.element = pw
}
