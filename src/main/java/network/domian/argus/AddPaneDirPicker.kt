/*
 * Fetches the directory listing for a start path from the server and shows it as a drop-down popup
 * under an EditText. The top row fills the target with the listed path. The other rows either fill
 * it with a child path or reopen the picker one level up or down through showOpenDirPicker. The
 * open popup is kept in a shared Ref, so each row and each new picker dismisses the previous one.
 */
package network.domian.argus

import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import kotlin.jvm.internal.Ref

suspend fun addPaneDirPicker(
    dialog: AddPaneDialog,
    startPath: String,
    dirPickerPopup: Ref.ObjectRef<PopupWindow?>,
    target: EditText,
    termDir: EditText,
) {
    val baseUrl = dialog.prefs.baseUrl
    val fetcher = SessionFetcher()
    val result = fetcher.fetchDirs(
        baseUrl,
        startPath,
        dialog.prefs.sessionsApiToken,
        dialog.prefs.cfAccessClientId,
        dialog.prefs.cfAccessClientSecret
    )

    // If the fetch returns null, only the Use row appears, built from startPath.
    val currentPath = result?.path ?: startPath
    val d = dialog.context.resources.displayMetrics
    val root = LinearLayout(dialog.context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.drawable.bg_terminal_picker)
    }
    root.addView(showDirRow(dialog, R.drawable.ic_check_lucide, "Use ${abbrevHomePath(currentPath, dialog.prefs.topLevelDir)}", true, {
        target.setText(currentPath)
        target.setSelection(currentPath.length)
        dirPickerPopup.element?.dismiss()
    }))
    // Parent directory entry
    if (result != null) {
        val parent = result.parent
        if (parent != null) {
            root.addView(showDirRow(dialog, R.drawable.ic_arrow_up_lucide, "..", false, { dirPickerPopup.element?.dismiss(); showOpenDirPicker(termDir, dialog, dirPickerPopup, parent, target) }))
        }
    }
    // Subdirectories: tap selects, secondary action opens the directory
    if (result != null) {
        for (dir in result.dirs ?: emptyList()) {
            // Avoids a double slash: "/" plus "etc" gives "/etc", while "/home/u" plus "src" gives
            // "/home/u/src".
            val child = if (currentPath.endsWith("/")) "$currentPath$dir" else "$currentPath/$dir"
            root.addView(showDirRow(dialog, R.drawable.ic_folder_lucide, dir, false, { target.setText(child); target.setSelection(child.length); dirPickerPopup.element?.dismiss() }, { dirPickerPopup.element?.dismiss(); showOpenDirPicker(termDir, dialog, dirPickerPopup, child, target) }))
        }
    }
    val scroll = ScrollView(dialog.context).apply { addView(root) }
    val popW = target.width.coerceAtLeast((260 * d.density).toInt())
    // More than 8 directories cap the height at half the screen, e.g. 1200 of 2400 pixels;
    // otherwise the list wraps its content.
    val popH = if ((result?.dirs?.size ?: 0) > 8) (d.heightPixels * 0.50).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
    dirPickerPopup.element?.dismiss()
    val pw = PopupWindow(scroll, popW, popH, true).apply { elevation = 8 * d.density }
    // The fetch suspends, so the target may have left its window by this point; in that case the
    // popup is stored but not shown.
    if (target.isAttachedToWindow) pw.showAsDropDown(target, 0, (4 * d.density).toInt())
    dirPickerPopup.element = pw
}
