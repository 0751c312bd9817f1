/*
 * Abstract staggered-layout item for a user header, keeping image, best badge, name, join date and
 * follow button views plus the bound user's id.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.pelnono.presentation.widget.ForegroundImageView;

import app.layout.staggered.ItemSource;

public abstract class UserHeaderHolder extends ItemSource {

    public final ImageView image;
    public final ImageView bestBadge;
    public final TextView name;
    public final TextView dateJoined;
    public final ForegroundImageView followButton;

    /**
     * -1 until binding code sets the shown user; every subclass inherits it.
     */
    public long userId = -1L;

    public UserHeaderHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.user_image);
        bestBadge = (ImageView) itemView.findViewById(R.id.user_best_badge);
        name = (TextView) itemView.findViewById(R.id.user_name);
        dateJoined = (TextView) itemView.findViewById(R.id.user_date_joined);
        // Subclasses that look up this id again get this same view.
        followButton = (ForegroundImageView) itemView.findViewById(R.id.user_follow);
    }
}
