package network.domian.argus

import android.view.View
import android.widget.ScrollView

/**
 * Each click hands both colours, the item list and scroll view to handleScrollClick.
 */
class SettingsScrollClickListener(private val activeColor: Int, private val idleColor: Int, private val items: List<*>, private val activity: SettingsActivity, private val scrollView: ScrollView) : View.OnClickListener {
    override fun onClick(view: View?) {
        SettingsActivity.handleScrollClick(activeColor, idleColor, items, activity, scrollView, view)
    }

}
