/*
 * Serializes a still image span to a single self-closing img tag, with src, data-high-res-url,
 * size and data-image attributes, plus data-alignment when a caption exists. Unlike the GIF span,
 * it has no wrapper divs. It also supplies static-image placeholder and error drawables.
 */
package com.pelnono.apps.android.text.style;

import parcels.ParcelCreatorFactory;

import text.HtmlNumberAppender;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seldera.apps.android.R;
import com.pelnono.apps.android.api.object.PepperImage;


public class StaticPepperImageLocationSpan extends PepperImageLocationSpan {

    public static final Parcelable.Creator<StaticPepperImageLocationSpan> CREATOR = new ParcelCreatorFactory(17);

    public StaticPepperImageLocationSpan(PepperImage image, String text, int start, int end, int width, int height) {
        super(image, text, start, end, width, height);
    }

    public StaticPepperImageLocationSpan(Parcel inS) {
        super(inS);
    }

    @Override
    public final void toHtml(StringBuilder builder) {
        // Clearing first means the builder ends up containing only this tag.
        builder.setLength(0);

        builder.append("<img");
        builder.append(" ");
        // image url
        builder.append("src=\"");
        // Each appendAll call writes a value, its closing quote, a space and the next attribute
        // name with its opening quote. This chain leaves the builder inside the data-image
        // attribute for the name line.
        HtmlNumberAppender.appendAll(builder, image.url, "\"", " ", "data-high-res-url=\"");

        // high res image url
        HtmlNumberAppender.appendAll(builder, image.mimeType, "\"", " ", "data-width=\"");

        // image actual width
        HtmlNumberAppender.appendAll(builder, image.width, "\"", " ", "data-height=\"");

        // image actual height
        HtmlNumberAppender.appendAll(builder, image.height, "\"", " ", "data-image=\"");

        // image name
        builder.append(image.name == null ? null : TextUtils.htmlEncode(image.name)).append("\"");

        // image alignment
        if (!TextUtils.isEmpty(image.caption)) {
            // The alignment attribute is added only when the caption is non-null and non-empty,
            // and the caption is HTML-encoded before it is inserted.
            builder.append(" ");
            builder.append("data-alignment=\"");
            builder.append(TextUtils.htmlEncode(image.caption)).append("\"");
        }

        // close img
        builder.append("/>");
    }

    @Override
    public final int getErrorDrawable() {
        // These methods return the still-image drawable ids, which differ from those the GIF span
        // returns.
        return R.drawable.ic_placeholder_image_error_48dp;
    }

    @Override
    public final int getPlaceholderDrawable() {
        return R.drawable.ic_placeholder_image_48dp;
    }
}
