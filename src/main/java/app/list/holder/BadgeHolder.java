/*
 * Holds the views of one badge row: image, title, progress bar and text views for description,
 * date, locked state and progress. Each is looked up once by id so binding code can set them
 * without searching the tree again.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class BadgeHolder extends RecyclerView.ViewHolder {

    public final ImageView badgeImage;
    public final TextView badgeTitle;
    public final ProgressBar progressBar;
    public final TextView description;
    public final TextView date;
    public final TextView locked;
    public final TextView progress;

    public BadgeHolder(View itemView) {
        // Each lookup returns null if the id is absent from the inflated layout, and a cast fails
        // for a view of another type.
        super(itemView);
        badgeImage = (ImageView) itemView.findViewById(R.id.user_badge_image);
        badgeTitle = (TextView) itemView.findViewById(R.id.user_badge_title);
        progressBar = (ProgressBar) itemView.findViewById(R.id.user_badge_progress_bar);
        description = (TextView) itemView.findViewById(R.id.user_badge_description);
        date = (TextView) itemView.findViewById(R.id.user_badge_date);
        locked = (TextView) itemView.findViewById(R.id.user_badge_locked);
        progress = (TextView) itemView.findViewById(R.id.user_badge_progress);
    }
}
