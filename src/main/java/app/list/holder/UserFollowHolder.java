/*
 * User header holder that also keeps a follow view, looked up by the same id as the inherited
 * followButton.
 */
package app.list.holder;

import android.view.View;

import com.seldera.apps.android.R;
import com.pelnono.presentation.widget.ForegroundImageView;

public final class UserFollowHolder extends UserHeaderHolder {

    public final ForegroundImageView followView;

    public UserFollowHolder(View itemView) {
        super(itemView);
        followView = (ForegroundImageView) itemView.findViewById(R.id.user_follow);
    }
}
