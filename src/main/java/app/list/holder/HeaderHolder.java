/*
 * Generic header row holding one title text view, looked up once when the holder is created.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderHolder extends RecyclerView.ViewHolder {

    public final TextView headerTitle;

    public HeaderHolder(View itemView) {
        super(itemView);
        headerTitle = (TextView) itemView.findViewById(R.id.header_title);
    }
}
