/*
 * Backs a spinner in one of two modes chosen by the constructor: a cursor of groups behind a
 * leading hint row, or a fixed string array loaded from resources. In cursor mode every position
 * is shifted by one. Position 0 shows the hint string and is disabled, and position n reads cursor
 * row n - 1 for its "groups_title" text and "groups_id" id; the cursor arrives later through
 * setCursor. In array mode positions index the array directly, and ids are fixed per position.
 */
package app.feed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldera.apps.android.R;

public final class FilterSpinnerAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final int            resourceId;
    public final int            mode /* 0 => Cursor adapter, 1 => Array Adapter */;
    /**
     * A Cursor in mode 0, null until setCursor, or the String[] loaded in mode 1. Each method's
     * casts follow mode.
     */
    public Object data;

    public FilterSpinnerAdapter(final LayoutInflater inflater) {
        mode = 0;

        this.inflater = inflater;
        this.data = null;

        // Mode 0 shows this string as the hint at position 0.
        resourceId = R.string.groups_spinner_hint_search_filters;
    }

    public FilterSpinnerAdapter(final LayoutInflater inflater, int resourceId) {
        mode = 1;

        this.inflater = inflater;
        this.resourceId = resourceId;

        // Array mode reads its rows once here, so getCount and getView work from this array alone.
        data = inflater.getContext().getResources().getStringArray(resourceId);
    }

    /** The groups of mode 0, as the filters read and set them. */
    public Cursor getCursor() {
        return (Cursor) data;
    }

    public void setCursor(Cursor cursor) {
        data = cursor;
    }

    public void bindTextView(final View convertView, final int position, final boolean isDropDown) {
        final Context context = convertView.getContext();
        final TextView text = (TextView) convertView.findViewById(R.id.text);
        final int itemTextColorRes = R.color.groups_spinner_item_text;
        // In the hint row, the drop-down list uses the hint color, while the closed spinner shows
        // it in the normal item color.
        if (position == 0) {
            text.setText(resourceId);
            text.setTextColor(androidx.core.content.ContextCompat.getColorStateList(context,
                    isDropDown ? R.color.groups_spinner_hint_text : itemTextColorRes));
        } else if (data != null && ((Cursor) data).moveToPosition(position - 1)) {
            final int indexTitle = ((Cursor) data).getColumnIndex("groups_title");
            text.setText(((Cursor) data).getString(indexTitle));
            text.setTextColor(androidx.core.content.ContextCompat.getColorStateList(context, itemTextColorRes));
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 0: {
                // The hint row, a missing cursor or a failed move yield -1; otherwise the row's
                // "groups_id" is returned.
                if (position != 0 && data != null && ((Cursor) data).moveToPosition(position - 1)) {
                    return ((Cursor) data).getLong(((Cursor) data).getColumnIndex("groups_id"));
                }
                return -1L;
            }
            default: {
                if (position == 0) {
                    return 0L;
                }
                if (position == 1) {
                    return 1L;
                }
                // Only the third entry's id depends on which array was loaded: 2 for the
                // remove-option array, 3 for the url-option array. Any other position or array
                // gives -1.
                if (position == 2) {
                    switch (resourceId) {
                        case R.array.select_image_dialog_items_with_remove_option:
                            return 2L;
                        case R.array.select_image_dialog_items_with_url_option:
                            return 3L;
                        default:
                            break;
                    }
                }
                return -1L;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode) {
            case 0: {
                // Cursor mode returns no item object for any position.
                return null;
            }
            default: {
                final String[] resTypeArray = (String[]) this.data;
                return (resTypeArray[position]);
            }
        }
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 0: {
                int countPlusHeader = 0;
                if (data != null) {
                    // The +1 is the hint row, so 4 groups give 5 rows. Without a cursor the count
                    // is 0, so even the hint is hidden.
                    countPlusHeader = ((Cursor) data).getCount() + 1;
                }
                return countPlusHeader;
            }
            default:
                return ((String[]) data).length;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        switch (mode) {
            case 0: {
                // The hint row cannot be picked.
                return position != 0;
            }
            case 1:{
                return super.isEnabled(position);
            }
        }
        return super.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        switch (mode) {
            case 0: {
                // Returns false because position 0 is disabled in this mode, matching isEnabled.
                return false;
            }
        }
        return super.areAllItemsEnabled();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        switch (mode) {
            case 0: {
                final View view = convertView == null
                                  ? inflater.inflate(R.layout.groups_spinner_item, parent, false) : convertView;
                bindTextView(view, position, false);
                return view;
            }
            default: {
                TextView view;
                if (convertView == null) {
                    // Array mode's row layout is itself a TextView, so the inflated or recycled
                    // view is cast directly.
                    view = (TextView) inflater.inflate(R.layout.row_select_image_dialog, parent, false);
                } else {
                    view = (TextView) convertView;
                }
                view.setText(((String[]) data)[position]);
                return view;
            }
        }
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        switch (mode) {
            case 0: {
                final View view = convertView == null
                                  ? inflater.inflate(R.layout.groups_spinner_drop_down_item, parent, false) : convertView;
                bindTextView(view, position, true);
                return view;
            }
            case 1: {
                break;
            }
        }
        // BaseAdapter builds its default drop-down view from getView, so array mode shows the same
        // row in both places.
        return super.getDropDownView(position, convertView, parent);
    }
}
