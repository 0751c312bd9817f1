/*
 * Activity row holder that adds a third text line and makes it visible.
 */
package app.list.holder;

import android.view.View;
import android.widget.TextView;

import com.seldera.apps.android.R;

public final class ActivityThirdLineHolder extends ActivityHolder {

    public final TextView thirdLine;

    public ActivityThirdLineHolder(View itemView) {
        super(itemView);
        thirdLine = (TextView) itemView.findViewById(R.id.user_activity_third_line);
        // Set only once per holder, and RecyclerView reuses holders, so if binding code later
        // hides this line, nothing here shows it again.
        thirdLine.setVisibility(View.VISIBLE);
    }
}
