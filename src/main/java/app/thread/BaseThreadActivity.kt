package app.thread

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.analytics.AnalyticsScreens
import app.async.BaseLoader
import app.dispatch2.Dispatcher
import app.ui.threads.AnalyticsScreen
import base.BaseActivity
import com.seldera.apps.android.R
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Base of the thread screens: their layout (layoutResId), the toolbar, the analytics description
 * of the screen, the injector of their fragments, and the loaders they run: startLoader runs the
 * loader that onCreateLoader makes for an id, and its status and data come back to onLoadFinished.
 */
abstract class BaseThreadActivity(val loaderGroup: Int) : BaseActivity(R.layout.activity_thread), HasAndroidInjector {

    val toolbar: Toolbar get() = findViewById(R.id.toolbar)

    open fun layoutResId(): Int = R.layout.activity_thread

    override fun getLayoutResId(): Int = layoutResId()

    open fun analyticsScreen(): AnalyticsScreen = AnalyticsScreens.of("screen_name", "thread")

    open fun buildAnalyticsParams(): AnalyticsScreen = analyticsScreen()

    abstract fun dispatcher(): Dispatcher

    override fun androidInjector(): AndroidInjector<Any> = dispatcher()

    /** The options menu is built again. */
    fun h() = invalidateOptionsMenu()

    abstract val context: Context

    abstract fun onCreateLoader(id: Int, args: Bundle?): BaseLoader

    abstract fun getLoaderIds(masterLoaderId: Int): IntArray

    abstract fun onLoadFinished(id: Int, loader: BaseLoader, status: Int, data: Bundle)

    abstract fun onLoaderReset(id: Int, loader: BaseLoader)

    fun startLoader(id: Int, args: Bundle?) {
        LoaderManager.getInstance(this).restartLoader(id, args, object : LoaderManager.LoaderCallbacks<Bundle> {
            override fun onCreateLoader(id: Int, args: Bundle?): Loader<Bundle> = this@BaseThreadActivity.onCreateLoader(id, args)

            override fun onLoadFinished(loader: Loader<Bundle>, data: Bundle) {
                onLoadFinished(loader.id, loader as BaseLoader, loader.status, data)
            }

            override fun onLoaderReset(loader: Loader<Bundle>) {
                onLoaderReset(loader.id, loader as BaseLoader)
            }
        })
    }
}
