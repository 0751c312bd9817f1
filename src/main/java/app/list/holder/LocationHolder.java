/*
 * Location row with a check box and a name view. locationId defaults to 0 rather than the -1 used
 * by other holders here, so it must be set when bound.
 */
package app.list.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class LocationHolder extends RecyclerView.ViewHolder {

    public final CheckBox check;
    public final TextView name;

    public long locationId;

    public LocationHolder(View itemView) {
        super(itemView);
        check = (CheckBox) itemView.findViewById(R.id.location_check);
        name = (TextView) itemView.findViewById(R.id.location_name);
    }
}
