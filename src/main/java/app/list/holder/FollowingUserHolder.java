/*
 * User header holder with a follow view and a following flag, false until binding code sets it.
 */
package app.list.holder;

import android.view.View;

import com.seldera.apps.android.R;
import com.pelnono.presentation.widget.ForegroundImageView;

public final class FollowingUserHolder extends UserHeaderHolder {

    public final ForegroundImageView followView;

    public boolean following = false;

    public FollowingUserHolder(View itemView) {
        super(itemView);
        // Same id as the inherited followButton, so both fields refer to the same view.
        followView = (ForegroundImageView) itemView.findViewById(R.id.user_follow);
    }
}
