/*
 * Group row holder with image, name, thread count and picked icon views, plus the bound group's
 * id, label and selected flag.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView name;
    public final TextView threadCount;
    public final ImageView pickedIcon;

    /**
     * groupId starts at -1 and selected at false; holders are reused, so binding must reset both
     * for each row.
     */
    public long groupId = -1L;
    public String label;
    public boolean selected = false;

    public GroupHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.group_image);
        name = (TextView) itemView.findViewById(R.id.group_name);
        threadCount = (TextView) itemView.findViewById(R.id.group_thread_count);
        pickedIcon = (ImageView) itemView.findViewById(R.id.group_picked);
    }
}
