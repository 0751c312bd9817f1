/*
 * Country list row with a picked-state image and a name view; displayName and code are plain
 * fields, null until binding code fills them.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class CountryHolder extends RecyclerView.ViewHolder {

    public final ImageView picked;
    public final TextView name;

    public String displayName;
    public String code;

    public CountryHolder(View itemView) {
        super(itemView);
        picked = (ImageView) itemView.findViewById(R.id.country_picked);
        name = (TextView) itemView.findViewById(R.id.country_name);
    }
}
