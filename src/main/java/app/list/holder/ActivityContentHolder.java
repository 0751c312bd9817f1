/*
 * Adds to the activity row holder a card view for a content preview, found once by id when the
 * holder is built.
 */
package app.list.holder;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.seldera.apps.android.R;

public abstract class ActivityContentHolder extends ActivityHolder {

    public final CardView contentPreview;

    public ActivityContentHolder(View itemView) {
        super(itemView);
        contentPreview = (CardView) itemView.findViewById(R.id.pepper_activity_content_preview);
    }
}
