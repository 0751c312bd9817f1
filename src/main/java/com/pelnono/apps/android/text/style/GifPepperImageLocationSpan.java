/*
 * Serializes an animated GIF image span to an HTML fragment: an outer div flagged with
 * data-animated-gif, wrapping an inner div and an img tag. The img carries src, data-animated-url,
 * size and data-image attributes, plus data-alignment when a caption exists. It also supplies
 * GIF-specific placeholder and error drawables, and inherits the rest of its span behaviour and
 * parcel reading from PepperImageLocationSpan.
 */
package com.pelnono.apps.android.text.style;

import parcels.ParcelCreatorFactory;

import text.HtmlNumberAppender;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.object.PepperImage;


public class GifPepperImageLocationSpan extends PepperImageLocationSpan {

    public static final Parcelable.Creator<GifPepperImageLocationSpan> CREATOR = new ParcelCreatorFactory(4);

    public GifPepperImageLocationSpan(PepperImage image, String text, int start, int end, int width, int height) {
        super(image, text, start, end, width, height);
    }

    public GifPepperImageLocationSpan(Parcel inS) {
        super(inS);
    }

    @Override
    public final void toHtml(StringBuilder builder) {
        // The builder is cleared first, so it holds only this span's markup and any earlier
        // content is discarded.
        builder.setLength(0);

        // root div that contains img
        builder.append("<div");
        builder.append(" ");
        // animated gif flag, then inner div and img itself
        builder.append("data-animated-gif=\"");
        // Nothing is written between the opening quote and the closing quote, so data-animated-gif
        // appears with an empty value, followed by the start of the inner div and the img tag.
        HtmlNumberAppender.appendAll(builder, "\"", ">", "<div>", "<img");
        builder.append(" ");

        // image url
        builder.append("src=\"");
        // Each appendAll call writes a value, closes its quote, then writes the next attribute
        // name with its opening quote. After each call the builder ends inside an open attribute
        // that the next line fills.
        HtmlNumberAppender.appendAll(builder, image.url, "\"", " ", "data-animated-url=\"");

        // animated image url
        HtmlNumberAppender.appendAll(builder, image.mimeType, "\"", " ", "data-width=\"");

        // image actual width
        HtmlNumberAppender.appendAll(builder, image.width, "\"", " ", "data-height=\"");

        // image actual height
        HtmlNumberAppender.appendAll(builder, image.height, "\"", " ", "data-image=\"");

        // image name
        builder.append(image.name == null ? null : TextUtils.htmlEncode(image.name)).append("\"");

        // image alignment
        if (!TextUtils.isEmpty(image.caption)) {
            // The data-alignment attribute is written only for a non-null, non-empty caption, and
            // its text is HTML-encoded so quotes cannot end the attribute early.
            builder.append(" ").append("data-alignment=\"");
            builder.append(TextUtils.htmlEncode(image.caption)).append("\"");
        }

        // close img and both divs
        HtmlNumberAppender.appendAll(builder, "/>", "</div>", "</div>");
    }

    @Override
    public final int getErrorDrawable() {
        // Both drawable methods return resource ids for the GIF variants; the static image span
        // returns its own ids.
        return R.drawable.ic_placeholder_gif_error_48dp;
    }

    @Override
    public final int getPlaceholderDrawable() {
        return R.drawable.ic_placeholder_gif_48dp;
    }
}
