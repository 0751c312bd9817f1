/*
 * Shows a tabbed screen of feedback threads. On first creation it builds a FeedbackTabsFragment
 * from the launching intent's tab index and tracking information. After the activity is recreated,
 * it finds that same fragment again by its tag. Intents delivered later to the running activity
 * move the pager to another tab and post the new tracking information to the fragment's view
 * model. The options menu either refreshes the pager content or opens the post form for a feedback
 * thread.
 */
package com.pelnono.apps.android.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import viewmodel.BadgeViewModel
import app.headertab.TabHeaderActivity
import yg.ViewModelBinder
import com.seldera.apps.android.R
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource
import com.pelnono.presentation.thread.ThreadType
import ge.CommentViewModel
import dagger.android.HasAndroidInjector as ContextAware
import app.logging.type.LogCategory
import events.TrackingInformationUpdate
import app.thread.ui.FeedbackTabsFragment
import dagger.android.AndroidInjection as Injection
import app.dispatch2.Dispatcher
import javax.inject.Inject
import app.logging.Logger
import kotlin.Pair as KeyValuePair
import pager.ViewPagerHost

class FeedbackThreadsActivity : TabHeaderActivity(), ContextAware {

    @Inject
    lateinit var androidInjector: Dispatcher

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Stays null until onCreate sets it. onNewIntent dereferences it with !!, so it relies on
     * onCreate having found or created the fragment.
     */
    var viewPagerFragment: FeedbackTabsFragment? = null

    override fun androidInjector(): Dispatcher = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        // When the intent has no extras, an empty bundle stands in, so the lookups below fall back
        // to their defaults.
        val intentExtras: Bundle = intent.extras ?: Bundle(1)

        if (!intentExtras.containsKey(EXTRA_THREAD_TAB_INDEX)) {
            intentExtras.putInt(EXTRA_THREAD_TAB_INDEX, DEFAULT_TAB)
        }

        // The fragment is built only on first creation. After recreation the fragment manager
        // restores the fragment itself, so adding another one would stack a duplicate under the
        // same tag.
        if (savedInstanceState == null) {
            val selectedTab = intentExtras.getInt(
                EXTRA_THREAD_TAB_INDEX,
                DEFAULT_TAB
            )
            val trackingInformation = intentExtras.getString(
                EXTRA_TRACKING_INFORMATION
            )
            // The tracking information can be null here; it is passed on unchanged under
            // ARG_TRACKING_INFORMATION.
            val newFragment = FeedbackTabsFragment().apply {
                arguments = bundleOf(
                    KeyValuePair(ARG_SELECTED_TAB, selectedTab),
                    KeyValuePair(ARG_TRACKING_INFORMATION, trackingInformation)
                )
            }
            viewPagerFragment = newFragment
            fm.beginTransaction()
                .add(R.id.content, newFragment, FEEDBACK_VIEWPAGER_FRAGMENT_TAG)
                .commit()
        } else {
            // The cast is nullable, so a missing tag leaves the field null instead of throwing.
            viewPagerFragment = fm.findFragmentByTag(FEEDBACK_VIEWPAGER_FRAGMENT_TAG) as FeedbackTabsFragment?
        }

        // The CommentViewModel is scoped to this activity through the injected factory.
        ViewModelBinder.bind(this, ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_feedback_threads, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Logger.log(LogCategory.LEGACY_JAVA, TAG, "onNewIntent() intent = $intent", null)

        intent.extras?.let { extras ->

            // update tab when a new value have been given.
            if (extras.containsKey(EXTRA_THREAD_TAB_INDEX)) {
                val selectedTab = extras.getInt(
                    EXTRA_THREAD_TAB_INDEX,
                    DEFAULT_TAB
                )
                // For example, an intent with tab index 2 moves the pager to page 2.
                viewPagerFragment!!.viewPager.currentItem = selectedTab
            }

            // Since a tracking information might have been given, we must update it
            // in the view model.
            val trackingInformation = extras.getString(EXTRA_TRACKING_INFORMATION)
            // This runs even without a tracking extra, and then posts an update carrying null.
            val feedbackThreadsActivityViewModel = viewPagerFragment!!.viewModel.value as BadgeViewModel
            feedbackThreadsActivityViewModel.events.postValue(TrackingInformationUpdate(trackingInformation))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh -> {
                val f = viewPagerFragment
                if (f != null) {
                    // The item counts as handled even when no fragment exists; that case is only
                    // logged.
                    ViewPagerHost.Refresher.refresh(f, f.childFragmentManager)
                } else {
                    Logger.log(LogCategory.LEGACY_JAVA, TAG, "refreshDataForCurrentFragment: mFragment is null!", null)
                }
                return true
            }
            R.id.menu_post_thread -> {
                // Opens the thread form preset to the FEEDBACK type, with no navigation source.
                PostThreadActivity.launcher.start(
                    this,
                    ThreadType.FEEDBACK,
                    SubmissionFormNavigationSource.NONE,
                    null
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val TAG = "FeedbackThreadsActivity"

        const val DEFAULT_TAB = 0

        private const val FEEDBACK_VIEWPAGER_FRAGMENT_TAG = "FeedbackViewPagerFragment"

        /**
         * The EXTRA_ keys are read from intents sent to this activity. The ARG_ keys are the
         * argument names that FeedbackTabsFragment receives.
         */
        private const val EXTRA_THREAD_TAB_INDEX = "com.seldera.apps.android.extra:tab"

        private const val EXTRA_TRACKING_INFORMATION = "com.seldera.apps.android.extra:extra_tracking_information"

        private const val ARG_SELECTED_TAB = "arg:selected_tab"

        private const val ARG_TRACKING_INFORMATION = "arg:extra_tracking_information"
    }
}
