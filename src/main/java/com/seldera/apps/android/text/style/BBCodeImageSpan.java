/*
 * Opens FullScreenImageActivity for the span's URL when the span is clicked, passing the current
 * orientation and the clicked view's on-screen position and size as extras.
 */
package com.seldera.apps.android.text.style;

import android.content.Context;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;

import com.seldera.apps.android.app.activity.FullScreenImageActivity;

public class BBCodeImageSpan extends URLSpan {
    public BBCodeImageSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        int[] coords = new int[2];
        // getLocationOnScreen fills x and y of the whole widget's top-left corner, not of the
        // span's text inside it.
        widget.getLocationOnScreen(coords);

        Context context = widget.getContext();

        Intent i = new Intent(context, FullScreenImageActivity.class);
        i.putExtra("orientation", context.getResources().getConfiguration().orientation);
        i.putExtra("src", getURL());
        i.putExtra("left", coords[0]);
        i.putExtra("top", coords[1]);
        i.putExtra("width", widget.getWidth());
        i.putExtra("height", widget.getHeight());
        context.startActivity(i);
    }
}
