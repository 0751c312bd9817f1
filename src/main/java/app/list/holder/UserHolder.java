/*
 * User row with name, title and image views, a userId that starts at -1 and a subtitle string that
 * is null until set.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class UserHolder extends RecyclerView.ViewHolder {

    public final TextView name;
    public final TextView title;
    public final ImageView image;

    public long userId = -1L;
    public String subtitle;

    public UserHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.user_name);
        title = (TextView) itemView.findViewById(R.id.user_title);
        image = (ImageView) itemView.findViewById(R.id.user_image);
    }
}
