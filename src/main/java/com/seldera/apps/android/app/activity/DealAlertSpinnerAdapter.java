package com.seldera.apps.android.app.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.seldera.apps.android.R;

/** The deal alerts of the toolbar's spinner, from the deal_alerts rows (_id, alert_caption). */
public final class DealAlertSpinnerAdapter extends CursorAdapter {
    private final LayoutInflater inflater;

    DealAlertSpinnerAdapter(LayoutInflater inflater) {
        super(inflater.getContext(), null, 0);
        this.inflater = inflater;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.item_deal_alert_spinner, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.text)).setText(cursor.getString(cursor.getColumnIndexOrThrow("alert_caption")));
    }

    /** The position of the alert with this id, or -1 when the rows hold none. */
    public int getPositionForId(long id) {
        for (int position = 0; position < getCount(); position++) {
            if (getItemId(position) == id) {
                return position;
            }
        }
        return -1;
    }
}
