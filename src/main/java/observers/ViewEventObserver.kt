package observers

import android.os.Bundle
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.pelnono.presentation.home.MainViewPagerFragment
import com.seldera.apps.android.R
import threads.ThreadCreationRequest

/**
 * Observer of the home tab's view events; what it does depends on the view it was made for.
 */
class ViewEventObserver private constructor(private val onValue: (Any?) -> Unit) : Observer<Any?> {

    /**
     * Lets the user of [fragment] choose the kind of thread to create, once for each new thread
     * creation command.
     */
    constructor(fragment: MainViewPagerFragment) : this({ value ->
        val request = (value as ViewEvent<*>).consume()
        if (request is ThreadCreationRequest) {
            fragment.threadCreationLauncher.launch(request to Bundle())
        }
    })

    /**
     * Re-titles the tabs of [tabLayout] when the "for you" feed test is switched on or off; a null
     * value counts as off, as when the tabs were first titled.
     */
    constructor(tabLayout: TabLayout) : this({ value ->
        val titles = tabLayout.resources.getStringArray(
            if (value == true) R.array.tab_titles_deal_threads_for_you else R.array.tab_titles_deal_threads
        )
        for (position in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(position)?.text = titles[position]
        }
    })

    override fun onChanged(value: Any?) = onValue(value)
}
