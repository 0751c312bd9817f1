/*
 * Holds one conversation row's views (partner image, username, latest message and date-time) plus
 * the id of the conversation it currently shows.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

import androidx.recyclerview.widget.RecyclerView;

public final class ConversationHolder extends RecyclerView.ViewHolder {

    public final ImageView userImage;
    public final TextView username;
    public final TextView lastMessage;
    public final TextView dateTime;

    /**
     * -1 until bound; since holders are reused, binding code must overwrite it for each row.
     */
    public long conversationId = -1L;

    public ConversationHolder(View itemView) {
        super(itemView);
        userImage = (ImageView) itemView.findViewById(R.id.conversation_user_image);
        username = (TextView) itemView.findViewById(R.id.conversation_username);
        lastMessage = (TextView) itemView.findViewById(R.id.conversation_most_recent_message);
        dateTime = (TextView) itemView.findViewById(R.id.conversation_date_time);
    }
}
