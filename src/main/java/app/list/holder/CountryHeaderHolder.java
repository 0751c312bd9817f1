/*
 * Section header row in a country list, keeping only the header text view, looked up once from the
 * row layout.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class CountryHeaderHolder extends RecyclerView.ViewHolder {

    public final TextView headerText;

    public CountryHeaderHolder(View itemView) {
        super(itemView);
        headerText = (TextView) itemView.findViewById(R.id.country_header);
    }
}
