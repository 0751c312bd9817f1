package com.pelnono.apps.android.app.activity;

import account.AccountDeletedState;

import app.headertab.HeaderTabActivity;

import app.settings.MutedUsersFragment;

import session.SessionManager;

import ui.WindowStyler;

import android.os.Bundle;

import androidx.lifecycle.k_2;

import b2.P_2;
import b2.a_2;

import com.seldera.apps.android.R;

import theme.ThemeAttr;

import app.dispatch2.Dispatcher;

import di.ContextAware;

import injection.Injector;

public class MutedUsersActivity extends HeaderTabActivity implements ContextAware {
    public static final int defaultAction = 0;
    public Dispatcher injector;
    public SessionManager authStore;

    public MutedUsersFragment mutedUsersFragment;

    @Override
    public final Dispatcher dispatcher() {
        return this.injector;

    }

    /**
     * Injection runs before super.onCreate, so injector and authStore are already set when the
     * rest of setup reads them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Injector.inject(this);
        super.onCreate(savedInstanceState);

        WindowStyler.styleWindow(
                getWindow(),
                this,
                false,
                !WindowStyler.isNightMode(this),
                new ThemeAttr(R.attr.colorBackgroundOld),
                new ThemeAttr(R.attr.colorPrimary),
                R.style.Theme_Pepper);

        // On a fresh start the fragment is created only when the session state is an
        // AccountDeletedState; any other state closes the screen.
        if (savedInstanceState == null) {
            if (authStore.getState() instanceof AccountDeletedState) {
                mutedUsersFragment = new MutedUsersFragment();

                P_2 fm = F();
                a_2 transaction = k_2.l(fm, fm);
                transaction.g(R.id.content, mutedUsersFragment, "MutedUsersFragment", 1);
                transaction.e(false);
            } else {
                finish();
            }
        } else {
            // After recreation the existing fragment is looked up by tag, which must match the tag
            // used on the fresh-start path.
            mutedUsersFragment = (MutedUsersFragment) F().E("MutedUsersFragment");
        }
    }
}
