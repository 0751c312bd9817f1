/*
 * Shows discussion threads, optionally limited to one group, by hosting a tabbed fragment and
 * keeping the group id and title in step across new intents and recreation. On a fresh start
 * onCreate reads the intent extras, with defaults filled in by getExtrasWithDefaults, builds the
 * fragment's arguments, adds it under a fixed tag and records a section visit. After recreation it
 * restores the id and title from saved state and finds the existing fragment again by that tag.
 * onNewIntent pushes a new group, and optionally a tab, into the same fragment. The menu posts a
 * thread, opens a group filter sheet whose result comes back through a fragment result listener,
 * or refreshes the current page.
 */
package com.pelnono.apps.android.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider.Factory as u0_2
import yg.ViewModelBinder
import com.seldera.apps.android.R
import com.pelnono.apps.android.presentation.submissionform.PostThreadActivity
import com.pelnono.presentation.submissionform.SubmissionFormNavigationSource
import com.pelnono.presentation.thread.ThreadType
import ge.CommentViewModel
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector as ContextAware
import app.logging.type.LogCategory
import app.thread.ui.DiscussionTabsFragment
import viewmodel.BadgeViewModel as DiscussionViewModel
import filters.GroupFilterAction
import groups.SelectableGroupListBottomSheetDialogFragment
import handlers.ResultHandler
import app.headertab.TabHeaderActivity
import app.dispatch2.Dispatcher as FragmentHost
import app.logging.Logger as AppLog
import androidx.lifecycle.ViewModelProvider as AuthenticatorBundle
import kotlin.Pair as KeyValue
import pager.ViewPagerHost
import provider.SectionVisits
import results.ResultForwarder
import sheets.BottomSheets

class DiscussionThreadsActivity : TabHeaderActivity(), ContextAware {

    companion object {
        const val DEFAULT_TAB_INDEX = 0
    }

    /**
     * Returned by androidInjector(); like viewModelFactory it is lateinit, so it must be assigned
     * before first use, which is why onCreate injects before anything else.
     */
    lateinit var fragmentHost: FragmentHost

    lateinit var viewModelFactory: u0_2

    lateinit var viewModel: DiscussionViewModel

    var discussionsFragment: DiscussionTabsFragment? = null
    /**
     * -1 means "no group"; it is turned into a null fragment argument at creation and passed as-is
     * to the filter sheet.
     */
    var groupId = -1L

    // Fills in the group id and the title when the intent does not carry them.
    fun getExtrasWithDefaults(intent: Intent): Bundle {
        // Only missing keys are filled, so values sent by the caller always win; Bundle(2) just
        // sizes the new bundle for the two defaults.
        val extras = intent.extras ?: Bundle(2)

        with (extras) {
            if (!containsKey(Extras.GROUP_ID)) {
                putLong(Extras.GROUP_ID, -1L)
            }

            if (!containsKey(Extras.TITLE)) {
                putString(Extras.TITLE, getString(R.string.group_discussions_groups))
            }
        }

        return extras
    }

    override fun androidInjector(): FragmentHost = fragmentHost

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the injected fields exist before fragments restored by
        // super can ask for androidInjector().
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager
        val extras = getExtrasWithDefaults(intent)

        // A null state means a first launch, so the fragment must be created; otherwise the
        // fragment manager has already restored it.
        if (savedInstanceState == null) {
            groupId = extras.getLong(Extras.GROUP_ID, -1L)
            title = extras.getString(Extras.TITLE)

            val fragment = DiscussionTabsFragment().apply {
                // A groupId of -1 is sent as null, so the fragment sees "all groups" rather than
                // an id of -1.
                arguments = bundleOf(
                    KeyValue("arg:group_id", groupId.takeUnless { it == -1L }),
                    KeyValue("arg:selected_tab", extras.getInt(Extras.TAB, DEFAULT_TAB_INDEX)),
                    KeyValue("arg:extra_tracking_information", extras.getString(Extras.EXTRA_TRACKING_INFORMATION))
                )
            }
            discussionsFragment = fragment

            fm.beginTransaction().apply {
                // This tag is the only link used to find the fragment again after recreation.
                add(R.id.content, fragment, "DiscussionsViewPagerFragment")
            }.commit()

            SectionVisits.record(this, "discussion")
        }
        else {
            // Restores the values written in onSaveInstanceState; the extras are not used here, so
            // a recreated screen keeps whatever group onNewIntent last applied.
            groupId = savedInstanceState.getLong(State.GROUP_ID, -1L)
            title = savedInstanceState.getString(State.TITLE, getString(R.string.group_discussions_groups))

            discussionsFragment = fm.findFragmentByTag("DiscussionsViewPagerFragment") as DiscussionTabsFragment?
        }

