package app.tabs

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.seldera.apps.android.R

/**
 * Shows [count] in the counter of a tab whose custom view is `tab_item_with_counter`, and hides
 * the counter when there is nothing to count.
 */
fun TabLayout.Tab.setCounter(count: Int) {
    val counter = customView?.findViewById<TextView>(R.id.tab_counter) ?: return
    counter.text = count.toString()
    counter.visibility = if (count > 0) View.VISIBLE else View.GONE
}
