/*
 * Turns the selected tab of the add-pane dialog into a PaneType and passes that type, with every
 * view the dialog's panels use, to showContainer. The chosen type is written into a shared
 * Ref.ObjectRef, so dialog code holding the same ref reads the current selection. The session
 * picker popup ref and the known session names are only passed through.
 */
package network.domian.argus

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Ref

class AddPaneDialogTabListener(
    private val currentType: Ref.ObjectRef<PaneType>,
    private val containerFolder: View,
    private val containerUrl: View,
    private val containerTerminal: View,
    private val containerBrowser: View,
    private val containerAi: View,
    private val dialog: AddPaneDialog,
    private val folderRecentList: LinearLayout,
    private val tvFolderRecentLabel: TextView,
    private val urlRecentList: LinearLayout,
    private val tvUrlRecentLabel: TextView,
    private val browserRecentList: LinearLayout,
    private val tvBrowserRecentLabel: TextView,
    private val aiProviderGemini: LinearLayout,
    private val etFolderUrl: EditText,
    private val etGenericUrl: EditText,
    private val termModeChips: ChipGroup,
    private val termSession: EditText,
    private val sessionPickerPopup: Ref.ObjectRef<PopupWindow?>,
    private val termSplitOpts: LinearLayout,
    private val termShellChips: ChipGroup,
    private val termSplitChips: ChipGroup,
    private val termWindow: EditText,
    private val termDir: EditText,
    private val termCmd: EditText,
    private val termTogDetach: SwitchCompat,
    private val termTogRemain: SwitchCompat,
    private val termTogLog: SwitchCompat,
    private val termTogAttachIf: SwitchCompat,
    private val termTogDetachOthers: SwitchCompat,
    private val termPreview: TextView,
    private val knownSessionNames: Set<String>,
    private val etBrowserUrl: EditText,
) : TabLayout.OnTabSelectedListener {
    // Positions 0, 1, 3, 4 and 5 map to fixed types. Position 2, any other index and a null tab
    // all fall to CODESERVER, so selecting the third tab (index 2) yields CODESERVER.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> currentType.element = PaneType.TERMINAL
            1 -> currentType.element = PaneType.BROWSER
            3 -> currentType.element = PaneType.URL
            4 -> currentType.element = PaneType.AI
            5 -> currentType.element = PaneType.DASHBOARD
            else -> currentType.element = PaneType.CODESERVER
        }
        // This runs after the ref is updated and receives currentType.element explicitly, so
        // showContainer gets the newly chosen type rather than the previous one.
        showContainer(containerFolder, containerUrl, containerTerminal, containerBrowser, containerAi, dialog, folderRecentList, tvFolderRecentLabel, urlRecentList, tvUrlRecentLabel, browserRecentList, tvBrowserRecentLabel, aiProviderGemini, etFolderUrl, etGenericUrl, termModeChips, termSession, sessionPickerPopup, termSplitOpts, termShellChips, termSplitChips, termWindow, termDir, termCmd, termTogDetach, termTogRemain, termTogLog, termTogAttachIf, termTogDetachOthers, termPreview, knownSessionNames, etBrowserUrl, currentType.element)
    }

    // Unselect and reselect need no handling; reselecting the current tab leaves the type and the
    // panels as they are.
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
