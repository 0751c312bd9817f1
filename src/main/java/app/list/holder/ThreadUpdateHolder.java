/*
 * Row for one thread update, holding header, creation and content text views, each resolved once
 * by id so binding only sets their text.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ThreadUpdateHolder extends RecyclerView.ViewHolder {

    public final TextView header;
    public final TextView created;
    public final TextView content;

    public ThreadUpdateHolder(View itemView) {
        super(itemView);
        header = (TextView) itemView.findViewById(R.id.thread_update_header);
        created = (TextView) itemView.findViewById(R.id.thread_update_created);
        content = (TextView) itemView.findViewById(R.id.thread_update_content);
    }
}
