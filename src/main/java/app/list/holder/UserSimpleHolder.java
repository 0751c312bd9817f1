/*
 * Compact user row with name and image views plus a timestamp, username and userId; both longs
 * start at -1 until binding code fills them.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class UserSimpleHolder extends RecyclerView.ViewHolder {

    public final TextView name;
    public final ImageView image;

    public long timestamp = -1L;
    public String username;
    /** The member's id, for a row that opens the member's conversation. */
    public long userId = -1L;

    public UserSimpleHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.user_name);
        image = (ImageView) itemView.findViewById(R.id.user_image);
    }
}
