/*
 * Feeds a RecyclerView country picker built from a fixed "no country" row, an optional block of
 * top countries from countryCursor under its own header, and a second header followed by the rows
 * of the inherited itemCursor. getItemCount, getItemViewType, getItemId and onBindViewHolder each
 * recompute this layout from the two cursors' counts, and getHeaderCount gives the position of the
 * header above the itemCursor rows. onBindViewHolder hands itemCursor rows to the base class with
 * the position shifted past the headers, and onBindBaseViewHolder binds an itemCursor row at such
 * a shifted index. Rows of both cursors are created and bound by topCountryBinder.
 */
package app.feed.adapters;

import binders.CountryRowBinder;

import base.BaseSuggestionAdapter;

import app.ui.threads.SectionHeaderHelper;

import app.list.holder.CountryHeaderHolder;
import app.list.holder.CountryHolder;
import app.list.holder.CountryPickedHolder;

import app.startup.SendClickListener;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

public final class CountryListAdapter extends BaseSuggestionAdapter {
    private static final int VIEW_TYPE_COUNTRY_HEADER = R.id.view_type_country_header;
    private static final int VIEW_TYPE_COUNTRY_TOP = R.id.view_type_country_top;
    private static final int VIEW_TYPE_NO_COUNTRY = R.id.view_type_no_country;

    public final SectionHeaderHelper headerHelper;

    public final CountryRowBinder noCountryBinder;
    public final CountryRowBinder topCountryBinder;
    /**
     * Holds the top countries. Its row count, "country_lists_is_top" and "country_lists_order"
     * columns shape the layout and ids. A null or empty cursor removes the top block and its
     * header.
     */
    public Cursor countryCursor;
    /**
     * Type id that getItemId combines with a top row's list order to build its stable id.
     */
    public final int topCountryTypeId;

    /**
     * Returns the adapter position of the header above the itemCursor rows. With top countries,
     * the no-country row, the top header and the top rows put it at count + 2, so 3 top countries
     * place it at 5. Without top countries it sits at 1. -1 means there is no itemCursor, and the
     * default bind branch then passes positions through unchanged (position - (-1) - 1).
     */
    public int getHeaderCount() {
        if (itemCursor == null) {
            return -1;
        } else if (countryCursor != null && countryCursor.getCount() > 0) {
            return countryCursor.getCount() + 2;
        } else {
            return 1;
        }
    }

