/*
 * Preview holder for a badge in an activity feed: on top of the inherited preview card, date and
 * text lines, it keeps the badge's image, title and description views.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

public final class BadgePreviewHolder extends ActivityPreviewHolder {

    public final ImageView badgeImage;
    public final TextView badgeTitle;
    public final TextView badgeDescription;

    public BadgePreviewHolder(View itemView) {
        super(itemView);
        badgeImage = (ImageView) itemView.findViewById(R.id.pepper_activity_badge_preview_image);
        badgeTitle = (TextView) itemView.findViewById(R.id.pepper_activity_badge_preview_title);
        badgeDescription = (TextView) itemView.findViewById(R.id.pepper_activity_badge_preview_description);
    }
}
