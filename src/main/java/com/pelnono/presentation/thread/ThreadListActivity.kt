/*
 * Shows a single thread list fragment, built from criteria in the launching intent or from a
 * hot-deals default. Injection runs before base setup, and the activity supplies the injector for
 * its fragments.
 */
package com.pelnono.presentation.thread

import android.content.Intent
import android.os.Bundle

import com.seldera.apps.android.R
import com.pelnono.presentation.model.Criteria
import com.pelnono.presentation.model.ExplorationDefinition

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

import core.common.ui.AppInjection
import core.common.domain.model.Sort
import core.common.domain.model.Type

import core.common.ui.base.activity.BaseActivity

class ThreadListActivity : BaseActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override val layoutId: Int = R.layout.activity_thread_list

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injecting before super.onCreate means fragments that the superclass restores can already
        // get their injector from the populated field.
        AppInjection.inject(this)
        super.onCreate(savedInstanceState)

        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            val definition = intent.extras?.getParcelable<ExplorationDefinition>("com.pelnono.presentation.extra:exploration_definition")
            // Without an exploration definition, fall back to the hot deals list
            val criteria = definition?.criteria ?: Criteria(sort = Sort.HOT, type = Type.DEALS)
            supportFragmentManager.beginTransaction()
                .add(R.id.activity_thread_list_content, ThreadListFragment.newInstance(criteria, "main_list", false))
                .commit()
        }
    }

    /**
     * This only delegates, so a new intent sent to a running instance leaves the shown list's
     * criteria unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

}
