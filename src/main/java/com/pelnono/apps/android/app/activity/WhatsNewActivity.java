/*
 * Shows the "what's new" list fragment and records a section-visit analytics event on each resume.
 * Dependencies are injected before the base onCreate.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.RecyclerViewFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

import app.dispatch2.Dispatcher;

import tracker.AnalyticsTracker;

import events.AnalyticsEvent;
import events.AnalyticsEventName;

import injection.ContextAware;

import app.injection.ActivityInjector;

public class WhatsNewActivity extends HeaderTabActivity implements ContextAware {

    public AnalyticsTracker analyticsTracker;

    public Dispatcher injector;

    @Override
    public final Dispatcher androidInjector() {
        return injector;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Comes before super.onCreate so analyticsTracker is set before any lifecycle callback
        // uses it.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);

        // Only on first launch; after recreation the FragmentManager restores the fragment.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(
                    R.id.content,
                    new RecyclerViewFragment(),
                    "WhatsNewFragment"
            );
            ft.commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fires on every resume, so returning to this screen counts as another visit.
        analyticsTracker.track(new AnalyticsEvent(AnalyticsEventName.EVENT_NAME_WHATS_NEW_SECTION_VISIT, "whatsnew"));
    }
}
