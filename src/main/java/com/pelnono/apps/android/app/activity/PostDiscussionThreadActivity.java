/*
 * Opens the form for posting or editing a discussion thread. onCreate reads an optional thread id
 * and group id and titles the screen as an edit when a thread id is present. On first creation it
 * adds a DiscussionPostFragment set up with thread type 3, and it registers a back callback. Each
 * resume logs a thread-submission screen-view event for thread type 3.
 */
package com.pelnono.apps.android.app.activity;

import analytics.AnalyticsScreens;

import app.thread.ThreadSubmissionActivity;

import app.thread.ThreadBackCallback;

import app.settings.DiscussionPostFragment;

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

public class PostDiscussionThreadActivity extends ThreadSubmissionActivity implements ContextAware {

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
            // ADJUST_RESIZE shrinks the window while the keyboard is open, so the form is laid out
            // in the space that remains above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Both ids stay -1 when the intent has no extras or lacks a key. A thread id of -1 gives
        // the post title; any id from 0 upward gives the edit title.
        long threadId = -1;
        long pepperGroupId = -1;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            threadId = extras.getLong("com.seldera.apps.android.extra:thread_id", -1);
            pepperGroupId = extras.getLong("com.seldera.apps.android.extra:pepper_group_id", -1);
        }

        int titleId;
        if (threadId > -1) {
            titleId = R.string.activity_title_edit_discussion_thread;
        } else {
            titleId = R.string.activity_title_post_discussion_thread;
        }
        setTitle(titleId);

        FragmentManager fm = getSupportFragmentManager();

        if (savedInstanceState == null) {
            DiscussionPostFragment fragment = new DiscussionPostFragment();
            // bundleWithLong creates the argument bundle holding 3L under "arg:thread_type_id".
            // The group and thread ids are then added as read, -1 included.
            Bundle args = AnalyticsScreens.bundleWithLong(3, 3L, "arg:thread_type_id");
            args.putLong("arg:group", pepperGroupId);
            args.putLong("arg:thread_id", threadId);
            fragment.setArguments(args);
            threadFragment = fragment;
            FragmentTransaction transaction = fm.beginTransaction();
            // The restore branch below looks the fragment up by this same tag.
            transaction.add(R.id.content, threadFragment, "PostDiscussionFeedbackThreadFragment");
            transaction.commit();
        } else {
            threadFragment = (DiscussionPostFragment) fm.findFragmentByTag("PostDiscussionFeedbackThreadFragment");
        }

        // Registering with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle; the 6 is passed as is.
        getOnBackPressedDispatcher().addCallback(this, new ThreadBackCallback(this, 6));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume builds a new one-entry map holding the thread type id as the text "3" and
        // sends it with the event and screen name.
        Map params = new HashMap<>(1);
        ThreadDetailNavigator navigator = ThreadType.navigator;
        params.put(AnalyticsParam.THREAD_TYPE_ID, Long.toString(3L));
        this.analytics.track(new AnalyticsEvent(AnalyticsEventType.THREAD_SUBMISSION_SCREEN_VIEW, params, "thread_submission_full_form_image_gallery"));
    }
}
