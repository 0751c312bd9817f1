/*
 * Extends the base activity holder with a date text view, resolved once from the row layout at
 * construction.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

public abstract class ActivityHolder extends BaseActivityHolder {

    public final TextView dateText;

    public ActivityHolder(View itemView) {
        super(itemView);
        dateText = (TextView) itemView.findViewById(R.id.user_activity_date);
    }
}
