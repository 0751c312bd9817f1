/*
 * Row for a picked country, with the same two views and ids as the country row but without its
 * display name and code fields.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class CountryPickedHolder extends RecyclerView.ViewHolder {

    public final ImageView picked;
    public final TextView name;

    public CountryPickedHolder(View itemView) {
        super(itemView);
        picked = (ImageView) itemView.findViewById(R.id.country_picked);
        name = (TextView) itemView.findViewById(R.id.country_name);
    }
}
