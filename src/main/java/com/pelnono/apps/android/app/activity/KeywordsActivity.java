/*
 * Hosts the keyword alerts list and exposes its injected dispatcher through getAndroidInjector for
 * the ContextAware contract. Injection runs before super.onCreate. The list fragment is added only
 * on a fresh launch and needs no extras.
 */
package com.pelnono.apps.android.app.activity;

import app.headertab.HeaderTabActivity;

import app.settings.KeywordAlertsFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dispatch2.Dispatcher;

import app.injection.ActivityInjector;

import app.di.ContextAware;

import com.seldera.apps.android.R;

public class KeywordsActivity extends HeaderTabActivity implements ContextAware {

    public static final int defaultValue = 0;
    /**
     * Returned unchanged by getAndroidInjector, so it is null until something assigns it.
     */
    public Dispatcher androidInjector;

    @Override
    public final Dispatcher getAndroidInjector() {
        return androidInjector;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);

        KeywordAlertsFragment keywordsFragment;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment, so adding it again here
        // would create a duplicate.
        if (savedInstanceState == null) {
            keywordsFragment = new KeywordAlertsFragment();
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, keywordsFragment, "KeywordsFragment");
            transaction.commit();
        }
    }
}
