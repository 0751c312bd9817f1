/*
 * Staggered-layout item holding a smiley image button and a smileyText string, null until set.
 */
package app.list.holder;

import android.view.View;
import android.widget.ImageButton;

import com.seldera.apps.android.R;

import app.layout.staggered.ItemSource;

public final class SmileyHolder extends ItemSource {

    public final ImageButton smiley;
    public String smileyText;

    public SmileyHolder(View itemView) {
        super(itemView);
        smiley = (ImageButton) itemView.findViewById(R.id.smiley);
    }
}
