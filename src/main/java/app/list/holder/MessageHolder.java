/*
 * Message row holding the sender image, message text and date-time views, plus the bound message's
 * id and sent time.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageHolder extends RecyclerView.ViewHolder {

    public final ImageView userImage;
    public final TextView text;
    public final TextView dateTime;

    /**
     * Both start at -1 and must be set for each bound message, because the holder is reused across
     * rows.
     */
    public long messageId = -1L, sentTime = -1L;

    public MessageHolder(View itemView) {
        super(itemView);
        userImage = (ImageView) itemView.findViewById(R.id.message_user_image);
        text = (TextView) itemView.findViewById(R.id.message_text);
        dateTime = (TextView) itemView.findViewById(R.id.message_date_time);
    }
}
