/*
 * Hosts the set-new-password form in a SetNewPasswordFragment created with the token from the
 * launch intent, or found again by tag after recreation. A later intent carrying a different token
 * is applied to that same fragment: a pending reset request is dropped, the view state is reset
 * and both password fields are cleared. onNewIntent relies on the fragment field, so onCreate must
 * set it on both paths.
 */
package com.pelnono.apps.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.seldera.apps.android.R;

import base.BaseActivity;

import fragments.SetNewPasswordFragment;

/**
 * Activity that allows the user to set a new password.
 */
public class SetNewPasswordActivity extends BaseActivity {

    // region Fields

    public SetNewPasswordFragment fragment;

    /** Whether a new password is on its way to the server, as the fragment tells. */
    public boolean loading;

    // endregion

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            // A missing extra gives a null token, which is passed on to the fragment unchanged.
            final String token = intent.getStringExtra("com.seldera.apps.android.extra:token");
            final SetNewPasswordFragment newFragment = new SetNewPasswordFragment();
            final Bundle arguments = new Bundle(1);
            arguments.putString("arg:token", token);
            newFragment.setArguments(arguments);
            fragment = newFragment;
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.content, fragment, "SetNewPasswordFragment");
            transaction.commit();
        } else {
            // Recovering fragment
            fragment = (SetNewPasswordFragment) fragmentManager.findFragmentByTag("SetNewPasswordFragment");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This activity can be reloaded with a new token
        final String token = intent.getStringExtra("com.seldera.apps.android.extra:token");
        // A null or empty token leaves the form as it is.
        if (!TextUtils.isEmpty(token)) {
            final SetNewPasswordFragment fragment = this.fragment;
            // Repeating the current token changes nothing, so text the user already typed is kept.
            if (!token.equals(fragment.token)) {
                fragment.token = token;
                final LoaderManager loaderManager = LoaderManager.getInstance(fragment);
                // Whether a reset request is pending is decided before its loader is destroyed, so
                // the branch below still sees it.
                final boolean loaderRunning =
                        loaderManager.getLoader(R.id.loader_post_user_reset_execute) != null;
                if (loaderRunning) {
                    // A reset request for the previous token is dropped
                    loaderManager.destroyLoader(R.id.loader_post_user_reset_execute);
                }
                // An idle form only needs the content shown and the loading flag cleared; a
                // pending or loading one goes through resetState.
                if (!loaderRunning && !fragment.isLoading()) {
                    fragment.progressView.setVisibility(View.GONE);
                    fragment.contentView.setVisibility(View.VISIBLE);
                    ((SetNewPasswordActivity) fragment.getActivity()).setLoading(false);
                } else {
                    fragment.resetState();
                }
                fragment.passwordField.setText(null);
                fragment.passwordConfirmationField.setText(null);
            }
        }
    }
}
