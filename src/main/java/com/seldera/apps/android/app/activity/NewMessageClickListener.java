package com.seldera.apps.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** The message boxes' button: a new conversation, with no recipient filled in. */
final class NewMessageClickListener implements View.OnClickListener {

    private final Activity activity;

    NewMessageClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.startActivity(new Intent(activity, PostPrivateMessageThreadActivity.class));
    }
}
