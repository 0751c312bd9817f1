/*
 * Hosts the muted-users settings screen inside a header-tab activity. onCreate injects
 * dependencies before calling super and styles the system bars. On a fresh start it adds a
 * MutedUsersFragment under the tag "MutedUsersFragment" to R.id.content. On recreation it finds
 * that same fragment again by its tag instead of adding a second one.
 */
package com.pelnono.apps.android.app.activity;

import app.account.AccountDeletedState;

import app.headertab.HeaderTabActivity;

import app.settings.MutedUsersFragment;

import app.session.SessionManager;

import app.window.WindowStyler;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seldera.apps.android.R;

import app.theme.ThemeAttr;

import app.dispatch2.Dispatcher;

import aware.ContextAware;

import injection.Injector;

public class MutedUsersActivity extends HeaderTabActivity implements ContextAware {
    public static final int defaultAction = 0;
    public Dispatcher injector;
    public SessionManager authStore;

    public MutedUsersFragment mutedUsersFragment;

    /**
     * Returns the injector field as this ContextAware's dispatcher.
     */
    @Override
    public final Dispatcher dispatcher() {
        return this.injector;

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields it sets are in place for the
        // authStore check below.
        Injector.inject(this);
        super.onCreate(savedInstanceState);

        WindowStyler.applySystemBarColors(
                getWindow(),
                this,
                false,
                !WindowStyler.isDarkMode(this),
                new ThemeAttr(R.attr.colorBackgroundOld),
                new ThemeAttr(R.attr.colorPrimary),
                R.style.Theme_Pepper);

        // The session check and fragment creation happen only on a first creation; a restored
        // instance skips both.
        if (savedInstanceState == null) {
            // The fragment is added only when the session state is an AccountDeletedState. Any
            // other state finishes the activity at once, with no content shown.
            if (authStore.getState() instanceof AccountDeletedState) {
                mutedUsersFragment = new MutedUsersFragment();

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.content, mutedUsersFragment, "MutedUsersFragment");
                transaction.commit();
            } else {
                finish();
            }
        } else {
            mutedUsersFragment = (MutedUsersFragment) getSupportFragmentManager().findFragmentByTag("MutedUsersFragment");
        }
    }
}
