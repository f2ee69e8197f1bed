package network.domian.argus

import android.view.View
import android.widget.ScrollView

/**
 * Each click hands both ints, the item list and scroll view to handleScrollClick.
 */
class SettingsScrollClickListener(private val firstValue: Int, private val secondValue: Int, private val items: List<*>, private val activity: SettingsActivity, private val scrollView: ScrollView) : View.OnClickListener {
    override fun onClick(view: View?) {
        SettingsActivity.handleScrollClick(firstValue, secondValue, items, activity, scrollView, view)
    }

}
