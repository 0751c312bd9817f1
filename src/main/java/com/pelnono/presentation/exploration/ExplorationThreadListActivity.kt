/*
 * Hosts one exploration screen. It reads the ExplorationDefinition from its launching intent and
 * takes its title from it. On first creation only, it adds the pager fragment with the definition
 * and the history-item flag as arguments, and it also supplies the Dagger injector for its
 * fragments.
 */
package com.pelnono.presentation.exploration

import android.os.Bundle
import androidx.core.os.bundleOf
import base.BaseActivity
import com.pelnono.presentation.model.ExplorationDefinition
import com.seldera.apps.android.R
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import extras.getParcelableCompat
import javax.inject.Inject

/**
 * Shows an exploration: the threads that its ExplorationDefinition describes, in the tabs of
 * ExplorationThreadListViewPagerFragment.
 */
class ExplorationThreadListActivity : BaseActivity(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /**
     * This activity's fragments get their dependencies from this injector, which
     * AndroidInjection.inject fills in.
     */
    override fun androidInjector(): DispatchingAndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, so fragments restored by super.onCreate can be injected.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // An intent without the definition makes onCreate throw IllegalStateException through
        // error.
        val definition = intent.extras?.getParcelableCompat(
            EXTRA_EXPLORATION_DEFINITION,
            ExplorationDefinition::class.java
        ) ?: error("no exploration definition found in intent")
        // The definition's own title wins; without one, the header's title is used.
        title = definition.title ?: definition.topDisplay.title

        // On recreation the fragment manager restores the pager with its arguments.
        if (savedInstanceState == null) {
            val fragment = ExplorationThreadListViewPagerFragment()
            // The history flag is false when the intent does not carry EXTRA_ASK_FOR_HISTORY_ITEM.
            fragment.arguments = bundleOf(
                "arg:exploration_definition" to definition,
                "arg:history_item_needed" to intent.getBooleanExtra(EXTRA_ASK_FOR_HISTORY_ITEM, false)
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.content, fragment)
                .commit()
        }
    }

    /**
     * Callers put the definition and the history flag in the launching intent under these keys.
     */
    companion object {
        const val EXTRA_EXPLORATION_DEFINITION = "com.pelnono.presentation.extra:exploration_definition"
        const val EXTRA_ASK_FOR_HISTORY_ITEM = "com.pelnono.presentation.extra:ask_for_history_item"
    }
}
