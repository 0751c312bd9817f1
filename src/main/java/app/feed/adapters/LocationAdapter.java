/*
 * Lists location items from the items list and gives RecyclerView stable ids taken from each
 * location's id. An item's depth picks its view type and, during binding, its text style and left
 * padding. The checkbox mirrors the item's selected flag. Row clicks go through one ClickListener
 * that holds this adapter and is attached to each row view, with the holder stored as the view's
 * tag.
 */
package app.feed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.object.PepperLocation;

import java.util.ArrayList;

import clicks.ClickListener;
import app.list.holder.LocationHolder;
import app.startup.SendClickListener;

public final class LocationAdapter extends RecyclerView.Adapter<LocationHolder> {
    /**
     * Shared by every row and built around this adapter, which onCreateViewHolder reads back from
     * its adapter field.
     */
    public final ClickListener clickHandler = new ClickListener(this, 3);
    public final ArrayList items = new ArrayList();
    public PepperLocation location;
    /**
     * Holds ids of selected locations; nothing in this class reads or writes it.
     */
    public long[] selectedIds;

    public LocationAdapter() {
        // With stable ids, RecyclerView can match rows across data changes by the id from
        // getItemId instead of by position.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        ArrayList arrayList = this.items;
        if (arrayList.size() < i) {
            return -1L;
        }
        return ((PepperLocation) arrayList.get(i)).id;
    }

    @Override
    public final int getItemViewType(int i) {
        ArrayList arrayList = this.items;
        // Depth 0 and depth 1 each get their own view type, and any greater depth gets
        // view_type_country_header. A position at or past the end returns 0.
        if (i < arrayList.size()) {
            int depth = ((PepperLocation) arrayList.get(i)).depth;
            if (depth == 0) {
                return R.id.view_type_location_depth_0;
            }
            if (depth == 1) {
                return R.id.view_type_location_depth_1;
            }
            return R.id.view_type_country_header;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(LocationHolder locationHolder, int i) {
        ArrayList arrayList = this.items;
        this.clickHandler.getClass();
        if (arrayList.size() >= i) {
            int dimensionPixelSize;
            PepperLocation pepperLocation = (PepperLocation) arrayList.get(i);
            Context context = locationHolder.itemView.getContext();
            int indentLevel = pepperLocation.depth;
            // Depths 0 and 1 get no left padding. From depth 2 the padding is
            // row_location_text_padding_left times (depth − 1), so depth 3 gives twice that
            // dimension.
            if (indentLevel < 2) {
                dimensionPixelSize = 0;
            } else {
                indentLevel = indentLevel - 1;
                dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.row_location_text_padding_left);
            }
            int paddingLeft = dimensionPixelSize * indentLevel;
            locationHolder.locationId = pepperLocation.id;
            boolean checked = pepperLocation.selected;
            CheckBox checkBox = locationHolder.check;
            checkBox.setChecked(checked);
            TextView textView = locationHolder.name;
            textView.setText(pepperLocation.name);
            // Depths below 2 use the bolder Body2 appearance and deeper items use Body1.
            textView.setTextAppearance(context, pepperLocation.depth < 2 ? R.style.TextAppearance_AppCompat_Body2 : R.style.TextAppearance_AppCompat_Body1);
            textView.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    @Override
    public final LocationHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        ClickListener clickListener = this.clickHandler;
        clickListener.getClass();
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.row_location, recyclerView, false);
        LocationHolder locationHolder = new LocationHolder(inflate);
        // The tag and listener are attached only while the listener holds an adapter; otherwise
        // the row is created without click handling.
        if (((LocationAdapter) clickListener.adapter) != null) {
            inflate.setTag(locationHolder);
            inflate.setOnClickListener(new SendClickListener(clickListener, 11));
        }
        return locationHolder;
    }
}
