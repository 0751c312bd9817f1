/*
 * Specializes the thread activity for a group's discussions by handing the base class the plural,
 * icon and count-key values for threads and comments, exposing the discussions state field, and
 * building analytics data tagged with the group id. onCreate injects before the base setup, then
 * binds a CommentViewModel.
 */
package com.pelnono.apps.android.app.activity;

import app.analytics.AnalyticsScreens;
import app.ui.threads.AnalyticsScreen;

import discussions.DiscussionsState;
import discussions.DiscussionsHost;

import dagger.android.AndroidInjection;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


import com.seldera.apps.android.R;
import com.pelnono.analytics.model.OcularContext;

import threads.ThreadActivity;

import ge.CommentViewModel;

import yg.ViewModelBinder;

public class GroupDiscussionsActivity extends ThreadActivity implements DiscussionsHost {

    public GroupDiscussionsActivity() {
        // If ownerId is never changed, the tracking event reports -1 as group_id.
        this.ownerId = -1L;
        this.isMerchant = false;
    }
    public ViewModelProvider.Factory viewModelFactory;

    public DiscussionsState discussionsState;

    @Override
    public final DiscussionsState getDiscussions() {
        return discussionsState;
    }

    @Override
    public final int getTitlePluralRes() {
        return R.plurals.merchant_discussion_group_discussions;
    }

    @Override
    public final int getThreadIconRes() {
        return R.drawable.ic_discussion_16dp;
    }

    @Override
    public final String getThreadCountKey() {
        return "groups_thread_count";
    }

    @Override
    public final int getCommentPluralRes() {
        return R.plurals.merchant_discussion_group_comments;
    }

    @Override
    public final int getCommentIconRes() {
        return R.drawable.ic_comment_16dp;
    }

    @Override
    public final String getCommentCountKey() {
        return "groups_comment_count";
    }

    @Override
    public final AnalyticsScreen getTrackingEvent() {
        AnalyticsScreen builder = AnalyticsScreens.of("screen_name", "group_discussions");
        builder.put(this.ownerId, "group_id");
        return builder;
    }

    @Override
    public final OcularContext getOcularContext() {
        // Built afresh from getTrackingEvent on each call, so it carries the same screen name and
        // group id.
        AnalyticsScreen builder = this.getTrackingEvent();
        OcularContext context = builder.toOcularContext();
        return context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so injected fields such as viewModelFactory are
        // already set when the base setup runs.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // The ViewModelProvider is scoped to this activity, so the same CommentViewModel is
        // returned while the activity is recreated across configuration changes.
        ViewModelBinder.bind(this, new ViewModelProvider(this, this.viewModelFactory).get(CommentViewModel.class));
    }
}
