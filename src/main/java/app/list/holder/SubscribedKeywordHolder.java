package app.list.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

/** A keyword alert of the member in the keyword alerts list, with what its form edits. */
public final class SubscribedKeywordHolder extends RecyclerView.ViewHolder {

    public final TextView keywordText;

    public String keywordHash;
    public String keyword;
    public int temperature;
    public boolean instantEmail;

    public SubscribedKeywordHolder(View itemView) {
        super(itemView);
        keywordText = (TextView) itemView.findViewById(R.id.row_keywords_subscribed_keyword_text);
    }
}
