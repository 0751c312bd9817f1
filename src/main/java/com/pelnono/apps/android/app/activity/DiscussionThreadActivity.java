/*
 * Shows one discussion thread by hosting a thread detail fragment in the content container.
 * Callers build the launch intent with newIntent or start, which store the thread id, a fixed
 * thread type of 3, the comment to focus and several navigation flags as extras. On a fresh launch
 * onCreate reads back the focus, scroll, reorder and CSAT extras and passes them, with the
 * inherited threadId and threadTypeId, to ThreadDetailFragment.newInstance. On a restore, the
 * fragment already recreated by the fragment manager is found by tag instead. Unless the activity
 * is finishing, a CommentViewModel from viewModelFactory is then bound to the activity.
 */
package com.pelnono.apps.android.app.activity;

import app.analytics.AnalyticsScreens;

import app.thread.ThreadActivity;

import app.settings.ThreadDetailFragment;

import androidx.lifecycle.ViewModelProvider;

import app.ui.threads.AnalyticsScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import base.BaseActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;
import com.pelnono.presentation.csat.ShowCsatParams;

import app.dispatch2.Dispatcher;

import app.util.BundleExtras;

import app.injection.ActivityInjector;

import app.binding.ViewModelBinder;

import ge.CommentViewModel;

public class DiscussionThreadActivity extends ThreadActivity {

    /**
     * Read in onCreate to build the ViewModelProvider, so it must be non-null by the time onCreate
     * reaches the view model step.
     */
    public ViewModelProvider.Factory viewModelFactory;
    public Dispatcher androidInjector;

    /**
     * Every intent built here has thread type 3. FLAG_ACTIVITY_CLEAR_TOP is added only when
     * clearTop is true. The extra keys must match the ones onCreate reads.
     */
    public static Intent newIntent(final Context context, final OcularContext ocularContext, final boolean clearTop, final long threadId, final long focusCommentId, final boolean goToBottomComments, final boolean showReportDeal, final boolean reorderMainCommentDetailActivityToFront) {

        final Intent intent = new Intent(context, DiscussionThreadActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:thread_id", threadId)
                .putExtra("com.seldera.apps.android.extra:thread_type_id", 3L)
                .putExtra("com.seldera.apps.android.extra:comment_id", focusCommentId)
                .putExtra("com.seldera.apps.android.extra:go_to_bottom", goToBottomComments)
                .putExtra("com.seldera.apps.android.extra:moderation", showReportDeal)
                .putExtra("com.seldera.apps.android.extra:ocular_context", ocularContext)
                .putExtra("com.seldera.apps.android.extra:reorder_main_comment_detail_activity_to_front", reorderMainCommentDetailActivityToFront);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }

    public static void start(final BaseActivity activity, final OcularContext ocularContext, final long threadId) {
        // Focuses no comment (-1), sets every boolean flag to false and always asks for clear-top.
        activity.startActivity(newIntent(activity, ocularContext, true, threadId, -1, false, false, false));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate, so anything injection fills in is set before the
        // superclass's creation code runs and before viewModelFactory is used below.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fresh launch builds the fragment. After a restore the fragment manager already
        // holds one, and adding another would put a second fragment under the same tag.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // threadId is the inherited field, not an extra read in this method. A thread id
                // of 0 passes this check, while -1 or a lower value closes the activity.
                if (threadId > -1) {
                    final long focusCommentId = extras.getLong("com.seldera.apps.android.extra:comment_id", -1);
                    final boolean goToBottomComments = extras.getBoolean("com.seldera.apps.android.extra:go_to_bottom", false);
                    final boolean reorderMainCommentActivityToFront = extras.getBoolean("com.seldera.apps.android.extra:reorder_main_comment_detail_activity_to_front", false);
                    // newIntent never adds this extra, so it is present only if the launching code
                    // put it in the intent itself.
                    final ShowCsatParams showCsatParams = (ShowCsatParams) BundleExtras.getParcelableCompat(extras, "com.seldera.apps.android.extra:show_csat_params", ShowCsatParams.class);
                    threadPresenter = ThreadDetailFragment.newInstance(threadId, threadTypeId, reorderMainCommentActivityToFront, focusCommentId, goToBottomComments, null, null, showCsatParams, false);
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The tag must match the lookup in the restore branch below, or the restored
                    // fragment will not be found.
                    transaction.add(R.id.content, threadPresenter, "ThreadDetailFragment");
                    transaction.commit();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            threadPresenter = (ThreadDetailFragment) fragmentManager.findFragmentByTag("ThreadDetailFragment");
        }

        // Skips the view model binding after either finish() call above, and after any finish
        // requested earlier in creation.
        if (!isFinishing()) {
            final ViewModelProvider authenticatorBundle = new ViewModelProvider(this, viewModelFactory);
            final CommentViewModel viewModel = (CommentViewModel) authenticatorBundle.get(CommentViewModel.class);
            ViewModelBinder.bind(this, viewModel);
        }
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "discussion";
    }

    @Override
    public final AnalyticsScreen buildAnalyticsParams() {
        final AnalyticsScreen analyticsScreen = AnalyticsScreens.of("screen_name", "discussion");
        analyticsScreen.putLong(threadId, "thread_id");
        return analyticsScreen;
    }

    @Override
    public final Dispatcher getAndroidInjector() {
        return androidInjector;
    }
}
