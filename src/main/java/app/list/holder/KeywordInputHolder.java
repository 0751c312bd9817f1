/*
 * Row for entering a new keyword: holds the text field and its container, and applies input
 * styling once when the holder is built.
 */
package app.list.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldera.apps.android.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.recyclerview.widget.RecyclerView;
import helpers.NotificationHelper;

public final class KeywordInputHolder extends RecyclerView.ViewHolder {

    public final ViewGroup textContainer;
    public final TextView text;

    public KeywordInputHolder(View itemView) {
        super(itemView);
        textContainer = (ViewGroup) itemView.findViewById(R.id.row_keywords_new_keyword_text_container);
        text = (TextView) itemView.findViewById(R.id.row_keywords_new_keyword_text);
        // The cast requires the view at this id to be a TextInputEditText; any other type throws
        // ClassCastException here.
        NotificationHelper.styleInput((TextInputEditText) text);
    }
}
