/*
 * Abstract tag row with one text view and the tag's value, label, selected flag and count, which
 * start as null, null, false and 0.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TagHolder extends RecyclerView.ViewHolder {

    public final TextView tagText;

    public String tagValue, tagLabel;
    public boolean selected = false;
    public int count = 0;

    public TagHolder(View itemView) {
        super(itemView);
        tagText = (TextView) itemView.findViewById(R.id.tag_text);
    }
}
