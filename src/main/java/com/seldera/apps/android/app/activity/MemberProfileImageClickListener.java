package com.seldera.apps.android.app.activity;

import android.content.Intent;
import android.view.View;

/** The signed-in member's own profile picture opens the editing of their profile. */
final class MemberProfileImageClickListener implements View.OnClickListener {

    private final MemberProfileActivity activity;

    MemberProfileImageClickListener(final MemberProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.startActivity(new Intent(activity, EditMemberProfileActivity.class).putExtra("member_id", activity.memberId));
    }
}
