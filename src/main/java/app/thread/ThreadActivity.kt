package app.thread

import android.view.View
import app.dispatch2.Dispatcher
import app.threaddetail.CommentSortChanged
import app.threaddetail.ThreadViewState
import com.seldera.apps.android.R

/**
 * The discussion and feedback screens' base, under the names they use: their analytics screen
 * name and their injector. They show no header to collapse, so the toolbar is what scrolls the
 * thread back to its top, and of the view states only the comment order concerns them.
 */
abstract class ThreadActivity : AbstractThreadActivity() {

    abstract fun getAnalyticsScreenName(): String

    abstract fun getAndroidInjector(): Dispatcher

    override fun getScreenName(): String = getAnalyticsScreenName()

    override fun dispatcher(): Dispatcher = getAndroidInjector()

    override fun setProgressVisible(visible: Boolean) = Unit

    override fun getExpandTarget(): View = findViewById(R.id.toolbar)

    override fun bindViewState(viewState: ThreadViewState) {
        if (viewState is CommentSortChanged) {
            commentSortBy = viewState.sortBy
        }
    }
}