    public CountryListAdapter(CountrySelectionView countrySelectionView) {
        // the first allocated type id is left unused
        stableIds.next();
        // Stable ids for top-country rows are built from this type id in getItemId.
        topCountryTypeId = stableIds.next();
        topCountryBinder = new CountryRowBinder(11, false);
        // Both binders report to the same selection view; onCreateViewHolder attaches the
        // no-country click listener only while this callback is non-null.
        topCountryBinder.callback = countrySelectionView;
        noCountryBinder = new CountryRowBinder(0, false);
        noCountryBinder.callback = countrySelectionView;
        headerHelper = new SectionHeaderHelper();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NO_COUNTRY: {
                CountryPickedHolder countryHolder = (CountryPickedHolder) holder;
                // The no-country binder's selected flag decides whether the check mark shows.
                // INVISIBLE rather than GONE keeps the row's layout unchanged.
                if (noCountryBinder.selected) {
                    countryHolder.picked.setVisibility(View.VISIBLE);
                } else {
                    countryHolder.picked.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case VIEW_TYPE_COUNTRY_HEADER: {
                CountryHeaderHolder countryHolder = (CountryHeaderHolder) holder;
                // The top section header is at position 1, and only while the country cursor has
                // rows. Any other header gets the "all" title.
                final boolean isTopCountries = position == (countryCursor != null && countryCursor.getCount() > 0 ? 1 : -1);
                if (isTopCountries) {
                    countryHolder.headerText.setText(R.string.country_header_most_used);
                } else {
                    countryHolder.headerText.setText(R.string.country_header_all);
                }
                break;
            }
            case VIEW_TYPE_COUNTRY_TOP: {
                CountryHolder countryHolder = (CountryHolder) holder;
                // Top rows start at position 2, so the cursor row is position - 2; position 2
                // binds row 0. getItemViewType returns this type only when countryCursor is
                // non-null, so the -1 branch is not reached here.
                final int headerPosition = countryCursor != null ? 1 : -1;
                topCountryBinder.bindViewHolder(countryCursor, countryHolder, position - headerPosition - 1);
                break;
            }
            default:
                // Converts the position to an itemCursor row index. With 3 top countries the
                // header is at 5, so position 6 becomes row 0. Without top countries, position 2
                // becomes row 0.
                super.onBindViewHolder(holder, position - getHeaderCount() - 1);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NO_COUNTRY: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_country, parent, false);
                final CountryPickedHolder countryHolder = new CountryPickedHolder(view);
                countryHolder.name.setText(R.string.country_none);
                // The view carries its holder as a tag, and clicks go to noCountryBinder through
                // SendClickListener. No listener is set when the binder has no callback.
                if (noCountryBinder.callback != null) {
                    view.setTag(countryHolder);
                    view.setOnClickListener(new SendClickListener(noCountryBinder, 13));
                }
                return countryHolder;
            }
            case VIEW_TYPE_COUNTRY_HEADER:
                return new CountryHeaderHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_country_header, parent, false));
            case VIEW_TYPE_COUNTRY_TOP:
                // Top-country rows and itemCursor rows both take their holders from
                // topCountryBinder.
                return topCountryBinder.createHolder(parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopHolder(RecyclerView parent) {
        return topCountryBinder.createHolder(parent);
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryHolder countryHolder = (CountryHolder) holder;
        // position is already an itemCursor row index, shifted by the default branch of
        // onBindViewHolder.
        topCountryBinder.bindViewHolder(itemCursor, countryHolder, position);
    }

    @Override
    public int getItemCount() {
        int itemCount = getBaseItemCount();
        // With no itemCursor rows the whole list is empty, including the no-country row and any
        // top countries.
        if (itemCount == 0) {
            return itemCount;
        }
        int countryCount;
        if (countryCursor != null) {
            countryCount = countryCursor.getCount();
        } else {
            countryCount = 0;
        }
        // Sums the top header (only with top rows), the no-country row, the top rows, the second
        // header and the item rows. For example, 3 top countries and 5 items give 1 + 1 + 3 + 1 +
        // 5 = 11, at positions 0 to 10.
        return (countryCount > 0 ? 1 : 0) + 1 + countryCount + (itemCount > 0 ? 1 : 0) + itemCount;
    }

    @Override
    public long getItemId(int position) {
        if (countryCursor != null && countryCursor.getCount() > 0) {
            final int headerPosition = 1;
            // Position 0 maps to cursor row -1 and the header at 1 is skipped, so both fall
            // through. Positions past the top block also fail the move and are tried against
            // itemCursor.
            if (position != headerPosition && countryCursor.moveToPosition(position - headerPosition - 1)) {
                final int indexListOrder = countryCursor.getColumnIndex("country_lists_order");
                final long listOrder = countryCursor.getLong(indexListOrder);
                return stableIds.toStableId(topCountryTypeId, listOrder);
            }
        }

        if (itemCursor != null && itemCursor.getCount() > 0) {
            final int headerPosition = getHeaderCount();
            // Same mapping for itemCursor rows under itemCursorTypeId. The headers and the
            // no-country row end up in super.getItemId.
            if (position != headerPosition && itemCursor.moveToPosition(position - headerPosition - 1)) {
                final int indexListOrder = itemCursor.getColumnIndex("country_lists_order");
                final long listOrder = itemCursor.getLong(indexListOrder);
                return stableIds.toStableId(itemCursorTypeId, listOrder);
            }
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_NO_COUNTRY;
        }

        if (countryCursor != null && countryCursor.getCount() > 0) {
            final int headerPosition = 1;
            if (position == headerPosition) {
                return VIEW_TYPE_COUNTRY_HEADER;
            } else if (countryCursor.moveToPosition(position - headerPosition - 1)) {
                final int indexTop = countryCursor.getColumnIndex("country_lists_is_top");
                final int top = countryCursor.getInt(indexTop);
                if (top == 1) {
                    return VIEW_TYPE_COUNTRY_TOP;
                }
            }
        }

        if (itemCursor != null && itemCursor.getCount() > 0) {
            final int headerPosition = getHeaderCount();
            if (position == headerPosition) {
                return VIEW_TYPE_COUNTRY_HEADER;
            } else if (itemCursor.moveToPosition(position - headerPosition - 1)) {
                itemCursor.getInt(itemCursor.getColumnIndex("country_lists_is_top"));
            }
        }
        // Every position not claimed above, including the rows after the second header, gets the
        // cursor item type, which onCreateViewHolder passes to the base class.
        return R.id.view_type_cursor_item;
    }
}
