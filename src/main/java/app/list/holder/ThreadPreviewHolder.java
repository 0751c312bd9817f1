/*
 * Abstract preview for a thread in the activity feed, adding the thread image and title views and
 * the bound thread id, post id and image flag.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldera.apps.android.R;

public abstract class ThreadPreviewHolder extends ActivityPreviewHolder {

    public final ImageView previewImage;
    public final TextView previewTitle;

    /**
     * Both ids start at -1 until binding code sets them.
     */
    public long threadId = -1L;
    public long postId = -1L;
    public boolean hasImage = false;

    public ThreadPreviewHolder(View itemView) {
        super(itemView);
        previewImage = (ImageView) itemView.findViewById(R.id.pepper_activity_thread_preview_image);
        previewTitle = (TextView) itemView.findViewById(R.id.pepper_activity_thread_preview_title);
    }
}
