/*
 * Shows one feedback thread by hosting a thread detail fragment. It is set up the same way as the
 * discussion screen, but with thread type 4 and the feedback analytics name. newIntent stores the
 * thread id, the fixed type, the comment to focus and the navigation flags as extras. onCreate
 * turns these, with the inherited threadId and threadTypeId, into a ThreadDetailFragment on a
 * fresh launch, or finds the existing fragment by tag after a restore. A CommentViewModel is bound
 * only while the activity is not finishing.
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

public class FeedbackThreadActivity extends ThreadActivity {

    /**
     * Used in onCreate to build the ViewModelProvider, so it must be set before that step.
     */
    public ViewModelProvider.Factory viewModelFactory;
    public Dispatcher androidInjector;

    /**
     * Every intent built here carries thread type 4. FLAG_ACTIVITY_CLEAR_TOP is added only when
     * clearTop is true.
     */
    public static Intent newIntent(final Context context, final OcularContext ocularContext, final boolean clearTop, final long threadId, final long focusCommentId, final boolean goToBottomComments, final boolean showReportDeal, final boolean reorderMainCommentDetailActivityToFront) {

        final Intent intent = new Intent(context, FeedbackThreadActivity.class);
        intent.putExtra("com.seldera.apps.android.extra:thread_id", threadId)
                .putExtra("com.seldera.apps.android.extra:thread_type_id", 4L)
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

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so injected members exist before the superclass's
        // creation code and the later use of viewModelFactory.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // A restored activity already has its fragment back from the fragment manager, so only a
        // fresh launch adds one.
        if (savedInstanceState == null) {
            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Checks the inherited threadId rather than an extra. For example, 0 passes, while
                // -1 finishes the activity.
                if (threadId > -1) {
                    final long focusCommentId = extras.getLong("com.seldera.apps.android.extra:comment_id", -1);
                    final boolean goToBottomComments = extras.getBoolean("com.seldera.apps.android.extra:go_to_bottom", false);
                    final boolean reorderMainCommentActivityToFront = extras.getBoolean("com.seldera.apps.android.extra:reorder_main_comment_detail_activity_to_front", false);
                    // newIntent does not add the CSAT params, so they are present only when the
                    // launching code added them itself.
                    final ShowCsatParams showCsatParams = (ShowCsatParams) BundleExtras.getParcelableCompat(extras, "com.seldera.apps.android.extra:show_csat_params", ShowCsatParams.class);
                    threadPresenter = ThreadDetailFragment.newInstance(threadId, threadTypeId, reorderMainCommentActivityToFront, focusCommentId, goToBottomComments, null, null, showCsatParams, false);
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Must use the same tag as the restore lookup below.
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

        // Skips the view model binding whenever finish() was called above.
        if (!isFinishing()) {
            final ViewModelProvider authenticatorBundle = new ViewModelProvider(this, viewModelFactory);
            final CommentViewModel viewModel = (CommentViewModel) authenticatorBundle.get(CommentViewModel.class);
            ViewModelBinder.bind(this, viewModel);
        }
    }

    @Override
    public final String getAnalyticsScreenName() {
        return "feedback";
    }

    @Override
    public final AnalyticsScreen buildAnalyticsParams() {
        // The screen_name value matches getAnalyticsScreenName, and the inherited threadId is
        // attached as thread_id.
        final AnalyticsScreen analyticsScreen = AnalyticsScreens.of("screen_name", "feedback");
        analyticsScreen.putLong(threadId, "thread_id");
        return analyticsScreen;
    }

    @Override
    public final Dispatcher getAndroidInjector() {
        return androidInjector;
    }
}
