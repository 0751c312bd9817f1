/*
 * Shows a feed in a RecyclerView, reported as the "whatsnew" analytics screen. Fields are injected
 * in onAttach. onViewCreated adds card spacing and binds profile changes through ProfileBinder
 * with a FragmentCallback, keeping the returned binding in profileBinding. onActivityCreated then
 * creates a FeedAdapter, stores it as adapter, attaches it and calls loadData. The scroll
 * callbacks do nothing.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsScreens
import app.content.editor.RecyclerFragment
import app.dispatch2.Dispatcher
import app.feed.adapters.FeedAdapter
import app.feed.adapters.FeedListView
import app.ui.threads.AnalyticsScreen
import callbacks.FragmentCallback
import com.seldera.apps.android.R
import app.session.SessionManager
import di.ContextAware
import javax.inject.Inject
import lifecycle.LifecycleBinding
import profile.ProfileBinder
import ui.shape.ThreadTypeMapper
import util.injectThis

class RecyclerViewFragment : RecyclerFragment<RecyclerView, FeedAdapter>(), FeedListView, ContextAware {

    @Inject @JvmField var appInstanceInfoCache: SessionManager? = null
    @Inject @JvmField var profileTypeFactory: ThreadTypeMapper? = null
    @JvmField var profileBinding: LifecycleBinding? = null
    @Inject override lateinit var dispatcher: Dispatcher

    override fun getScreen(): AnalyticsScreen = AnalyticsScreens.of("screen_name", "whatsnew")

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are already set when the
        // base class's attach code runs.
        injectThis()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = recyclerView
        recyclerView!!.addItemDecoration(MultiPurposeCardSpacingDecoration(this))

        // Throws if injection did not set appInstanceInfoCache.
        profileBinding = ProfileBinder.bind(this, appInstanceInfoCache!!, FragmentCallback(this, 1))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is created and attached before loadData, so loaded items have somewhere to
        // go.
        attachAdapter(FeedAdapter(this).also { adapter = it })
        loadData()
    }

    /**
     * Both scroll callbacks are intentionally empty, so scrolling triggers no extra work here.
     */
    override fun onScrolled(recyclerView: RecyclerView) {
    }

    override fun onScrolledBy(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

}
