/*
 * Message row without a user image: only text and date-time views, with messageId and sentTime
 * both starting at -1 until bound.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageTextHolder extends RecyclerView.ViewHolder {

    public final TextView text;
    public final TextView dateTime;

    public long messageId = -1L, sentTime = -1L;

    public MessageTextHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.message_text);
        dateTime = (TextView) itemView.findViewById(R.id.message_date_time);
    }
}