        // A ViewModelProvider scoped to this activity returns the same view model instances after
        // a configuration change.
        val provider = AuthenticatorBundle(this, viewModelFactory)
        viewModel = provider.get(DiscussionViewModel::class.java)
        ViewModelBinder.bind(this, provider.get(CommentViewModel::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_discussion_threads, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        AppLog.log(LogCategory.LEGACY_JAVA, "DiscussionThrdsActivity", "onNewIntent() intent = $intent", null)

        val extras = getExtrasWithDefaults(intent)

        groupId = extras.getLong(Extras.GROUP_ID, -1L)
        // Reuses the existing fragment instead of replacing it, so its pager and tabs stay in
        // place while the group changes.
        discussionsFragment!!.updateGroup(groupId, extras.getString(Extras.EXTRA_TRACKING_INFORMATION))
        title = extras.getString(Extras.TITLE)

        // The tab is only moved when the intent names one; otherwise the user's current tab is
        // kept.
        if (extras.containsKey(Extras.TAB)) {
            val tab = extras.getInt(Extras.TAB, DEFAULT_TAB_INDEX)
            discussionsFragment!!.apply { viewPager.currentItem = tab }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_post_thread -> {
                PostThreadActivity.start(
                    this,
                    ThreadType.DISCUSSION,
                    SubmissionFormNavigationSource.NONE,
                    null
                )
            }
            R.id.menu_filter -> {
                val selectedGroup = groupId
                val filterAction = GroupFilterAction(this)

                // Showing a dialog fragment after state is saved would make its commit throw, so
                // the sheet is skipped and only a log line is written.
                val stateSaved = supportFragmentManager.isStateSaved
                if (stateSaved) {
                    AppLog.log(
                        LogCategory.FRAGMENT_MANAGER,
                        "BottomSheetExtensions",
                        "$this can't show a bottom sheet right now, its state have already been saved.",
                        null
                    )
                }

                if (!stateSaved) {
                    val fm = supportFragmentManager
                    val sheet = SelectableGroupListBottomSheetDialogFragment()
                    val args = Bundle(4)
                    args.putString("arg:section_value", "discussions")
                    // The current group, or -1 for none, is passed so the sheet can mark it as
                    // selected.
                    args.putLong("arg:selected_group_id", selectedGroup)
                    args.putInt("arg:header_title_res_id", R.string.bottom_sheet_discussion_group_filter_title)
                    sheet.arguments = args
                    sheet.show(fm, "SelectableGroupListBottomSheetDialogFragment")
                    BottomSheets.register(sheet)

                    val handler = ResultHandler(filterAction, 2)
                    // Registered against this activity's lifecycle under the sheet's request key;
                    // registering again for the same key replaces the earlier listener, so
                    // repeated taps do not stack handlers.
                    supportFragmentManager.setFragmentResultListener(
                        "request_key:SelectableGroupListBottomSheetDialogFragment",
                        this,
                        ResultForwarder(handler, this)
                    )
                }
            }
            R.id.menu_refresh -> {
                val fragment = discussionsFragment
                if (fragment != null) {
                    ViewPagerHost.Refresher.refresh(fragment, fragment.childFragmentManager)
                } else {
                    AppLog.log(
                        LogCategory.LEGACY_JAVA,
                        "DiscussionThrdsActivity",
                        "refreshDataForCurrentFragment: mFragment is null!",
                        null
                    )
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }

        // Reached only for the three handled items; any other item returns from super at the else
        // branch.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when the activity is recreated.
        outState.putLong(State.GROUP_ID, groupId)
        outState.putString(State.TITLE, title.toString())
    }

    private object State {
        const val GROUP_ID = "state:group_id"
        const val TITLE = "state:title"
    }

    private object Extras {
        const val GROUP_ID = "com.seldera.apps.android.extra:group_id"
        const val TAB = "com.seldera.apps.android.extra:tab"
        const val TITLE = "com.seldera.apps.android.extra:title"
        const val EXTRA_TRACKING_INFORMATION = "com.seldera.apps.android.extra:extra_tracking_information"
    }
}
