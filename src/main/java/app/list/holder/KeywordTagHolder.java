package app.list.holder;

import android.view.View;
import android.widget.ProgressBar;

import com.seldera.apps.android.R;

/**
 * Tag with a progress bar. tagKey stays null until assigned.
 */
public final class KeywordTagHolder extends TagHolder {

    public final ProgressBar progressBar;

    public String tagKey;

    /** A suggested keyword's origin (popular or group), temperature and instant e-mail. */
    public String subscriptionType;
    public int temperature;
    public boolean instantEmail;

    public KeywordTagHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.keyword_tag_progress_bar);
    }
}
