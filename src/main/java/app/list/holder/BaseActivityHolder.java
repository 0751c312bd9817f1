/*
 * Root of the activity holder chain: keeps the top-left icon and second line, a per-holder config
 * and the mutable state of the row it shows.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;
import config.ActivityConfig;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseActivityHolder extends BaseViewHolder {

    public final ImageView topLeftIcon;
    public final TextView secondLine;

    public final ActivityConfig config;

    /**
     * -1 until binding code assigns the shown activity; the value stays with the holder when it is
     * recycled for another row.
     */
    public long activityId = -1L;
    public boolean expanded;

    public BaseActivityHolder(View itemView) {
        super(itemView);
        topLeftIcon = (ImageView) itemView.findViewById(R.id.user_activity_top_left_icon);
        secondLine = (TextView) itemView.findViewById(R.id.user_activity_second_line);

        // Each holder gets its own config instance, built with fixed arguments.
        config = new ActivityConfig(8, false);
    }
}
