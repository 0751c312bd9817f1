/*
 * Opens the form for posting or editing a feedback thread. It works like the discussion form but
 * uses thread type 4 and takes no group id. onCreate reads the thread id and sets an edit or post
 * title from it. It then adds a FeedbackPostFragment on first creation, or finds the restored one
 * by tag, and registers a back callback. onResume logs a thread-submission screen-view event for
 * thread type 4.
 */
package com.pelnono.apps.android.app.activity;

import analytics.AnalyticsScreens;

import app.thread.ThreadSubmissionActivity;

import app.thread.ThreadBackCallback;

import app.settings.FeedbackPostFragment;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import navigation.ThreadDetailNavigator;

import com.seldera.apps.android.R;
import com.pelnono.presentation.thread.ThreadType;

import app.dispatch2.Dispatcher;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import injection.Injector;

import analytics.AnalyticsEvent;
import analytics.AnalyticsEventType;
import analytics.AnalyticsParam;

import di.ContextAware;

public class PostFeedbackThreadActivity extends ThreadSubmissionActivity implements ContextAware {

    public Dispatcher injector;

    public AnalyticsTracker analytics;

    @Override
    public final Dispatcher dispatcher() {
        return this.injector;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Injector.inject(this);
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // getLongExtra returns -1 when the extra is absent, so a launch without a thread id opens
        // the post form.
        long threadId = getIntent().getLongExtra("com.seldera.apps.android.extra:thread_id", -1);

        int titleId;
        if (threadId > -1) {
            titleId = R.string.activity_title_edit_feedback_thread;
        } else {
            titleId = R.string.activity_title_post_feedback_thread;
        }
        setTitle(titleId);

        FragmentManager fm = getSupportFragmentManager();

        if (savedInstanceState == null) {
            FeedbackPostFragment fragment = new FeedbackPostFragment();
            // The fragment receives thread type 4L under "arg:thread_type_id" plus the thread id,
            // which is -1 for a new thread.
            Bundle args = AnalyticsScreens.bundleWithLong(2, 4L, "arg:thread_type_id");
            args.putLong("arg:thread_id", threadId);
            fragment.setArguments(args);
            threadFragment = fragment;
            FragmentTransaction transaction = fm.beginTransaction();
            // This is the same tag the discussion activity uses, and it matches the lookup in the
            // restore branch.
            transaction.add(R.id.content, threadFragment, "PostDiscussionFeedbackThreadFragment");
            transaction.commit();
        } else {
            threadFragment = (FeedbackPostFragment) fm.findFragmentByTag("PostDiscussionFeedbackThreadFragment");
        }

        // Back handling is tied to this activity's lifecycle and is passed 7.
        getOnBackPressedDispatcher().addCallback(this, new ThreadBackCallback(this, 7));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Map params = new HashMap<>(1);
        ThreadDetailNavigator navigator = ThreadType.navigator;
        // The thread type id is sent to analytics as the text "4" in a new one-entry map each
        // time.
        params.put(AnalyticsParam.THREAD_TYPE_ID, Long.toString(4L));
        this.analytics.track(new AnalyticsEvent(AnalyticsEventType.THREAD_SUBMISSION_SCREEN_VIEW, params, "thread_submission_full_form_image_gallery"));
    }
}
