/*
 * Abstract holder for activity rows with a content preview, adding first and third line text views
 * on top of the date view and preview card.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

public abstract class ActivityPreviewHolder extends ActivityContentHolder {

    public final TextView firstLine;
    public final TextView thirdLineText;

    public ActivityPreviewHolder(View itemView) {
        super(itemView);
        firstLine = (TextView) itemView.findViewById(R.id.user_activity_first_line);
        thirdLineText = (TextView) itemView.findViewById(R.id.user_activity_third_line);
    }
}
