package app.thread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.analytics.AnalyticsScreens
import app.async.BaseLoader
import app.dispatch2.Dispatcher
import app.ui.threads.AnalyticsScreen
import base.BaseActivity
import com.pelnono.apps.android.app.PepperApplication
import com.seldera.apps.android.R
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Base of the thread screens: their layout (layoutResId), the toolbar, the analytics description
 * of the screen, the injector of their fragments, and the loaders they run: startLoader runs the
 * loader that onCreateLoader makes for an id, and its status and data come back to onLoadFinished.
 * A screen that shows one fragment (a list of members) makes it in createFragment from its intent;
 * it goes into the content under getFragmentTag, in place of the comment box.
 */
abstract class BaseThreadActivity(val loaderGroup: Int) : BaseActivity(R.layout.activity_thread), HasAndroidInjector {

    val toolbar: Toolbar get() = findViewById(R.id.toolbar)

    open fun layoutResId(): Int = R.layout.activity_thread

    override fun getLayoutResId(): Int = layoutResId()

    open fun analyticsScreen(): AnalyticsScreen = AnalyticsScreens.of("screen_name", "thread")

    open fun buildAnalyticsParams(): AnalyticsScreen = analyticsScreen()

    open fun dispatcher(): Dispatcher = PepperApplication.component.androidInjector()

    override fun androidInjector(): AndroidInjector<Any> = dispatcher()

    /** The options menu is built again. */
    fun h() = invalidateOptionsMenu()

    open val context: Context get() = this

    open fun onCreateLoader(id: Int, args: Bundle?): BaseLoader = throw IllegalArgumentException("Unknown loader id = $id")

    open fun getLoaderIds(masterLoaderId: Int): IntArray = IntArray(0)

    open fun onLoadFinished(id: Int, loader: BaseLoader, status: Int, data: Bundle) {}

    open fun onLoaderReset(id: Int, loader: BaseLoader) {}

    open fun createFragment(intent: Intent): Fragment? = null

    open fun getFragmentTag(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getFragmentTag() == null) return
        findViewById<View>(R.id.post_comment_container).visibility = View.GONE
        if (savedInstanceState == null) {
            createFragment(intent)?.let { supportFragmentManager.beginTransaction().add(R.id.content, it, getFragmentTag()).commit() }
        }
    }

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
