/*
 * Hosts SearchHistoryFragment in its content container and exposes the injected
 * DispatchingAndroidInjector to children that request injection through this activity. onCreate
 * injects first, then adds the fragment only on a fresh start.
 */
package com.pelnono.presentation.search.history

import android.os.Bundle
import base.BaseActivity
import com.seldera.apps.android.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.AndroidInjection
import history.SearchHistoryFragment
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class SearchHistoryActivity : BaseActivity(R.layout.activity_search_history), HasAndroidInjector {

    @Inject lateinit var androidInjector: DispatchingAndroidInjector<Any>

    // region Activity Overrides
    // -------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate fills androidInjector before any restored fragment asks
        // this activity for injection.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        // Skipped after recreation, when the fragment manager has already restored the fragment;
        // replacing again would discard it for a new instance.
        if (savedInstanceState == null) {
            supportFragmentManager.run {
                beginTransaction().run {
                    replace(R.id.activity_search_history_content, SearchHistoryFragment())
                    commit()
                }
            }
        }
    }

    // endregion

    // region HasAndroidInjector
    // -------------------------------------------------------------------------------------------

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    // endregion
}
