package com.seldera.apps.android.app.activity;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/** Closes the full-screen image once it has shrunk back to its thumbnail. */
class ExitAnimationListener extends ViewPropertyAnimatorListenerAdapter {

    private final FullScreenImageActivity activity;

    ExitAnimationListener(FullScreenImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(View view) {
        activity.finish();
    }
}
