/*
 * Shows the smiley names from a SmileyManager as a list of images, one per name, reading the names
 * once when the adapter is built. Each item view carries its holder as tag and a click listener
 * built around the SmileysPicker, and binding fills the holder's name, image and view id from the
 * name at that position.
 */
package app.feed.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import app.layout.staggered.BaseStaggeredAdapter;
import app.layout.staggered.ItemSource;
import app.list.holder.SmileyHolder;
import app.startup.SendClickListener;
import smileydata.SmileyManager;
import app.form.FormIdGenerator;

public final class SmileyAdapter extends BaseStaggeredAdapter {
    public final SmileysPicker clickHandler;
    public String[] smileyNames;
    public SmileyManager smileyProvider;

    public SmileyAdapter(SmileyManager smileyManager, SmileysPicker smileysPicker) {
        this.smileyProvider = smileyManager;
        // getItemCount and onBindViewHolder both index this array, so its length fixes the number
        // of items.
        this.smileyNames = smileyManager.getSmileyNames();
        this.clickHandler = smileysPicker;
    }

    @Override
    public final int getItemCount() {
        return this.smileyNames.length;
    }

    @Override
    public final void onBindViewHolder(ItemSource itemSource, int i) {
        SmileyHolder smileyHolder = (SmileyHolder) itemSource;
        String str = this.smileyNames[i];
        // The drawable is looked up by name together with the __smiley_24dp argument and the item
        // view's context.
        Drawable smileyDrawable = this.smileyProvider.getSmileyDrawable(smileyHolder.itemView.getContext(), this.smileyNames[i], "__smiley_24dp");
        this.clickHandler.getClass();
        // The name is kept on the holder, where code given the tagged view can read which smiley
        // was clicked.
        smileyHolder.smileyText = str;
        ImageView imageView = smileyHolder.smiley;
        FormIdGenerator.assignId(imageView, str);
        imageView.setImageDrawable(smileyDrawable);
        // Tint is cleared on the drawable the ImageView actually holds after setImageDrawable, so
        // the smiley shows with its own colors.
        smileyDrawable = imageView.getDrawable();
        smileyDrawable.setTintList(null);
    }

    @Override
    public final ItemSource onCreateViewHolder(RecyclerView recyclerView, int i) {
        SmileysPicker analyticsScreen = this.clickHandler;
        analyticsScreen.getClass();
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_smiley, recyclerView, false);
        SmileyHolder smileyHolder = new SmileyHolder(inflate);
        inflate.setTag(smileyHolder);
        // Every item's listener wraps the same SmileysPicker, so a click from any position reaches
        // that one picker.
        inflate.setOnClickListener(new SendClickListener(analyticsScreen, 15));
        return smileyHolder;
    }
}
