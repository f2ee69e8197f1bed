/*
 * Reports each spinner pick to onPick as the second string of the chosen option pair.
 */
package network.domian.argus

import android.view.View
import android.widget.AdapterView

class SettingsSpinnerListener(private val onPick: (String) -> Unit,private val options: List<Pair<String, String>>) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // position indexes options directly, so options must list its pairs in the adapter's item
        // order.
        onPick(options[position].second)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
