package threads

import android.os.Bundle
import androidx.core.os.bundleOf
import app.headertab.TabHeaderActivity
import app.thread.ui.DiscussionTabsFragment
import app.ui.threads.AnalyticsScreen
import com.pelnono.analytics.model.OcularContext
import com.seldera.apps.android.R
import common.bindGroupHeader
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Base of the discussions of one group (extra group_id): its discussion tabs (DiscussionTabsFragment
 * for the group), and a header of its thread and comment counts, with the group's title, from the
 * groups table. ownerId is the group's id.
 */
abstract class ThreadActivity : TabHeaderActivity(), HasAndroidInjector {

    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @JvmField
    var ownerId: Long = -1L

    @JvmField
    var isMerchant: Boolean = false

    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    override fun getLayoutResId(): Int = R.layout.activity_tab_header

    abstract fun getTitlePluralRes(): Int

    abstract fun getThreadIconRes(): Int

    abstract fun getThreadCountKey(): String

    abstract fun getCommentPluralRes(): Int

    abstract fun getCommentIconRes(): Int

    abstract fun getCommentCountKey(): String

    abstract fun getTrackingEvent(): AnalyticsScreen

    abstract fun getOcularContext(): OcularContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ownerId = intent.getLongExtra("com.seldera.apps.android.extra:group_id", -1L)
        if (savedInstanceState == null) {
            val fragment = DiscussionTabsFragment().apply { arguments = bundleOf("arg:group_id" to ownerId) }
            supportFragmentManager.beginTransaction().add(R.id.content, fragment, "DiscussionsViewPagerFragment").commit()
        }
        bindGroupHeader(ownerId, getThreadIconRes(), getTitlePluralRes(), getThreadCountKey(),
            getCommentIconRes(), getCommentPluralRes(), getCommentCountKey())
    }
}
